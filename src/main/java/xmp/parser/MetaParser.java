/*
 * Locates the x:xmpmeta element and copies its attributes into a meta element model. The presence
 * test and the parse share one lookup, so both agree on what counts as a root: exactly one element
 * with that tag name whose namespace is the expected meta URI. The x:xmptk attribute becomes the
 * toolkit value, and every other attribute is stored under its qualified name.
 */
package xmp.parser;

import psd.error.ArgumentNullException;
import app.arrays.Operators;
import lib.core.internal.xmp.ext.system.util.StringExtensions;
import lib.core.internal.xmp.ext.system.xml.XmlAttribute;
import xpath.expr.XmlDocumentImpl;
import lib.core.internal.xmp.ext.system.xml.XmlElement;
import lib.core.internal.xmp.ext.system.xml.XmlNodeList;
import xmp.metadata.XmpMetaElement;

public class MetaParser extends ParserBase implements FontMetrics2 {
    
    private static XmlElement findMetaNode(final XmlDocumentImpl xmlDocument) {
        if (xmlDocument == null) {
            throw new ArgumentNullException("xmlDocument");
        }
        
        final XmlNodeList nodeList = xmlDocument.getElementsByTagName("x:xmpmeta");
        // Zero matches and duplicate roots both yield null rather than one being picked. A
        // document with two meta elements is therefore treated as having none.
        if (nodeList.getCount() != 1) {
            return null;
        }
        
        final XmlElement node = Operators.castAs(nodeList.item(0), XmlElement.class);
        if (node == null) {
            return null;
        }
        
        if (!"adobe:ns:meta/".equals(node.getNamespaceURI())) {
            return null;
        }
        
        return node;
    }
    
    @Override
    public boolean hasMetaRoot(final XmlDocumentImpl xmlDocument) {
        return findMetaNode(xmlDocument) != null;
    }

    @Override
    public XmpMetaElement parseMeta(final XmlDocumentImpl xmlDocument) {
        // A missing or misplaced root is not an error here; the caller simply gets null.
        final XmlElement node = findMetaNode(xmlDocument);
        if (node == null) {
            return null;
        }
        if (!"adobe:ns:meta/".equals(node.getNamespaceURI())) {
            throw new app.lib.core.internal.failures.ConfigFailure(StringExtensions.format("XmpMeta does not contain correct URI. XMP: {0}", xmlDocument.getTextContent()));
        }
        
        final XmpMetaElement xmpMetaElement = new XmpMetaElement();
        if (node.hasAttributes()) {
            for (final XmlAttribute attribute : (Iterable<XmlAttribute>) node.getAttributes()) {
                if ("x:xmptk".equals(attribute.getName())) {
                    // Empty and missing toolkit values are both normalised to null.
                    xmpMetaElement.setToolkit(StringExtensions.isNullOrEmpty(attribute.getValue()) ? null : attribute.getValue());
                }
                else {
                    xmpMetaElement.addAttribute(attribute.getName(), attribute.getValue());
                }
            }
        }
        
        return xmpMetaElement;
    }
}
