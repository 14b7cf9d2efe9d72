/*
 * Finds the single rdf:RDF element of a parsed document and copies its attributes into an RDF root
 * model. Missing or repeated elements give null. A lone element in the wrong namespace raises a
 * configuration failure.
 */
package xmp.parser;

import psd.error.ArgumentNullException;
import app.arrays.Operators;
import lib.core.internal.xmp.ext.system.util.StringExtensions;
import lib.core.internal.xmp.ext.system.xml.XmlAttribute;
import xpath.expr.XmlDocumentImpl;
import lib.core.internal.xmp.ext.system.xml.XmlElement;
import lib.core.internal.xmp.ext.system.xml.XmlNodeList;
import xmp.metadata.RdfRoot;

public class RdfParser extends ParserBase implements RdfParserIface {
    
    @Override
    public RdfRoot parseRdf(final XmlDocumentImpl xmlDocument) {
        if (xmlDocument == null) {
            throw new ArgumentNullException("xmlDocument");
        }
        final XmlNodeList nodeList = xmlDocument.getElementsByTagName("rdf:RDF");
        // With two rdf:RDF elements the count is 2, so null is returned and the caller decides
        // whether that is fatal.
        if (nodeList.getCount() != 1) {
            return null;
        }
        final XmlElement node = Operators.castAs(nodeList.item(0), XmlElement.class);
        if (node == null) {
            return null;
        }
        if (!"http://www.w3.org/1999/02/22-rdf-syntax-ns#".equals(node.getNamespaceURI())) {
            throw new app.lib.core.internal.failures.ConfigFailure(StringExtensions.format("XmpMeta does not contain correct uri. XMP: {0}", xmlDocument.getTextContent()));
        }
        final RdfRoot rdfRoot = new RdfRoot();
        if (node.hasAttributes()) {
            for (final XmlAttribute attribute : (Iterable<XmlAttribute>) node.getAttributes()) {
                // Each attribute is stored under its qualified name with its raw value, without
                // any filtering.
                rdfRoot.addAttribute(attribute.getName(), attribute.getValue());
            }
        }
        return rdfRoot;
    }
}
