/*
 * Turns the rdf:RDF block of a parsed XMP document into a SchemaList. parseSchemaMap first has the
 * injected RdfParserIface build an RdfRoot of namespace mappings. It then passes each
 * rdf:Description child of the single rdf:RDF element to parseDescriptions, which groups that
 * description's child elements into one XmpSchema per namespace URI. parseProperties walks
 * property elements recursively: rdf:Bag, rdf:Seq and rdf:Alt become RdfArray values filled by
 * collectArrayItems, text becomes plain properties, and nested elements become
 * NamespacedXmlElement structures. Schemas that share a prefix across descriptions are merged, and
 * every child iterator is disposed in a finally block when it implements Disposable.
 */
package xmp.parser;

import app.lib.core.internal.failures.ConfigFailure;
import psd.error.ArgumentNullException;
import xml.schema.model.DocumentImpl;
import xml.schema.model.ElementNode;
import xml.schema.model.FieldOptions;
import xml.schema.model.NodeImpl;
import xml.schema.model.XmpQualifier;
import css.keywords.KeywordTable;
import app.arrays.TypeUtil;
import app.binary.codec.XmlNames;
import app.arrays.StringHelper;
import app.arrays.Disposable;
import app.xmp.schema.SchemaFactory;
import xmp.metadata.RdfArray;
import xmp.metadata.RdfRoot;
import xmp.metadata.XmpSchema;
import xmp.metadata.SchemaList;
import app.collections2.HashDictionary;
import app.collections2.ResizableList;
import app.collections2.IterableCollection;
import app.collections2.ObjectIterator;
import app.collections2.MapEntry;
import app.lib.core.internal.xml.NamespacedXmlElement;
import xmp.namespace.ResourceRefNamespace;
import xmp.resourceevent.ResourceEventSchema;

import java.util.Iterator;

/**
 * Only parseSchemaMap is public; every other member is a private step called from it, directly or
 * through recursion.
 */
public class RdfXmlParser extends ParserBase implements NodeParser {
    /**
     * Supplies the RdfRoot that parseDescriptions registers into and parseProperties queries; it
     * is set once and is never null.
     */
    private final RdfParserIface rootParser;
    // indices: 0 ResourceRef, 1 ResourceEvent, 2 rdf:Alt, 3 rdf:Seq, 4 rdf:Bag
    private static final KeywordTable TYPE_TABLE = new KeywordTable("http://ns.adobe.com/xap/1.0/sType/ResourceRef#", "http://ns.adobe.com/xap/1.0/sType/ResourceEvent#", "rdf:Alt", "rdf:Seq", "rdf:Bag");

    /**
     * Rejecting null here means parseSchemaMap can call rootParser without a check.
     */
    public RdfXmlParser(RdfParserIface parser) {
        if(parser == null) {
            throw new ArgumentNullException("rdfRootParser");
        }
        rootParser = parser;
    }

    // Adds the text of the (nested) rdf:li items to the array.
    private void collectArrayItems(RdfArray array, NodeImpl node) {
        // The caller passes the container element, so text children of the container and of any
        // nested rdf:li become items in document order; for example, rdf:Seq holding rdf:li "a"
        // and rdf:li "b" yields items a then b.
        Iterator localIterator = node.getChildNodes().iterator();
        try {
            while(localIterator.hasNext()) {
                NodeImpl node1 = (NodeImpl) localIterator.next();
                // Node type 1 is a DOM element; an element not named rdf:li (after trimming) is
                // skipped, together with its content, by the continue.
                if(node1.getNodeType() == 1) {
                    if("rdf:li".equals(StringHelper.trim(node1.getName()))) {
                        collectArrayItems(array, node1);
                    }
                    continue;
                }
                // Node type 3 is a DOM text node, and its data becomes one array item.
                if(node1.getNodeType() == 3) {
                    array.addItem(node1.getNodeData());
                }
            }
        } finally {
            // The iterator is disposed even when an item throws, and every loop below follows the
            // same pattern.
            if(TypeUtil.isInstanceOf(localIterator, Disposable.class)) {
                ((Disposable) localIterator).dispose();
            }
        }
    }

