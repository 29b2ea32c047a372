package ws.y10k.example;

import ws.y10k.luggage.Luggage;
import ws.y10k.luggage.LuggageTypes;
import ws.y10k.ook.XpbData;
import ws.y10k.ook.XpbMessage;
import ws.y10k.ook.XpbOperation;

/**
 * Example client for a Worblehat server: sends ADD with two numbers, then
 * GETOPS and QUIT, and prints each reply.
 * <p>
 * Usage: ExampleClient HOST PORT
 */
public class ExampleClient {

	/**
	 * Entry point.
	 * 
	 * @param args
	 *            The host and the port of the server
	 */
	public static void main(String[] args) throws Exception {
		Luggage client = new Luggage(LuggageTypes.CLIENT);
		// Both arguments are required. A non-numeric port makes parseInt throw before any
		// connection is made.
		client.setHost(args[0]);
		client.setPort(Integer.parseInt(args[1]));
		client.start();

		XpbOperation add = new XpbOperation();
		add.setCode("ADD");
		add.setData(new XpbData("java.lang.String", "a", "2"));
		add.setData(new XpbData("java.lang.String", "b", "3"));
		XpbMessage msg = new XpbMessage();
		msg.add(add);
		// Each request is one marshalled message. Only one line of the reply is read and printed.
		client.write(msg.marshal());
		System.out.println(client.read());

		msg.setResponse("GETOPS");
		client.write(msg.marshal());
		System.out.println(client.read());

		// After QUIT the server closes the connection without replying, so there is nothing to
		// read.
		msg.setResponse("QUIT");
		client.write(msg.marshal());
		client.close();
	}

}
