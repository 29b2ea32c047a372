package ws.y10k.ook;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.MarshalException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.xml.sax.SAXParseException;

/**
 * An XpbMessage is a sequence of XpbOperations that can be 
 * sent between applications as an encapsulated data transfer.
 * <p>
 * This class also contains default JAXB Java binding methods
 * to handle objects or XML strings.
 * 
 * @see JAXBContext
 * @see XpbOperation
 */
@XmlRootElement		
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "xpbMessage", propOrder = { "operation" })
public class XpbMessage {
	/**
	 * A list of XpbOperations to be sent
	 * 
	 * @see XpbOperation
	 * @see XpbData
	 */
	protected List<XpbOperation> operation;

	/**
	 * Instantiates a new XpbMessage
	 *
	 */
	public XpbMessage() {
		operation = new ArrayList<XpbOperation>();
	}

	/**
	 * Instantiates a new XpbMessage by parsing an XML-encoded String using
	 * JAXB.
	 * 
	 * @param xpb
	 *            The XML-encoded String to be parsed into a XpbMessage object.
	 *            Must have the following format:
	 *            <p>
	 *            <xpbMessage> <operation> <code></code> <data> <name></name>
	 *            <type></type> <value></value> //etc... </data> //etc...
	 *            </operation> //etc... </xpbMessage>
	 * 
	 * @throws XpbJAXBCannotInstantiateException
	 *             If JAXB.newInstance or create unmarshaller fails
	 * @throws XpbCannotUnmarshalException
	 *             If JAXB cannot unmarshal the String to a XpbMessage
	 * @throws XpbJAXBUnexpectedException
	 *             A JAXB exception hasn't been treated as a specific exception
	 * @throws XpbIncompleteMessageException
	 *             The message looks incomplete
	 * @throws NullPointerException
	 *             The parsed String was a null String
	 */
	public XpbMessage(String xpb) throws XpbJAXBCannotInstantiateException,
			XpbCannotUnmarshalException, XpbJAXBUnexpectedException,
			XpbIncompleteMessageException {

		// Sets up an empty list first, which the parsed list replaces only when parsing succeeds.
		this();

		// A null xpb throws NullPointerException here, before JAXB is touched.
		StringReader reader = new StringReader(xpb);
		JAXBContext context = null;
		Unmarshaller u = null;
		XpbMessage parsed = null;

		try {
			// A new context is built on each call, which is costly but holds no shared state
			// between calls.
			context = JAXBContext.newInstance(XpbMessage.class);
			u = context.createUnmarshaller();
		} catch (JAXBException e) {
			throw new XpbJAXBCannotInstantiateException();
		}

		try {
			// Matches the parser's English error text exactly, so a different parser or locale
			// turns truncated input into XpbCannotUnmarshalException.
			parsed = (XpbMessage) u.unmarshal(reader);
		} 
		catch (UnmarshalException e) {
			// If incomplete string caused this exception
			if (e.getLinkedException() instanceof SAXParseException
					&& (((SAXParseException) e.getLinkedException())
							.getMessage()
							.equals(
									"XML document structures must start and end within the same entity.")
					|| ((SAXParseException) e.getLinkedException()).getMessage()
							.equals("Premature end of file."))) {
				// Throwing the IncompleteDataException subtype lets ServerConnectionThread buffer
				// the text and wait for more lines.
				throw new XpbIncompleteMessageException();
			} else {
				e.printStackTrace();
				throw new XpbCannotUnmarshalException(xpb);				
			}
		} catch (JAXBException e) {

			throw new XpbJAXBUnexpectedException();
		}
	
		// Everything went right:	
		operation = parsed.operation;

	}

	/**
	 * Returns the list of operations
	 * 
	 * @return The list of operations
	 */
	public List<XpbOperation> getOperation() {
		// Returns the live list, so changes made by callers change this message.
		return this.operation;
	}

	/**
	 * Add an operation to the operation list
	 * 
	 * @param op
	 *            An XpbOperation object to be added to the list
	 * 
	 * @see #getOperation()
	 */
	public void add(XpbOperation op) {
		this.operation.add(op);
	}

