package ws.y10k.luggage;

/**
 * Preconfigured Handler class for luggage server. When asked to process a
 * request, will return null if it receives the word quit as a request.
 * 
 * @see Luggage
 */
public class Handler implements RequestHandler {

	public String processRequest(String data) throws IncompleteDataException {

		// A null data makes this line throw NullPointerException; the String constructor does not
		// accept null.
		String strdata = new String(data);

		if (strdata.equalsIgnoreCase("quit")) {
			strdata = null;
		}

		return strdata;

	}

}
