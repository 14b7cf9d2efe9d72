/*
 * Builds a schema with prefix ns and two type namespaces, then checks its own declaration and that
 * the type declarations are two space-led xmlns attributes, in either order.
 */
package xmp.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The namespace declarations a schema writes on its rdf:Description are well-formed attributes.
 */
public class XmpSchemaTest {

    @Test
    public void declarationsAreSeparateAttributes() {
        XmpSchema schema = new XmpSchema("ns", "urn:ns");
        schema.addTypeNamespace("a", "urn:a");
        schema.addTypeNamespace("b", "urn:b");
        assertEquals("xmlns:ns=\"urn:ns\"", schema.toNamespaceDeclaration());
        String types = schema.typeNamespaceDeclarations();
        assertTrue(types, types.matches("( xmlns:[ab]=\"urn:[ab]\"){2}"));
    }
}
