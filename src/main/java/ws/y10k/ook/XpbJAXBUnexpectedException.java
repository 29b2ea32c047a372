package ws.y10k.ook;

/**
 * Signals that a JAXB exception that hasn't been implemented as a specific 
 * Xpb exception type was raised.
 * 
 * Messages of this exception are raised grouped when an uncontrolled exception is thrown. 
 * It is grouped to make exceptions more readable.
 * This happens when certain parsing errors occur, or when the associated schema file can't
 * be found. 
 * 
 * @see XpbMessage
 */
public class XpbJAXBUnexpectedException extends Exception {
	/**
	 * The fixed serialVersionUID keeps serialized forms compatible while the fields stay the same.
	 */
	private static final long serialVersionUID = -6095055910468491532L;

}