	/**
	 * Marshals the xpbMessage object to a string representation of its XML
	 * format.
	 * 
	 * 
	 * @return A String representation of the object in XML format
	 * @throws XpbCannotMarshalException
	 *             If JAXB cannot marshals the String to an XML-based format
	 * @throws XpbJAXBUnexpectedException
	 *             A JAXB exception hasn't been treated as a specific exception
	 * @throws XpbJAXBCannotInstantiateException
	 *             If JAXB.newInstance or createMarshaller fails
	 * 
	 */
	public String marshal() throws XpbCannotMarshalException,
			XpbJAXBUnexpectedException, XpbJAXBCannotInstantiateException {

		StringWriter writer = new StringWriter();
		JAXBContext context = null;
		Marshaller m = null;

		try {
			context = JAXBContext.newInstance(XpbMessage.class);
			m = context.createMarshaller();
		} catch (JAXBException e) {
			throw new XpbJAXBCannotInstantiateException();
		}

		try {
			m.marshal(this, writer);
		} catch (MarshalException e) {
			throw new XpbCannotMarshalException();
		} catch (JAXBException e) {
			throw new XpbJAXBUnexpectedException();
		}

		return writer.toString();

	}

	/**
	 * Overrides the default toString() method, returning the XML-based
	 * String representation of the object.
	 * 
	 * @return the object as an XML-based String
	 */
	@Override
	public String toString() {

		String result;

		try {
			// Never throws: every marshal failure becomes a fixed text, so two failed messages of
			// the same kind compare equal.
			result = this.marshal();
		} catch (XpbCannotMarshalException e) {
			result = "An XpbCannotMarshalException has occurred";
		} catch (XpbJAXBUnexpectedException e) {
			result = "An XpbJAXBUnexpectedException has occurred";
		} catch (XpbJAXBCannotInstantiateException e) {
			result = "An XpbJAXBCannotInstantiateException has occurred";
		}

		return result;
	}

	/**
	 * Compares whether two XpbMessage objects are equal based on their
	 * toString() methods.
	 * 
	 * @param o
	 *            the object to be compared against this object
	 * @return <code>true</code> if the object is equal to this object.
	 *         <code>false</code> otherwise
	 */
	@Override
	public boolean equals(Object o) {

		boolean eq = false;

		// null or an object of another type is never equal.
		if (o instanceof XpbMessage && ((XpbMessage) o).toString().equals(this.toString())) {
			eq = true;
		}

		return eq;
	}

	/**
	 * Returns a hash code based on the toString() method, to match equals.
	 * 
	 * @return the hash code of the XML-based String representation
	 */
	@Override
	public int hashCode() {
		return this.toString().hashCode();
	}

	/**
	 * Get the first operation with the specified code
	 * 
	 * If no operation exists with the specified code, an
	 * XpbOperationNotFoundException will be thrown.
	 * 
	 * @param code
	 *            The code of the XpbOperation object the user is looking for
	 * 
	 * @return the XpbOperation object found
	 * 
	 * @throws XpbOperationNotFoundException
	 *             If the XpbOperation object was not found
	 * 
	 * @see #add(XpbOperation)
	 * @see #getOperation()
	 */
	public XpbOperation get(String code) throws XpbOperationNotFoundException {

		boolean found = false;
		XpbOperation op = null;

		Iterator<XpbOperation> it = this.operation.iterator();

		while (it.hasNext() && !found) {
			op = it.next();
			// Returns the first match only; an operation with a null code throws
			// NullPointerException here.
			if (op.getCode().equals(code))
				found = true;
		}

		if (found)
			return op;
		else
			throw new XpbOperationNotFoundException(code);
	}

	/**
	 * Wipe current data in the XpbOperation list, add a single new
	 * XpbOperation and give it the specified code.
	 * 
	 * @param code
	 *            The code of the operation to be added
	 */
	public void setResponse(String code) {

		this.operation = new ArrayList<XpbOperation>();
		// A null data vector gives the operation an empty data list.
		this.operation.add(new XpbOperation(code, null));
	}
	
	/**
	 * Wipe current data in the XpbOperation list, add a single new
	 * XpbOperation and give it the specified code.
	 * 
	 * @param code
	 *            The code of the operation to be added
	 *
	 * @param message
	 *            The message for the operation
	 */
	public void setResponse(String code, String message) {

		this.operation = new ArrayList<XpbOperation>();
		Vector<XpbData> data = new Vector<XpbData> ();
		// Stored as type java.lang.String, name "Message", so a reader finds it with set or getArgs
		// under "Message".
		data.add(new XpbData ("java.lang.String", "Message", message));
		this.operation.add(new XpbOperation(code, data));
	}

}
