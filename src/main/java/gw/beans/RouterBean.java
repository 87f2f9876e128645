/*
 * At class load, the bean creates a queue through the JMX adaptor and waits for the JMS connection
 * factory. It then opens a non-transacted, auto-acknowledge session and attaches a Consumer
 * listener to the queue. The connection, session and queue sit in static fields shared by every
 * bean instance. The Consumer later looks this bean up remotely and calls processMessage, which
 * only prints a line.
 */
package gw.beans;

import gw.queue.Consumer;

import javax.ejb.Stateless;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Queue;
import javax.jms.Session;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.naming.Context;
import javax.naming.InitialContext;

@Stateless
public class RouterBean implements Router{
	
	/**
	 * Static, so a single connection serves all pooled instances. It is closed only on the inner
	 * failure path.
	 */
	private static Connection conn = null;
	private static Session session = null;
	private static Queue queue = null;
	
	public RouterBean()
	{
		
	}
	
	static{		
		// Runs once at class load; any failure is printed, and a connection already opened is closed.
		try {
			System.out.println("Starting GW Core Service");
			String qname = "GW-Test";
			Context jmxCtx = new InitialContext();
			MBeanServerConnection mbs = (MBeanServerConnection) jmxCtx.lookup("jmx/invoker/RMIAdaptor");
			ObjectName destinationManager = new ObjectName("org.hornetq:module=JMS,type=Server");
			// The signature array lists two String types to match the two name arguments.
			mbs.invoke(destinationManager,
					"createQueue",
					new Object[]{qname, qname},
					new String[]{String.class.getName(), String.class.getName(), });
		
			try {
				System.out.println("Trying to connect to queue");
				
				Context ctx = new InitialContext();
				ConnectionFactory factory = null;
				// Retries once a second with no limit, so class loading blocks until the factory
				// is bound.
				while (true)
				{
					try {
						factory = (ConnectionFactory) ctx.lookup("ConnectionFactory");
						break;
					} catch (Exception e) {
						System.out.println("FAIL to get connectionFactory");
					}
					Thread.sleep(1000);
				}
				//-- end of while
				
				conn = factory.createConnection();
				session = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
								
				// Looked up by the same name passed to createQueue above.
				queue = (Queue) ctx.lookup(qname);

				//consumer for queue
				MessageConsumer receiver = session.createConsumer(queue);
				receiver.setMessageListener(new Consumer());
				// The listener is set before start, so delivery begins with it in place.
				conn.start();
				System.out.println("New consumer started for queue: " + qname);
				System.out.println("DONE");

			} catch(Exception e) {
				e.printStackTrace();
				System.err.println("FAILED, reason: " + e.getMessage());
				// Still null if createConnection itself threw.
				if (conn != null)
					conn.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void processMessage(Message message) {
		System.out.println("Test message from gw.beans.RouterBean");
	}
}
