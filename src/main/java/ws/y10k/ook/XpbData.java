package ws.y10k.ook;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * An XpbData is a named and typed value carried as a parameter or a result
 * of an XpbOperation.
 * <p>
 * The type is the class name of the value, such as java.lang.String, so that
 * XpbOperation.getArgs can look it up.
 * 
 * @see XpbOperation
 * @see XpbMessage
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "xpbData", propOrder = { "name", "type", "value" })
public class XpbData {

	/**
	 * The name the value is found under within its operation
	 */
	protected String name;

	/**
	 * The class name of the value
	 */
	protected String type;

	/**
	 * The value itself; JAXB keeps its XML type, so it is read back as the
	 * same Java type
	 */
	protected Object value;

	/**
	 * Initializes an empty XpbData
	 */
	public XpbData() {
	}

	/**
	 * Initializes an XpbData with a type, a name and a value
	 * 
	 * @param type
	 *            The class name of the value
	 * @param name
	 *            The name of the value
	 * @param value
	 *            The value
	 */
	public XpbData(String type, String name, Object value) {
		// Arguments come as type, name, value, while the XML order is name, type, value.
		this.type = type;
		this.name = name;
		// The type should be the value's class name, since XpbOperation.getArgs looks it up.
		this.value = value;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return The name of this XpbData
	 */
	public String getName() {
		return this.name;
	}

}