    /**
     * Returns one XmpSchema for each distinct namespace URI among the description's element
     * children. It also updates rdfRoot as a side effect, so later descriptions see namespaces
     * registered by earlier ones.
     */
    private IterableCollection<XmpSchema> parseDescriptions(RdfRoot rdfRoot, ElementNode elementNode) {
        // An element without a namespace URI cannot be assigned to any schema, so the whole
        // description is rejected and its XML is put in the message.
        if (StringHelper.isNullOrEmpty(elementNode.getNamespaceUri())) {
            throw new ConfigFailure(StringHelper.formatInvariant("Invalid XMP description tag. Namespace not found. XMP: {0}", elementNode.serializeToString()));
        }
        // Keyed by the child's namespace URI, so repeated children from one namespace share the
        // same schema instance.
        HashDictionary map = new HashDictionary();
        NodeImpl node;
        ElementNode rdfNode;
        XmpSchema schema;
        Iterator localIterator = elementNode.getChildNodes().iterator();
        try {
            while (localIterator.hasNext()) {
                node = (NodeImpl) localIterator.next();
                if (node.getNodeType() == 1) {
                    rdfNode = (ElementNode) node;
                    // Elements in the RDF namespace itself are never added to the RdfRoot mapping;
                    // all others register their prefix against their namespace URI.
                    if (!"http://www.w3.org/1999/02/22-rdf-syntax-ns#".equals(rdfNode.getNamespaceUri())) {
                        rdfRoot.addNamespace(rdfNode.getPrefix(), rdfNode.getNamespaceUri());
                    }
                    if (!map.containsKey(rdfNode.getNamespaceUri())) {
                        schema = SchemaFactory.createSchema(XmlNames.stripXmlnsPrefix(rdfNode.getPrefix()), rdfNode.getNamespaceUri(), false);
                        map.add(rdfNode.getNamespaceUri(), schema);
                    } else {
                        schema = (XmpSchema) map.get(rdfNode.getNamespaceUri());
                    }
                    NamespacedXmlElement node1;
                    // Child content takes precedence: attributes are read only when the element
                    // has no children, so an element with both is handled by parseProperties
                    // alone.
                    if (rdfNode.getChildNodes().getCount() > 0) {
                        parseProperties(schema, rdfNode, rdfRoot);
                    } else if (rdfNode.getAttributes().size() > 0) {
                        node1 = null;
                        // Attributes missing a local name or prefix are skipped. The first
                        // qualifying attribute fixes the structure type, and later ones add to
                        // it, so every qualifying attribute is stored.
                        for (XmpQualifier attributeNode : (Iterable<XmpQualifier>) rdfNode.getAttributes()) {
                            if (StringHelper.isNullOrEmpty(attributeNode.getPrefix()) ||
                                    StringHelper.isNullOrEmpty(attributeNode.getNamespaceUri()))
                                continue;
                            switch (TYPE_TABLE.lookup(attributeNode.getNamespaceUri())) {
                                case 0:
                                    if (node1 == null) {
                                        node1 = new ResourceRefNamespace();
                                    }
                                    break;
                                case 1:
                                    if (node1 == null) {
                                        node1 = new ResourceEventSchema();
                                    }
                                    break;
                                default:
                                    if (node1 == null) {
                                        node1 = new NamespacedXmlElement(attributeNode.getPrefix(), attributeNode.getNamespaceUri());
                                    }
                            }
                            // The attribute's qualified name and value become a child of the
                            // structure, and its namespace is recorded on the schema as a type
                            // namespace.
                            node1.addChild(attributeNode.getName(), attributeNode.getValue());
                            schema.addTypeNamespace(attributeNode.getPrefix(), attributeNode.getNamespaceUri());
                        }
                        // The structure is stored under the element's qualified name, and only
                        // when at least one attribute qualified.
                        if (node1 != null) {
                            schema.putProperty(rdfNode.getName(), node1);
                        }
                    }
                }

            }
        } finally {
            if(TypeUtil.isInstanceOf(localIterator, Disposable.class)) {
                ((Disposable) localIterator).dispose();
            }
        }
        // Copies the dictionary values into a list, so callers get the schemas without their
        // prefix keys; the order follows the dictionary's enumeration.
        ResizableList schemas = new ResizableList();
        HashDictionary.Enumerator localEnumerator = map.typedIterator();
        try {
            while(localEnumerator.hasNext()) {
                schemas.add(((MapEntry) localEnumerator.next()).getValue());
            }
        } finally {
            if(TypeUtil.isInstanceOf(localEnumerator, Disposable.class)) {
                ((Disposable) localEnumerator).dispose();
            }
        }
        return schemas;
    }

