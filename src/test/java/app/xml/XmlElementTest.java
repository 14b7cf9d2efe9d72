package app.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Text and attribute values are kept unescaped and escaped again on output, so escaped input comes
 * back as it was given.
 */
public class XmlElementTest {
    @Test
    public void keepsAnEscapedAmpersandBeforeQuot() {
        XmlElement element = new XmlElement("t", "say &amp;quot;");
        element.addAttribute("a", "&amp;apos;");
        String xml = element.toString();
        assertTrue(xml, xml.contains(">say &amp;quot;<"));
        assertTrue(xml, xml.contains("a=\"&amp;apos;\""));
    }

    @Test
    public void listsTheAttributesNotTheChildren() {
        XmlElement element = new XmlElement("t");
        element.addAttribute("a", "1");
        element.addChild(new XmlElement("c"));
        assertEquals("a", ((XmlElement.XmlAttribute) element.getAttributes().getItem(0)).getName());
    }
}
