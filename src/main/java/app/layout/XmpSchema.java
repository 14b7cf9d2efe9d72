/*
 * Models one schema entry of an XMP extension schema: type, namespace URI, prefix, description and
 * an ordered list of fields. parseSchemas turns an XML node tree into such entries, building each
 * field through PdfaField.parseFields. toRdf writes one entry back as an rdf:li element whose
 * nested Seq holds every field's RDF. The constructor rejects empty type, URI or prefix, so
 * parsing fails on any incomplete entry.
 */
package app.layout;

import app.arrays.NullArgumentException;
import app.arrays.StringHelper;
import app.collections.generic.GrowableList;
import xml.schema.model.DocumentImpl;
import xml.schema.model.ElementNode;
import xml.schema.model.NodeImpl;
import xml.schema.model.XmpQualifier;

/// A schema entry of the PDF/A extension schema (pdfaType namespace).
public final class XmpSchema extends XmpValue
{
    private final String type;
    private final String namespaceUri;
    private final String prefix;
    /**
     * Exposed live through getProperties; addProperty skips duplicates while parseSchemas appends
     * without checking.
     */
    private final GrowableList<PdfaField> properties = new GrowableList<PdfaField>();

    public XmpSchema(String type, String namespaceUri, String prefix, String description)
    {
        // The base receives an empty name, and the description is later read back from it in
        // toRdf.
        super(StringHelper.EMPTY, description);
        if (StringHelper.isNullOrEmpty(type))
        {
            throw new NullArgumentException("type");
        }
        if (StringHelper.isNullOrEmpty(namespaceUri))
        {
            throw new NullArgumentException("namespaceUri");
        }
        if (StringHelper.isNullOrEmpty(prefix))
        {
            throw new NullArgumentException("prefix");
        }
        this.type = type;
        this.namespaceUri = namespaceUri;
        this.prefix = prefix;
    }

    /**
     * Only the last child of the given element is scanned, and null rather than an empty list is
     * returned when it has none. Each child whose string value is "li" becomes one schema.
     */
    static GrowableList<XmpSchema> parseSchemas(NodeImpl pdfaSchemaElement) {//对于每个元数据项，函数会检查其类型，并根据不同的类型执行相应的操作。
        GrowableList<XmpSchema> schemas = new GrowableList<XmpSchema>();
        NodeImpl lastChild = pdfaSchemaElement.getLastChild();
        if (lastChild == null) {
            return null;
        }
        for (NodeImpl node : (Iterable<NodeImpl>) lastChild.getChildNodes()) {
            if ("li".equals(node.getStringValue())) {
                String type = StringHelper.EMPTY;
                String namespaceUri = StringHelper.EMPTY;
                String prefix = StringHelper.EMPTY;
                String description = StringHelper.EMPTY;
                // Children other than type, namespaceURI, prefix or description are skipped, so
                // their order among the li's children does not matter.
                for (NodeImpl i : (Iterable<NodeImpl>) node.getChildNodes()) {
                    if ("type".equals(i.getStringValue())) {
                        type = i.getTextContent();
                    } else if ("namespaceURI".equals(i.getStringValue())) {
                        namespaceUri = i.getTextContent();
                    } else if ("prefix".equals(i.getStringValue())) {
                        prefix = i.getTextContent();
                    } else if ("description".equals(i.getStringValue())) {
                        description = i.getTextContent();
                    } else {
                        continue;
                    }
                }

                // Any missing type, namespaceURI or prefix throws here and aborts the whole parse.
                XmpSchema schema = new XmpSchema(type, namespaceUri, prefix, description);
                // A second full pass, so field children are found wherever they sit among the li's
                // children.
                for (NodeImpl fieldNode : (Iterable<NodeImpl>) node.getChildNodes()) {
                    if ("field".equals(fieldNode.getStringValue())){
                        for (PdfaField property : PdfaField.parseFields(fieldNode)) {
                            schema.getProperties().add3(property);//逐循环读取每个property, 保存到当前property list中去。
                        }

                    }
                }
                schemas.add3(schema);
            }
        }
        return schemas;
    }

    /// The type name.
    public final String getType()
    {
            return type;
    }

    /// URI of the schema.
    public final String getNamespaceUri()
    {
            return namespaceUri;
    }

    /// Preferred namespace prefix for the schema.
    public final String getPrefix()
    {
            return prefix;
    }

    /// Properties of the schema.
    public final GrowableList<PdfaField> getProperties()
    {
        return this.properties;
    }

    /**
     * Adds the field unless it is already present.
     *
     * @param property The field to add.
     */
    public final void addProperty(PdfaField property)
    {
        // Membership uses the list's hasItem, so what counts as a duplicate follows PdfaField's
        // equality.
        if (!this.properties.hasItem(property))
        {
            this.properties.add3(property);
        }
    }

    /**
     * The returned list always contains exactly one rdf:li element.
     */
    public final GrowableList<ElementNode> toRdf(DocumentImpl xmlDocument)
    {
        if (xmlDocument == null)
        {
            throw new NullArgumentException("xmlDocument");
        }

        GrowableList<ElementNode> additionalSchemas = new GrowableList<ElementNode>();
        // rdf:parseType="Resource" makes the li's child elements properties of a single unnamed
        // resource.
        ElementNode li = xmlDocument.createElementFromQName(StringHelper.concatStrings("rdf", ":li"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
        XmpQualifier parseType = xmlDocument.createAttributeWithNamespace(StringHelper.concatStrings("rdf", ":parseType"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
        parseType.setNodeValue("Resource");
        li.getAttributes().add(parseType);

        ElementNode type = xmlDocument.createElementFromQName(StringHelper.concatStrings("pdfaType", ":type"), "http://www.aiim.org/pdfa/ns/type#");
        type.setTextContent(this.type);
        li.appendChild(type);

        ElementNode namespaceUri = xmlDocument.createElementFromQName(StringHelper.concatStrings("pdfaType", ":namespaceURI"), "http://www.aiim.org/pdfa/ns/type#");
        namespaceUri.setTextContent(this.namespaceUri);
        li.appendChild(namespaceUri);

        ElementNode prefix = xmlDocument.createElementFromQName(StringHelper.concatStrings("pdfaType", ":prefix"), "http://www.aiim.org/pdfa/ns/type#");
        prefix.setTextContent(this.prefix);
        li.appendChild(prefix);

        ElementNode description = xmlDocument.createElementFromQName(StringHelper.concatStrings("pdfaType", ":description"), "http://www.aiim.org/pdfa/ns/type#");
        description.setTextContent(super.getDescription());
        li.appendChild(description);

        ElementNode property = xmlDocument.createElementFromQName(StringHelper.concatStrings("pdfaType", ":field"), "http://www.aiim.org/pdfa/ns/type#");

        //<rdf:Seq>
        ElementNode propertyRdfSeq = xmlDocument.createElementFromQName(StringHelper.concatStrings("rdf", ":Seq"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
        for (PdfaField prop : this.properties)
        {
            for (ElementNode propertyDescription : prop.toRdf(xmlDocument))
            {
                propertyRdfSeq.appendChild(propertyDescription);
            }
        }
        property.appendChild(propertyRdfSeq);
        li.appendChild(property);
        additionalSchemas.add3(li);
        return additionalSchemas;
    }

}
