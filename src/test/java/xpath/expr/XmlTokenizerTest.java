/*
 * Loads a document that starts with an XML declaration and checks that its first child has node
 * type 17 with the declaration's attributes as its value, ahead of root element r.
 */
package xpath.expr;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XmlTokenizerTest {

    @Test
    public void aLoadedDocumentKeepsItsXmlDeclaration() {
        XmlDocumentImpl document = new XmlDocumentImpl();
        document.loadXml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><r/>");
        assertEquals(17, document.getFirstChild().getNodeType());
        assertEquals("version=\"1.0\" encoding=\"UTF-8\"", document.getFirstChild().getValue());
        assertEquals("r", document.getDocumentElement().getLocalName());
    }
}
