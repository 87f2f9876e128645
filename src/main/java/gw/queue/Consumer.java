package gw.queue;

import gw.beans.Router;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class Consumer implements MessageListener {

	public static Router router;

	static {
		// A lookup failure leaves router null, so every onMessage then fails and is printed.
		try {
			Context ctx = new InitialContext();
			router = (Router) ctx.lookup("gw-app-server" + "/" + "RouterBean" +  "/" + "remote");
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
			router.processMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
