package ws.y10k.ook;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * An XpbOperation is a data-transfer object intended to express actions in a
 * program.
 * <p>
 * Each XpbOperation must have a code or id, which is a number represented by a
 * String and is application-specific.
 * <p>
 * The XpbOperation may optionally include a Vector of XpbData objects to
 * express parameters and values.
 * 
 * 
 * @see XpbMessage
 * @see XpbData
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "xpbOperation", propOrder = { "code", "data" })
public class XpbOperation implements Cloneable {

	/**
	 * A String used to identify the operation
	 */
	protected String code;

	/**
	 * A list of parameters for the operation
	 * 
	 * @see XpbData
	 */
	protected List<XpbData> data;

	/**
	 * Initializes an empty XpbOperation
	 */
	public XpbOperation() {
		this.data = new Vector<XpbData>();
	}

	/**
	 * Initializes an XpbOperation with a code and an XpbData list
	 * 
	 * @param code
	 *            The code for the XpbOperation
	 */
	public XpbOperation(String code, Vector<XpbData> dataVector) {
		this.code = code;
		// The given vector is stored as is, so later changes by the caller show up here; a null one
		// gives an empty list.
		this.data = dataVector != null ? dataVector : new Vector<XpbData>();
	}

	/**
	 * Gets the value of the code property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCode() {
		return this.code;
	}

	/**
	 * Sets the value of the code property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 * @see #getCode()
	 */
	public void setCode(String value) {
		this.code = value;
	}

	/**
	 * Gets the value of the data property.
	 * 
	 * @return A Vector with all the parameters.
	 * 
	 * @see #setData(String, String, Object)
	 */
	public List<XpbData> getData() {
		return this.data;
	}

	/**
	 * Return the data contained in an XpbOperation, as a list of argument names
	 * and values (an HashMap).
	 * 
	 * The list has Strings (the data names) as keys and Objects (the data
	 * values as the correspondent type) as values.
	 * 
	 * @return A HashMap with all the objects contained in this XpbOperation's
	 *         data
	 * 
	 * @throws ClassNotFoundException
	 *             If a type name could not be found
	 */
	public HashMap<String, Object> getArgs() throws ClassNotFoundException {

		HashMap<String, Object> args = new HashMap<String, Object>();

		Iterator<XpbData> it = this.data.iterator();

		while (it.hasNext()) {
			XpbData data = it.next();

			// The type must be a class name the loader can find, such as java.lang.String; a short
			// name like "String" throws ClassNotFoundException. The class is loaded but not
			// initialized.
			Class argumentClass = Class.forName(data.type, false,
					XpbOperation.class.getClassLoader());

			// A value already of its type counts, as an Integer does; otherwise the type counts when
			// it has a public no-argument constructor, and other types are left out of the map after
			// a logged error.
			boolean typeMatches = argumentClass.isInstance(data.value);
			Constructor argumentConstructor = null;
			try {
				if (!typeMatches)
					argumentConstructor = argumentClass.getConstructor();
			} catch (SecurityException e) {
				System.err.println("Error when getting objects from arguments");
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				System.err
						.println("Error when looking for argument constructor");
				e.printStackTrace();
			}

			if (typeMatches || argumentConstructor != null) {
				if (Modifier.isAbstract(argumentClass.getModifiers())) {
					System.err.println("Error when instantiating argument");
				} else {
					// The stored value is returned as is: the class lookup filters entries but
					// never converts or builds the value.
					// A repeated name overwrites the earlier entry, so the last one wins.
					args.put(data.name, data.value);
				}
			}
		}

		return args;
	}

	/**
	 * Add an object to the list of the operation data
	 * 
	 * @param type
	 *            The type of the object (or its associated primitive value)
	 * 
	 * @param name
	 *            The name of the object. You'll have to get the object by using
	 *            this argument name (Within the same operation).
	 * 
	 * @param value
	 *            The object to be included in the operation data
	 * 
	 * @see #getData()
	 */
	public void setData(String type, String name, Object value) {
		this.data.add(new XpbData(type, name, value));
	}

	/**
	 * Add an XpbData object to the vector of the operation data
	 * 
	 * @param data
	 *            The XpbData to be included in the list of the operation data
	 * 
	 * @see #getData()
	 */
	public void setData(XpbData data) {
		this.data.add(data);
	}

	/**
	 * Set the value of an already-added XpbData object within the operation.
	 * 
	 * If an XpbData with the specified name already exists in the operation, its
	 * value will be changed to newValue and its type will be kept as it was.
	 * If an XpbData with the specified name does not exist in the operation, a
	 * XpbDataNotFoundException will be thrown.
	 * 
	 * The name used for this operation must be equal to the name saved within
	 * the XpbData object and must be unique within the operation.
	 * 
	 * @param name
	 *            The name of the XpbData object the user is looking for
	 * 
	 * @param newValue
	 *            The new value the found XpbData object will have
	 * 
	 * @throws XpbDataNotFoundException
	 *             If the XpbData object was not found
	 */
	public void set(String name, Object newValue)
			throws XpbDataNotFoundException {

		boolean found = false;
		XpbData data = null;

		Iterator<XpbData> it = this.data.iterator();

		while (it.hasNext() && !found) {
			data = it.next();
			// A null name in any entry checked throws NullPointerException; only the first
			// matching entry is changed.
			if (data.getName().equals(name))
				found = true;
		}

		if (found)
			data.value = newValue;
		else
			throw new XpbDataNotFoundException(name);

	}

}
