package ws.y10k.luggage;

import java.io.IOException;

/**
 * Provides a simple low level TCP/IP test.
 * 
 * This class can be used to test a TCP/IP server using a connection-oriented
 * communication model and request-process-response message handling
 * methodology.
 * 
 * 
 */
public class Luggage {

	LuggageTypes type = null;
	LuggageServer luggageServer;
	LuggageClient luggageClient;
	public int port;

	/**
	 * Instantiates a new luggage object
	 * 
	 * @param type
	 *            Specifies if this is a Luggage server or client
	 * @see LuggageTypes
	 * @see LuggageServer
	 * @see LuggageClient
	 */
	public Luggage(LuggageTypes type) {
		// Only the object matching the type is created; calling a method of the other kind throws
		// NullPointerException.
		this.type = type;
		if (type == LuggageTypes.SERVER) {
			luggageServer = new LuggageServer();
		} else {
			luggageClient = new LuggageClient();

		}
	}

	/**
	 * Sets the port the Luggage object listens on or sends connections to
	 * 
	 */
	public void setPort(int port) {
		if (type == LuggageTypes.SERVER) {
			luggageServer.setPort(port);
		} else {
			luggageClient.setPort(port);

		}
	}

	/**
	 * If server, stop listening on port. If client, close connection.
	 */
	public void close() {
		if (type == LuggageTypes.SERVER) {
			luggageServer.close();
		} else {
			luggageClient.close();

		}
	}

	/**
	 * Server starts listening on port and handling request-process-response
	 * based on Handler defined by user
	 * 
	 * @param action
	 *            The user-defined Handler class
	 */
	public void start(Handler action) {
		// Valid only for a SERVER instance, since luggageClient and luggageServer are never both
		// set.
		luggageServer.start(action);
	}

	/**
	 * Client opens specified host and port
	 */
	public void start() {
		luggageClient.start();
	}

	/**
	 * Client sends data to open connection
	 * 
	 * @param data
	 *            String to send
	 */
	public void write(String data) {
		luggageClient.write(data);
	}

	/**
	 * Client reads data from open connection
	 * 
	 * @return The data contained in the response
	 */
	public String read() {
		// Returns null when reading fails, so callers cannot tell a read error from a null
		// response.
		String data = null;
		try {
			data = luggageClient.read();
		} catch (IOException e) {
			System.err.println("Error reading data:");
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Client sets the destination host
	 * 
	 * @param host
	 *            The remote host
	 */
	public void setHost(String host) {
		luggageClient.setHost(host);
	}

}
