package app.schema.pattern;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Property elements read from a packet: a simple value written in the rdf:parseType="Resource"
 * form binds to its rdf:value.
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
}
