package app.layout;

import static org.junit.Assert.assertEquals;

import app.collections.generic.GrowableList;
import xml.schema.model.DocumentImpl;
import xml.schema.model.ElementNode;

import org.junit.Test;

/**
 * An entry of a PDF/A extension schema is read by its named children, whatever other children
 * stand before them.
 */
public class PdfaExtensionSchemaTest {
    private static final String RDF = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";

    @Test
    public void aFieldAfterAnotherChildKeepsItsNameAndType() {
        GrowableList<PdfaField> fields = PdfaField.parseFields(entry("pdfaField", "note", "name", "valueType"));

        assertEquals(1, fields.size());
        assertEquals("name", fields.get(0).getName());
        assertEquals("valueType", fields.get(0).getValueType());
    }

    @Test
    public void aPropertyAfterAnotherChildKeepsItsNameAndType() {
        GrowableList<PdfaProperty> properties = PdfaProperty.parseProperties(entry("pdfaProperty", "note", "name", "valueType"));

        assertEquals(1, properties.size());
        assertEquals("name", properties.get(0).getName());
        assertEquals("valueType", properties.get(0).getValueType());
    }

    /** An element holding rdf:Seq/rdf:li whose children are named as given, each with its own name as text. */
    private static ElementNode entry(String prefix, String... children) {
        DocumentImpl xml = new DocumentImpl();
        ElementNode li = xml.createElementFromQName("rdf:li", RDF);
        for (String child : children) {
            ElementNode node = xml.createElementFromQName(prefix + ":" + child, "urn:" + prefix);
            node.setTextContent(child);
            li.appendChild(node);
        }
        ElementNode seq = xml.createElementFromQName("rdf:Seq", RDF);
        seq.appendChild(li);
        ElementNode holder = xml.createElementFromQName("pdfaType:field", "urn:pdfaType");
        holder.appendChild(seq);
        return holder;
    }
}
