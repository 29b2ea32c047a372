package ws.y10k.ook;

/**
 * Signals JAXB was unable to marshal the object.
 * 
 * Messages of this exception are raised when JAXB cannot 
 * process an object using its schema, if its schema is invalid
 * or if it can't be found.
 * 
 * @see XpbMessage
 */
public class XpbCannotMarshalException extends Exception {
	/**
	 * The fixed serialVersionUID keeps serialized forms compatible while the fields stay the same.
	 */
	private static final long serialVersionUID = 1754071501936847457L;

}
