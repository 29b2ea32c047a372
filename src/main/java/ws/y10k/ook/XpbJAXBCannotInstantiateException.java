package ws.y10k.ook;

/**
 * Signals that it was impossible to instantiate the JAXB context for a marshaling or unmarshalling process.
 * 
 * Messages of this exception are raised if JAXB.newInstance or createUnmarshaller fails.
 * 
 * @see XpbMessage
 */
public class XpbJAXBCannotInstantiateException extends Exception {
	/**
	 * The fixed serialVersionUID keeps serialized forms compatible while the fields stay the same.
	 */
	private static final long serialVersionUID = -2063700175216697181L;

}
