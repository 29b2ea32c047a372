package ws.y10k.luggage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * TCP client side of Luggage: one connection that sends and receives lines.
 * 
 * @see Luggage
 */
class LuggageClient {
	private String host;
	private int port;
	private Socket socket;
	private BufferedReader in;
	private PrintWriter out;

	/**
	 * Sets the remote host
	 */
	void setHost(String host) {
		this.host = host;
	}

	/**
	 * Sets the remote port
	 */
	void setPort(int port) {
		this.port = port;
	}

	/**
	 * Opens the connection to the host and port
	 */
	void start() {
		try {
			// When the connection fails, only the error is printed and the streams stay null.
			// Later calls to write or read then throw NullPointerException.
			socket = new Socket(host, port);
			in = new BufferedReader(new InputStreamReader(
					socket.getInputStream()));
			// Autoflush makes println send each line at once. Without it a request could sit in
			// the buffer while the read waits for a reply.
			out = new PrintWriter(socket.getOutputStream(), true);
		} catch (IOException e) {
			System.err.println("[LUGGAGE] Cannot connect to " + host + ":" + port);
			e.printStackTrace();
		}
	}

	/**
	 * Sends one line
	 * 
	 * @param data
	 *            String to send
	 */
	void write(String data) {
		// println adds a line break, so data that contains line breaks arrives as several lines.
		out.println(data);
	}

	/**
	 * Reads one line
	 * 
	 * @return The line read, or null when the server closed the connection
	 */
	String read() throws IOException {
		return in.readLine();
	}

	/**
	 * Closes the connection
	 */
	void close() {
		try {
			socket.close();
		} catch (IOException e) {
			System.err.println("[LUGGAGE] Error closing connection");
			e.printStackTrace();
		}
	}

}
