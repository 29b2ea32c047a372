package ws.y10k.ook;

/**
 * Signals that an expected operation was not found within an XpbMessage
 * 
 * @see XpbMessage#get(String)
 * @see XpbMessage
 */
public class XpbOperationNotFoundException extends Exception {

	private XpbOperation op;
	private static final long serialVersionUID = 5378009403925453014L;

	/**
	 * Instantiates a new XpbOperationNotFoundException
	 * 
	 * @param op
	 *            The operation that was not found
	 */
	public XpbOperationNotFoundException (XpbOperation op) {
		this.op = op;
	}

	/**
	 * Instantiates a new XpbOperationNotFoundException
	 * 
	 * @param code
	 *            The code of the XpbOperation object that was not found
	 */
	public XpbOperationNotFoundException (String code) {
		// Only the code is known here, so a dummy operation with no data carries it for
		// getOperationCode.
		this.op = new XpbOperation (code, null);
	}

	/**
	 * Returns the code of the operation that resulted in this exception
	 * 
	 * @return The XpbOperation code
	 */
	public String getOperationCode () {
		return this.op.getCode();
	}

}
