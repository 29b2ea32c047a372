/*
 * Runs Worblehat.main on a free port and talks to it through a Luggage client with marshalled XPB
 * requests, checking the listed operations, OK and ERROR replies, a request split over two lines,
 * unparsable text and QUIT; a second test drives WorblehatHandler directly with a model whose exec
 * throws.
 */
package ws.y10k.worblehat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import ws.y10k.luggage.Luggage;
import ws.y10k.luggage.LuggageTest;
import ws.y10k.luggage.LuggageTypes;
import ws.y10k.ook.XpbIncompleteMessageException;
import ws.y10k.ook.XpbMessage;
import ws.y10k.ook.XpbOperation;

/**
 * Worblehat started as from the command line, serving the example model of
 * etc/config.properties to a Luggage client.
 */
public class WorblehatTest {

	/**
	 * Set by servesModelOperations before its first request and read by reply.
	 */
	private Luggage client;

	private static String request(String code, String... namesAndValues) throws Exception {
		XpbOperation op = new XpbOperation();
		op.setCode(code);
		// Arguments come in name, value pairs, so ADD, a, 2, b, 3 adds data a=2 and b=3, both
		// typed java.lang.String.
		for (int i = 0; i < namesAndValues.length; i += 2)
			op.setData("java.lang.String", namesAndValues[i], namesAndValues[i + 1]);
		XpbMessage msg = new XpbMessage();
		msg.add(op);
		return msg.marshal();
	}

	/**
	 * Reads lines until they parse as one message.
	 */
	private XpbMessage reply() throws Exception {
		String text = client.read();
		// A reply may span several lines; each incomplete parse appends the next line with its
		// newline restored and parses again.
		while (true) {
			try {
				return new XpbMessage(text);
			} catch (XpbIncompleteMessageException e) {
				text += "\n" + client.read();
			}
		}
	}

	private Object replyArg(String code, String name) throws Exception {
		return reply().get(code).getArgs().get(name);
	}

	@Test
	public void servesModelOperations() throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// Only the port is given on the command line; the model and other keys come from
		// etc/config.properties.
		String[] args = { "-p", String.valueOf(port) };
		Thread server = new Thread(() -> Worblehat.main(args));
		server.setDaemon(true);
		server.start();
		LuggageTest.waitForPort(port);
		client = new Luggage(LuggageTypes.CLIENT);
		client.setHost("localhost");
		client.setPort(port);
		client.start();

		client.write(request("GETOPS"));
		XpbMessage ops = reply();
		Set<String> codes = new HashSet<String>();
		for (XpbOperation op : ops.getOperation())
			codes.add(op.getCode());
		// The model's ECHO and ADD are listed beside the four codes Worblehat adds itself.
		assertEquals(Set.of("QUIT", "GETOPS", "OK", "ERROR", "ECHO", "ADD"), codes);
		assertEquals(Set.of("a", "b"), ops.get("ADD").getArgs().keySet());

		client.write(request("ADD", "a", "2", "b", "3"));
		assertEquals("5", replyArg("OK", "sum"));
		client.write(request("ADD", "a", "2"));
		// ADD lists two arguments, so one argument fails the count check before the model runs.
		assertEquals("Argument quantity for this operation doesn't match : 1 when 2 were expected", replyArg("ERROR", "Message"));
		client.write(request("NOPE"));
		assertEquals("This operation doesn't exist", replyArg("ERROR", "Message"));
		client.write(request("ADD", "a", "two", "b", "3"));
		// Integer.parseInt in the model fails on two, and its message is returned as the ERROR
		// text.
		assertEquals("For input string: \"two\"", replyArg("ERROR", "Message"));

		String split = request("ECHO", "text", "hi");
		// Cutting before the first data element sends the request as two lines, so the server has
		// to join them before it can parse.
		int cut = split.indexOf("<data>");
		client.write(split.substring(0, cut));
		client.write(split.substring(cut));
		assertEquals("hi", replyArg("OK", "text"));

		client.write("not xml");
		assertEquals("Cannot instantiate XPB Message (Unmarshal phase):\nnot xml", replyArg("ERROR", "Message"));

		client.write(request("QUIT"));
		assertNull(client.read());
		client.close();

		// After QUIT a raw socket sends only the first half and shuts its output; reading -1 shows
		// the server closes with no reply to a request left incomplete at end of stream.
		try (Socket raw = new Socket("localhost", port)) {
			raw.setSoTimeout(5000);
			raw.getOutputStream().write((split.substring(0, cut) + "\n").getBytes());
			raw.shutdownOutput();
			assertEquals(-1, raw.getInputStream().read());
		}
	}

	/**
	 * A model whose exec throws an exception with no message.
	 */
	public static class FailingModel {
		public HashMap<String, Object> exec(String code, HashMap<String, Object> args) {
			throw new IllegalStateException();
		}
	}

	@Test
	public void reportsBareExceptionAndRunsNothingAfterQuit() throws Exception {
		HashMap<String, String[]> operations = new HashMap<String, String[]>();
		// FAIL takes no arguments, so an empty request passes the count check and exec is reached.
		operations.put("FAIL", new String[0]);
		WorblehatHandler handler = new WorblehatHandler(operations, new FailingModel(),
				FailingModel.class.getDeclaredMethod("exec", String.class, HashMap.class));
		String reply = handler.processRequest(request("FAIL"));
		// An exception with no message is reported by its class name.
		assertEquals("java.lang.IllegalStateException", new XpbMessage(reply).get("ERROR").getArgs().get("Message"));

		XpbMessage quitFirst = new XpbMessage();
		quitFirst.add(new XpbOperation("QUIT", null));
		quitFirst.add(new XpbOperation("FAIL", null));
		// QUIT comes first, so the handler returns null and FAIL, which would throw, is never run.
		assertNull(handler.processRequest(quitFirst.marshal()));
	}

}
