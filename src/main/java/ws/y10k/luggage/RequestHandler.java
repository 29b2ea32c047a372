package ws.y10k.luggage;

/**
 * Interface defining methods to process request-response models
 */
interface RequestHandler {
	/**
	 * Begins the processing of the request into response
	 * 
	 * @param data
	 *            The data contained in the request
	 */
	public String processRequest(String data) throws IncompleteDataException;
}
