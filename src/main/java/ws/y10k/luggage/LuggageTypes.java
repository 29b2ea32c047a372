package ws.y10k.luggage;

/**
 * Types of Luggage connections
 * 
 * @see Luggage
 */
public enum LuggageTypes {
	/**
	 * SERVER creates a LuggageServer; any other value, CLIENT included, creates a LuggageClient.
	 */
	SERVER, CLIENT
}
