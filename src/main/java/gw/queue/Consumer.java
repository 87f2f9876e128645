package gw.queue;

import gw.beans.Router;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class Consumer implements MessageListener {

	public static Router router;

	private static void initRouter() {
		// Waits for the first message: Consumer is loaded inside RouterBean's static block, before
		// the container binds the bean, so a lookup at class load would find nothing.
		try {
			Context ctx = new InitialContext();
			router = (Router) ctx.lookup("gw-app-server/RouterBean/remote");
			System.out.println("INIT ROUTER");
		} catch (NamingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMessage(Message msg) {
		// Exceptions are printed and swallowed, so with AUTO_ACKNOWLEDGE the message is not
		// redelivered.
		try {
			if (router == null)
				initRouter();
			router.processMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
