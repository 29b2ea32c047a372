package ws.y10k.ook;

/**
 * Signals JAXB was unable to unmarshal the object.
 * 
 * Messages of this exception are raised when JAXB cannot 
 * process an object from its schema or when the schema that 
 * was used to build the xpb can't be found, is corrupt or is 
 * not valid.
 * 
 * @see XpbMessage
 */
public class XpbCannotUnmarshalException extends Exception {

	/**
	 * The raw input is kept so callers can log or retry the text that failed to parse.
	 */
	private String xpb;
	private static final long serialVersionUID = 5335645150636360841L;
	
	/**
	 * Instantiates a new XpbCannotUnmarshalException
	 * 
	 * @param xpb
	 *            The malformed message
	 */
	public XpbCannotUnmarshalException (String xpb) {
		this.xpb = xpb;
	}

	/**
	 * Returns the message that could not be unmarshalled
	 * 
	 * @return The malformed message
	 */
	public String getXpb () {
		return xpb;
	}

}
