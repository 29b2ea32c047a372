package ws.y10k.luggage;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * TCP server side of Luggage: listens on a port and serves each incoming
 * connection in its own ServerConnectionThread.
 * 
 * @see Luggage
 * @see ServerConnectionThread
 */
class LuggageServer {
	private int port;
	/**
	 * Volatile, because close is called from a different thread than the one blocked in accept.
	 */
	private volatile ServerSocket serverSocket;

	/**
	 * Sets the port to listen on
	 */
	void setPort(int port) {
		this.port = port;
	}

	/**
	 * Listens on the port and hands each accepted connection to the Handler,
	 * until close is called
	 * 
	 * @param action
	 *            The user-defined Handler class
	 */
	void start(Handler action) {
		try {
			serverSocket = new ServerSocket(port);
			System.out.println("[LUGGAGE] Listening on port " + port);
			while (true) {
				// Each connection gets its own thread, so a slow client does not hold up accepting
				// the next one.
				new ServerConnectionThread(serverSocket.accept(), action).start();
			}
		} catch (IOException e) {
			// A close from another thread makes accept throw. A closed socket marks that as a
			// normal stop.
			if (serverSocket != null && serverSocket.isClosed()) {
				System.out.println("[LUGGAGE] Stopped listening");
			} else {
				System.err.println("[LUGGAGE] Error listening on port " + port);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stops listening on the port
	 */
	void close() {
		try {
			// Calling this before start throws NullPointerException.
			serverSocket.close();
		} catch (IOException e) {
			System.err.println("[LUGGAGE] Error closing server socket");
			e.printStackTrace();
		}
	}

}