    /**
     * Reads one property element into schema. A childless element becomes a plain property under
     * its own name. Otherwise each child is dispatched on its node type, recursing through nested
     * elements until an array container or text is reached.
     */
    private void parseProperties(XmpSchema schema, NodeImpl node, RdfRoot rdfRoot) {
        if(node.hasChildNodes()) {
            Iterator localIterator = node.getChildNodes().iterator();
            try {
                while (localIterator.hasNext()) {
                    NodeImpl node1 = (NodeImpl) localIterator.next();
                    RdfArray array;
                    switch (node1.getNodeType()) {
                        case 1:
                            array = null;
                            // Only the three RDF container names produce an array. For example,
                            // rdf:Seq looks up to 3 and yields RdfArray(1), rdf:Bag gives 4 and
                            // RdfArray(0), and rdf:Alt gives 2 and RdfArray(2).
                            boolean isKnown = "rdf:Alt".equals(node1.getName()) || "rdf:Seq".equals(node1.getName()) || "rdf:Bag".equals(node1.getName());
                            if (isKnown) {
                                switch (TYPE_TABLE.lookup(node1.getName())) {
                                    case 4:
                                        array = new RdfArray(0);
                                        break;
                                    case 3:
                                        array = new RdfArray(1);
                                        break;
                                    case 2:
                                        array = new RdfArray(2);
                                }
                            }
                            if (array != null) {
                                // The array is stored under the enclosing property element's name,
                                // not the container's, and is then filled from the container's
                                // rdf:li children.
                                schema.putProperty(node.getName(), array);
                                collectArrayItems(array, node1);
                            } else {
                                // Any other element is read as a nested level into the same
                                // schema.
                                parseProperties(schema, node1, rdfRoot);
                            }
                            break;
                        case 3:
                            // For a text child, the property's local name is looked up in the
                            // RdfRoot. A hit means a simple value; a miss means the text sits
                            // inside a structure whose fields are the parent's element children.
                            String namespaceUri = rdfRoot.getNamespaceUri(node.getPrefix());
                            if (namespaceUri == null) {
                                NodeImpl parentNode = node.getParentNode();
                                String parent = rdfRoot.getNamespaceUri(parentNode.getPrefix());
                                String localLocalName = parentNode.getName();
                                // When the parent's namespace value equals the schema prefix, the
                                // key is built from the schema as namespaceUri:localPart instead
                                // of the parent's qualified name.
                                if (StringHelper.equalsOrSame(parent, schema.getPrefix())) {
                                    localLocalName = StringHelper.formatInvariant("{0}:{1}", schema.getNamespaceUri(), parentNode.getLocalName());
                                }
                                // A structure already stored under this key is left as it is, so
                                // it is read only once even if several text children lead here.
                                if (!schema.hasProperty(localLocalName)) {
                                    NamespacedXmlElement namespacedXmlElement = null;
                                    Iterator localItemIterator = parentNode.getChildNodes().iterator();
                                    try {
                                        while (localItemIterator.hasNext()) {
                                            NodeImpl localItem = (NodeImpl) localItemIterator.next();
                                            if (localItem.getNodeType() == 1) {
                                                if (namespacedXmlElement == null) {
                                                    // The first element child chooses the structure type
                                                    // from its namespace value, and every later element
                                                    // child is only added to that structure.
                                                    switch (TYPE_TABLE.lookup(localItem.getNamespaceUri())) {
                                                        case 0:
                                                            namespacedXmlElement = new ResourceRefNamespace();
                                                            break;
                                                        case 1:
                                                            namespacedXmlElement = new ResourceEventSchema();
                                                            break;
                                                        default:
                                                            namespacedXmlElement = new NamespacedXmlElement(localItem.getPrefix(), localItem.getNamespaceUri());
                                                    }
                                                }
                                                namespacedXmlElement.addChild(localItem.getName(), localItem.getTextContent());
                                            }
                                        }
                                    } finally {
                                        if (TypeUtil.isInstanceOf(localItemIterator, Disposable.class)) {
                                            ((Disposable) localItemIterator).dispose();
                                        }
                                    }
                                    if (namespacedXmlElement != null) {
                                        // The structure's own namespace is recorded on the schema
                                        // before the structure is stored under the computed key.
                                        schema.addTypeNamespace(namespacedXmlElement.getPrefix(), namespacedXmlElement.getNamespaceUri());
                                        schema.putProperty(localLocalName, namespacedXmlElement);
                                    }
                                }
                                // the parent's children were taken as one structure, nothing more to read here
                                return;
                            } else {
                                String str = node.getName();
                                // Uses the same key rule as the structure branch: a matching
                                // namespace value gives namespaceUri:localPart built from the
                                // schema.
                                if (StringHelper.equalsOrSame(namespaceUri, schema.getPrefix())) {
                                    str = StringHelper.formatInvariant("{0}:{1}", schema.getNamespaceUri(), node.getLocalName());
                                }
                                schema.setPlainProperty(str, node1.getNodeData());
                            }
                    }

                }
            } finally {
                if (TypeUtil.isInstanceOf(localIterator, Disposable.class)) {
                    ((Disposable) localIterator).dispose();
                }
            }
        } else {
            // A childless element stores its own value under its qualified name.
            schema.setPlainProperty(node.getName(), node.getTextContent());
        }
    }

