package ws.y10k.ook;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the ws.y10k.ook package. 
 * <p>
 * An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _XpbMessage_QNAME = new QName("", "xpbMessage");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: ws.y10k.ook
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link XpbData }
     * 
     */
    public XpbData createXpbData() {
        return new XpbData();
    }

    /**
     * Create an instance of {@link XpbMessage }
     * 
     */
    public XpbMessage createXpbMessage() {
        return new XpbMessage();
    }

    /**
     * Create an instance of {@link XpbOperation }
     * 
     */
    public XpbOperation createXpbOperation() {
        return new XpbOperation();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link XpbMessage }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "xpbMessage")
    public JAXBElement<XpbMessage> createXpbMessage(XpbMessage value) {
        return new JAXBElement<XpbMessage>(_XpbMessage_QNAME, XpbMessage.class, null, value);
    }

}
