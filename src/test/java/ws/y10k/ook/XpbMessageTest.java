/*
 * Builds an ECHO message with a String and an Integer argument, then checks that marshal and the
 * parsing constructor give back an equal message, that lookups of an unknown code or data name
 * throw exceptions carrying that name, and that half-cut or non-XML text throws.
 */
package ws.y10k.ook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/**
 * XPB messages to XML and back, and the errors of lookups and parsing.
 */
public class XpbMessageTest {

	private XpbMessage echo() {
		XpbOperation op = new XpbOperation();
		op.setCode("ECHO");
		op.setData("java.lang.String", "text", "hello");
		// An Integer beside the String checks that each value keeps its own type through the XML.
		op.setData("java.lang.Integer", "count", 5);
		XpbMessage msg = new XpbMessage();
		msg.add(op);
		return msg;
	}

	@Test
	public void marshalsAndParsesBack() throws Exception {
		XpbMessage msg = echo();
		XpbMessage parsed = new XpbMessage(msg.marshal());
		assertEquals(msg, parsed);
		assertEquals("hello", parsed.get("ECHO").getArgs().get("text"));
		// The 5 is boxed to Integer, so this passes only if the value comes back as an Integer and
		// not as the text 5.
		assertEquals(5, parsed.get("ECHO").getArgs().get("count"));
	}

	@Test
	public void lookupsOfMissingCodeOrNameThrow() {
		XpbMessage msg = echo();
		assertEquals("NOPE", assertThrows(XpbOperationNotFoundException.class, () -> msg.get("NOPE")).getOperationCode());
		assertEquals("nope", assertThrows(XpbDataNotFoundException.class, () -> msg.get("ECHO").set("nope", "x")).getDataName());
	}

	@Test
	public void truncatedOrNonXmlTextThrows() throws Exception {
		String xml = echo().marshal();
		// Half of the XML must be reported as incomplete rather than unreadable.
		assertThrows(XpbIncompleteMessageException.class, () -> new XpbMessage(xml.substring(0, xml.length() / 2)));
		assertEquals("not xml", assertThrows(XpbCannotUnmarshalException.class, () -> new XpbMessage("not xml")).getXpb());
	}

}
