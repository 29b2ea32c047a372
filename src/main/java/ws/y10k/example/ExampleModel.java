package ws.y10k.example;

import java.util.HashMap;

/**
 * Example Worblehat model, named by the key class in etc/config.properties.
 * <p>
 * ECHO returns its text; ADD returns the sum of two whole numbers given as
 * text, and fails with the parser's message on anything else.
 * 
 * @see ws.y10k.worblehat.Worblehat
 */
public class ExampleModel {

	/**
	 * Lists the operations of this model
	 * 
	 * @return Operation names and their argument type/name pairs
	 */
	public HashMap<String, String[]> listOperations() {
		HashMap<String, String[]> operations = new HashMap<String, String[]>();
		operations.put("ECHO", new String[] { "java.lang.String", "text" });
		// Entries alternate type and name. ADD takes both numbers as text, and exec parses them.
		operations.put("ADD", new String[] { "java.lang.String", "a", "java.lang.String", "b" });
		return operations;
	}

	/**
	 * Executes an operation
	 * 
	 * @param operation
	 *            The operation name
	 * @param args
	 *            The arguments by name
	 * @return The results by name
	 */
	public HashMap<String, Object> exec(String operation, HashMap args) {
		HashMap<String, Object> result = new HashMap<String, Object>();
		if (operation.equals("ECHO")) {
			result.put("text", args.get("text"));
		} else if (operation.equals("ADD")) {
			// Non-numeric or missing text throws NumberFormatException. A sum past the int range
			// wraps: 2147483647 + 1 gives -2147483648.
			int sum = Integer.parseInt((String) args.get("a")) + Integer.parseInt((String) args.get("b"));
			result.put("sum", String.valueOf(sum));
		}
		// Any other operation name gets an empty map.
		return result;
	}

}
