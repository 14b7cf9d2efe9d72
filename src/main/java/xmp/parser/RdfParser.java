/*
 * Finds the single rdf:RDF element of a parsed document and copies its attributes into an RDF root
 * model. Missing or repeated elements give null. A lone element in the wrong namespace raises a
 * configuration failure.
 */
package xmp.parser;

import psd.error.ArgumentNullException;
import app.arrays.Operators;
import app.array2.StringUtils2;
import xml.schema.model.XmpQualifier;
import xml.schema.model.DocumentImpl;
import xml.schema.model.ElementNode;
import xml.schema.model.FieldOptions;
import xmp.metadata.RdfRoot;

public class RdfParser extends ParserBase implements RdfParserIface {
    
    @Override
    public RdfRoot parseRdf(final DocumentImpl xmlDocument) {
        if (xmlDocument == null) {
            throw new ArgumentNullException("xmlDocument");
        }
        final FieldOptions nodeList = xmlDocument.getElementsByTagName("rdf:RDF");
        // With two rdf:RDF elements the count is 2, so null is returned and the caller decides
        // whether that is fatal.
        if (nodeList.getCount() != 1) {
            return null;
        }
        final ElementNode node = Operators.castAs(nodeList.item(0), ElementNode.class);
        if (node == null) {
            return null;
        }
        if (!"http://www.w3.org/1999/02/22-rdf-syntax-ns#".equals(node.getNamespaceUri())) {
            throw new app.lib.core.internal.failures.ConfigFailure(StringUtils2.format("XmpMeta does not contain correct uri. XMP: {0}", xmlDocument.getTextContent()));
        }
        final RdfRoot rdfRoot = new RdfRoot();
        if (node.hasAttributes()) {
            for (final XmpQualifier attribute : (Iterable<XmpQualifier>) node.getAttributes()) {
                // Each attribute is stored under its qualified name with its raw value, without
                // any filtering.
                rdfRoot.addNamespace(attribute.getName(), attribute.getValue());
            }
        }
        return rdfRoot;
    }
}