    /**
     * Requires a non-null document with exactly one rdf:RDF element, and throws ConfigFailure for
     * zero or several. Returns an empty SchemaList when that element has no rdf:Description
     * children.
     */
    @Override
    public SchemaList parseSchemaMap(DocumentImpl document) {
        if(document == null) {
            throw new ArgumentNullException("xmlDocument");
        }
        // Built before any description is read, because parseDescriptions registers into this
        // RdfRoot and parseProperties resolves names against it.
        RdfRoot rdf = rootParser.parseRdf(document);
        SchemaList map = new SchemaList();
        FieldOptions list = document.getElementsByTagName("rdf:RDF");
        if(list.getCount() == 0) {
            throw new ConfigFailure(StringHelper.formatInvariant("At least 1 {0} node should be provided", "rdf:RDF"));
        }
        if(list.getCount() > 1) {
            throw new ConfigFailure(StringHelper.formatInvariant("Only 1 {0} node should be provided", "rdf:RDF"));
        }
        ResizableList descriptions = new ResizableList();
        NodeImpl node;
        Iterator localIterator = list.item(0).getChildNodes().iterator();
        try {
            while(localIterator.hasNext()) {
                node = (NodeImpl) localIterator.next();
                // Only direct children of rdf:RDF are collected; all of them are gathered before
                // any is parsed.
                if(StringHelper.equalsWithComparison(node.getName(), "rdf:Description", (short) 5)) {
                    descriptions.add(node);
                }
            }
        } finally {
            if(TypeUtil.isInstanceOf(localIterator, Disposable.class)) {
                ((Disposable) localIterator).dispose();
            }
        }
        if(descriptions.size() > 0) {
            ResizableList.ListEnumerator localEnumerator = descriptions.listEnumerator();
            try {
                while(localEnumerator.hasNext()) {
                    node = (NodeImpl) localEnumerator.next();
                    IterableCollection col = null;
                    try {
                        // A ConfigFailure passes through unchanged, and any other runtime failure
                        // is wrapped with its cause, so callers see a single exception type.
                        col = this.parseDescriptions(rdf, TypeUtil.cast(node, ElementNode.class));
                    } catch (ConfigFailure e) {
                        throw e;
                    } catch (RuntimeException e) {
                        throw new ConfigFailure("Could not parse rdf description", e);
                    }

                    // schemas with a known prefix are merged, properties already present are kept
                    localIterator = col.iterator();
                    try {
                        while (localIterator.hasNext()) {
                            XmpSchema xmpSchema = (XmpSchema) localIterator.next();
                            // Worked case: if an earlier description gave prefix P the property
                            // A=1 and a later one gives A=2 and B=3, the merged schema holds A=1
                            // and B=3.
                            XmpSchema s = map.findByPrefix(xmpSchema.getPrefix());
                            if (s != null) {
                                ObjectIterator i2 = xmpSchema.typedIterator();
                                try {
                                    while (i2.hasNext()) {
                                        MapEntry mapEntry = (MapEntry) i2.next();
                                        if (!s.hasProperty((String) mapEntry.getKey())) {
                                            s.putProperty((String) mapEntry.getKey(), mapEntry.getValue());
                                        }
                                    }
                                } finally {
                                    if (TypeUtil.isInstanceOf(i2, Disposable.class)) {
                                        ((Disposable) i2).dispose();
                                    }
                                }
                            } else {
                                // A prefix not yet seen adds this schema object itself, so later
                                // descriptions merge into it.
                                map.addSchema(xmpSchema);
                            }
                        }
                    } finally {
                        if (TypeUtil.isInstanceOf(localIterator, Disposable.class)) {
                            ((Disposable) localIterator).dispose();
                        }
                    }
                }
            } finally {
                if (TypeUtil.isInstanceOf(localEnumerator, Disposable.class)) {
                    ((Disposable) localEnumerator).dispose();
                }
            }
        }
        return map;
    }

}
