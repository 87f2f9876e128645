/**
 * Stand-in for the JBoss application server, for tests and tries only: it starts an embedded
 * HornetQ server with the shared in-memory JNDI (see jndi.properties), binds the platform MBean
 * server as jmx/invoker/RMIAdaptor and an in-VM ConnectionFactory, deploys RouterBean as the
 * container does, then sends each line read from standard input to GW-Test.
 */
import gw.beans.Router;
import gw.beans.RouterBean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Queue;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;
import org.hornetq.api.core.TransportConfiguration;
import org.hornetq.api.jms.HornetQJMSClient;
import org.hornetq.api.jms.JMSFactoryType;
import org.hornetq.core.config.impl.ConfigurationImpl;
import org.hornetq.core.remoting.impl.invm.InVMAcceptorFactory;
import org.hornetq.core.remoting.impl.invm.InVMConnectorFactory;
import org.hornetq.jms.server.embedded.EmbeddedJMS;

public class AppServer {

	public static void start() throws Exception {
		Context ctx = new InitialContext();
		ConfigurationImpl config = new ConfigurationImpl();
		config.setPersistenceEnabled(false);
		config.setSecurityEnabled(false);
		config.getAcceptorConfigurations().add(new TransportConfiguration(InVMAcceptorFactory.class.getName()));
		EmbeddedJMS jms = new EmbeddedJMS();
		jms.setConfiguration(config);
		jms.setContext(ctx);
		jms.start();
		ctx.bind("jmx/invoker/RMIAdaptor", ManagementFactory.getPlatformMBeanServer());
		ctx.bind("ConnectionFactory", HornetQJMSClient.createConnectionFactoryWithoutHA(JMSFactoryType.CF,
				new TransportConfiguration(InVMConnectorFactory.class.getName())));
		// The deployment: the bean's class is loaded first, its remote view bound after.
		Class.forName("gw.beans.RouterBean");
		Router router = message -> new RouterBean().processMessage(message);
		ctx.bind("gw-app-server/RouterBean/remote", router);
	}

	public static void send(String text) throws Exception {
		Context ctx = new InitialContext();
		Connection conn = ((ConnectionFactory) ctx.lookup("ConnectionFactory")).createConnection();
		Session session = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
		session.createProducer((Queue) ctx.lookup("GW-Test")).send(session.createTextMessage(text));
		conn.close();
	}

	public static void main(String[] args) throws Exception {
		start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; )
			send(line);
		// Keeps serving until stopped, as the real server does.
		Thread.currentThread().join();
	}
}
