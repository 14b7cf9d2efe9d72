/*
 * Locates the x:xmpmeta element and copies its attributes into a meta element model. The presence
 * test and the parse share one lookup, so both agree on what counts as a root: exactly one element
 * with that tag name whose namespace is the expected meta URI. The x:xmptk attribute becomes the
 * toolkit value, and every other attribute is stored under its qualified name.
 */
package xmp.parser;

import psd.error.ArgumentNullException;
import app.arrays.Operators;
import app.array2.StringUtils2;
import xml.schema.model.XmpQualifier;
import xml.schema.model.DocumentImpl;
import xml.schema.model.ElementNode;
import xml.schema.model.FieldOptions;
import xmp.metadata.XmpMetaElement;

public class MetaParser extends ParserBase implements FontMetrics2 {
    
    private static ElementNode findMetaNode(final DocumentImpl xmlDocument) {
        if (xmlDocument == null) {
            throw new ArgumentNullException("xmlDocument");
        }
        
        final FieldOptions nodeList = xmlDocument.getElementsByTagName("x:xmpmeta");
        // Zero matches and duplicate roots both yield null rather than one being picked. A
        // document with two meta elements is therefore treated as having none.
        if (nodeList.getCount() != 1) {
            return null;
        }
        
        final ElementNode node = Operators.castAs(nodeList.item(0), ElementNode.class);
        if (node == null) {
            return null;
        }
        
        if (!"adobe:ns:meta/".equals(node.getNamespaceUri())) {
            return null;
        }
        
        return node;
    }
    
    @Override
    public boolean hasMetaRoot(final DocumentImpl xmlDocument) {
        return findMetaNode(xmlDocument) != null;
    }

    @Override
    public XmpMetaElement parseMeta(final DocumentImpl xmlDocument) {
        // A missing or misplaced root is not an error here; the caller simply gets null.
        final ElementNode node = findMetaNode(xmlDocument);
        if (node == null) {
            return null;
        }
        if (!"adobe:ns:meta/".equals(node.getNamespaceUri())) {
            throw new app.lib.core.internal.failures.ConfigFailure(StringUtils2.format("XmpMeta does not contain correct URI. XMP: {0}", xmlDocument.getTextContent()));
        }
        
        final XmpMetaElement xmpMetaElement = new XmpMetaElement();
        if (node.hasAttributes()) {
            for (final XmpQualifier attribute : (Iterable<XmpQualifier>) node.getAttributes()) {
                if ("x:xmptk".equals(attribute.getName())) {
                    // Empty and missing toolkit values are both normalised to null.
                    xmpMetaElement.setToolkit(StringUtils2.isNullOrEmpty(attribute.getValue()) ? null : attribute.getValue());
                }
                else {
                    xmpMetaElement.putEntry(attribute.getName(), attribute.getValue());
                }
            }
        }
        
        return xmpMetaElement;
    }
}
