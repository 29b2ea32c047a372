/*
 * Starts a Luggage server with the plain Handler on a free port in a daemon thread, connects a
 * Luggage client, and checks that each line comes back unchanged and that sending quit makes the
 * server close the connection.
 */
package ws.y10k.luggage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/**
 * Echo through a Luggage server with the plain Handler and a Luggage client.
 */
public class LuggageTest {

	@Test
	public void echoesLinesAndClosesOnQuit() throws Exception {
		int port;
		// Binding port 0 lets the system choose a free port; the socket is closed again at once so
		// the Luggage server can bind the same port.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Luggage server = new Luggage(LuggageTypes.SERVER);
		server.setPort(port);
		Thread serving = new Thread(() -> server.start(new Handler()));
		// Daemon, so the thread left blocked in accept does not keep the test JVM alive.
		serving.setDaemon(true);
		serving.start();
		waitForPort(port);

		Luggage client = new Luggage(LuggageTypes.CLIENT);
		client.setHost("localhost");
		client.setPort(port);
		client.start();
		client.write("first line");
		assertEquals("first line", client.read());
		client.write("second line");
		assertEquals("second line", client.read());
		client.write("quit");
		// A null read means the server closed the connection after quit.
		assertNull(client.read());
		client.close();
		server.close();
	}

	/**
	 * Waits until a server accepts connections on the port.
	 */
	public static void waitForPort(int port) throws InterruptedException {
		// Tries up to 100 connects, sleeping 100 ms after each refusal, so it waits about ten
		// seconds at most and returns at the first connect that succeeds.
		for (int i = 0; i < 100; i++) {
			try (Socket probe = new Socket("localhost", port)) {
				return;
			} catch (java.io.IOException e) {
				Thread.sleep(100);
			}
		}
	}

}
