/*
 * Serves one accepted socket on its own thread: each line read goes to the handler, a non-null
 * result is written back as a line, and null closes the streams and socket. When the handler
 * throws IncompleteDataException, the text is kept in prevData for joining with the next line, and
 * the incoming-data log is muted until a request completes. The loop ends only through an
 * exception, such as a read after the close.
 */
package ws.y10k.luggage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * Thread to handle each of the server incoming connections
 * 
 * @see LuggageServer
 */
class ServerConnectionThread extends Thread {
	private final Socket socket;
	private final Handler handler;

	ServerConnectionThread(Socket clientSocket, Handler action) {
		this.socket = clientSocket;
		this.handler = action;
		this.setPriority(Thread.NORM_PRIORITY - 1);
	}

	@Override
	public void run() {
		BufferedReader in = null;
		PrintWriter out = null;
		String strData = "";
		String prevData = "";
		String processedData = "";
		System.out.println("[LUGGAGE] Incoming connection");
		try {
			in = new BufferedReader(new InputStreamReader(
					socket.getInputStream()));
			// Autoflush is on, so each println reaches the client without an explicit flush.
			out = new PrintWriter(socket.getOutputStream(), true);
			String msgIncomingData = "[LUGGAGE] Data in input stream\n";

			while (strData != null || strData != "") {
				strData = in.readLine();
				// Joins the held-back partial request with the new line, in the order received, unless
				// the stream has ended.
				if (prevData.length() > 0 && strData != null)
					strData = prevData + "\n" + strData;
				System.out.print(msgIncomingData);
				try {
					processedData = handler.processRequest(strData);
					if (processedData == null) {
						System.out.println("[LUGGAGE] Closing Connection");
						in.close();
						out.close();
						socket.close();
					} else {
						System.out.println("[LUGGAGE] Writing data");
						out.println(processedData);
					}
					msgIncomingData = "[LUGGAGE] Data in input stream\n";
					prevData = "";
				} catch (IncompleteDataException e) {
					msgIncomingData = "";
					prevData = strData;
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
			try {
				socket.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} catch (NullPointerException e) {
			try {
				in.close();
			} catch (IOException e1) {
				System.err.println("Error closing input stream");
				e1.printStackTrace();
			}
			out.close();
		}

	}

}
