/*
 * Parses an XMP packet whose only property, xmpTPg:MaxPageSize, is an empty element carrying its
 * fields stDim:w and stDim:h as attributes, then checks the first typed entry of the first schema.
 */
package xmp.parser;

import static org.junit.Assert.assertTrue;

import app.collections2.MapEntry;
import app.collections2.ObjectIterator;
import xmp.metadata.XmpSchema;

import org.junit.Test;

/**
 * A childless property element read from a packet keeps all the attributes that give its fields.
 */
public class RdfXmlParserTest {

    @Test
    public void aChildlessPropertyKeepsEveryField() {
        String packet = "<x:xmpmeta xmlns:x=\"adobe:ns:meta/\">"
                + "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">"
                + "<rdf:Description rdf:about=\"\" xmlns:xmpTPg=\"http://ns.adobe.com/xap/1.0/t/pg/\""
                + " xmlns:stDim=\"http://ns.adobe.com/xap/1.0/sType/Dimensions#\">"
                + "<xmpTPg:MaxPageSize stDim:w=\"4\" stDim:h=\"3\"/>"
                + "</rdf:Description></rdf:RDF></x:xmpmeta>";
        XmpSchema schema = new XmpParser(packet).getDocument().getProperties()[0];
        ObjectIterator<MapEntry<String, Object>> entries = schema.typedIterator();
        assertTrue(entries.hasNext());
        // The entry's value is a NamedNode whose name holds the fields written out as XML
        // elements, which the test then searches as plain text.
        String fields = ((app.lib.core.internal.model.NamedNode) entries.next().getValue()).getName();
        assertTrue(fields, fields.contains("<stDim:w>4</stDim:w>") && fields.contains("<stDim:h>3</stDim:h>"));
    }
}
