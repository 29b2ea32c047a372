package ws.y10k.ook;

/**
 * Signals that an expected data was not found within an XpbMessage
 */
public class XpbDataNotFoundException extends Exception {

	private XpbData data;
	/**
	 * The fixed serialVersionUID keeps serialized forms compatible while the fields stay the same.
	 */
	private static final long serialVersionUID = -8656987547823091299L;

	/**
	 * Instantiates a new XpbDataNotFoundException
	 * 
	 * @param data
	 *            The object that was not found
	 */
	public XpbDataNotFoundException(XpbData data) {
		this.data = data;
	}

	/**
	 * Instantiates a new XpbDataNotFoundException
	 * 
	 * @param name
	 *            The name of the XpbData that was not found
	 */
	public XpbDataNotFoundException(String name) {
		// Only the name is known here, so the type and value are filled with empty strings.
		this.data = new XpbData("", name, "");
	}

	/**
	 * Returns the name of the XpbData object that resulted in this exception
	 * 
	 * @return The XpbData name
	 */
	public String getDataName() {
		// Never null: both constructors set data, though the first one may store a null argument.
		return this.data.getName();
	}

}
