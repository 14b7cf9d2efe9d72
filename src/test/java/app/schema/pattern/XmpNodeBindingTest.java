package app.schema.pattern;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Property elements read from a packet: a simple value written in the rdf:parseType="Resource"
 * form binds to its rdf:value, and a structure takes its name even when one of its fields is not a
 * structure.
 */
public class XmpNodeBindingTest {
    private static final String NAMESPACES = " xmlns:ns=\"urn:x\" xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"";

    private static CharStringTree bind(String xml) {
        MacroblockInfo document = new MacroblockInfo();
        document.parseFragment(xml);
        return XmpNodeBase.createNode(document.getFirstChild(), new RdfSchema(document), document);
    }

    @Test
    public void aResourceValueBindsToItsText() {
        CharStringTree property = bind("<ns:format" + NAMESPACES + " rdf:parseType=\"Resource\">"
                + "<rdf:value>image/jpeg</rdf:value></ns:format>");
        assertEquals("image/jpeg", property.buildNode().getTextContent());
    }

    @Test
    public void aStructureTakesItsNamePastASimpleField() {
        CharStringTree structure = bind("<ns:Outer" + NAMESPACES + "><ns:Note>n</ns:Note>"
                + "<ns:Group rdf:parseType=\"Resource\"><ns:Item>a</ns:Item></ns:Group></ns:Outer>");
        assertEquals("Outer", structure.getObject().getName());
    }
}
