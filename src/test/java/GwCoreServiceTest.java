/*
 * Checks, against the embedded server that AppServer.start brings up once before the tests, that
 * GW-Test has one consumer and that each sent message prints one routing line. The routing test
 * redirects standard output into a buffer, polls it, then restores the stream.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import javax.management.ObjectName;
import org.junit.BeforeClass;
import org.junit.Test;

public class GwCoreServiceTest {

	@BeforeClass
	public static void deploy() throws Exception {
		AppServer.start();
	}

	@Test
	public void startCreatesGwTestAndListensOnIt() throws Exception {
		ObjectName queue = new ObjectName("org.hornetq:module=JMS,type=Queue,name=\"GW-Test\"");
		assertEquals(1, ManagementFactory.getPlatformMBeanServer().getAttribute(queue, "ConsumerCount"));
	}

	@Test
	public void routesEachMessageToRouterBean() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			AppServer.send("one");
			AppServer.send("two");
			// Polls at most 100 times, 100 ms apart (about ten seconds), stopping early once both
			// lines appear.
			for (int i = 0; i < 100 && routed(out) < 2; i++)
				Thread.sleep(100);
		} finally {
			System.setOut(stdout);
		}
		assertEquals(2, routed(out));
	}

	private static int routed(ByteArrayOutputStream out) {
		// The -1 limit keeps trailing empty pieces, so output ending in the marker still counts:
		// two markers give three pieces, hence 2.
		return out.toString().split("Test message from gw.beans.RouterBean", -1).length - 1;
	}
}
