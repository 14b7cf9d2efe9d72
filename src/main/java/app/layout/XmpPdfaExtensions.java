/*
 * Reads and writes the PDF/A extension-schema description kept in XMP metadata. parseSchemas walks
 * an RDF bag and builds one XmpPdfaExtensions per rdf:li item, holding that item's PdfaSchema plus a
 * shared list of PdfaProperty and XmpSchema entries. updateDescriptor later fills a matching
 * property from a metadata node. For output, createExtensionSchemaElement and createRdfDescription
 * build the enclosing rdf:Description with its namespace declarations, toXmlElement turns one
 * reader back into an rdf:li, and writeTo emits the property values under a given root element.
 */
package app.layout;

import java.util.Iterator;

import app.crypto.cache.ObjectCache;
import app.arrays.NullArgumentException;
import app.arrays.StringHelper;
import app.collections.generic.GrowableList;
import xml.schema.model.DocumentImpl;
import xml.schema.model.ElementNode;
import xml.schema.model.NodeImpl;
import xml.schema.model.XmpQualifier;
import app.collect.Types;

public class XmpPdfaExtensions {

	private final PdfaSchema schema;
	private final GrowableList<XmpValue> nodes;

	public static ElementNode createExtensionSchemaElement(DocumentImpl xmlDocument) {
		ElementNode descriptionElement = createRdfDescription(xmlDocument);

		// Declares the five pdfaExtension, pdfaSchema, pdfaProperty, pdfaType and pdfaField
		// prefixes as xmlns attributes on the description, so elements built by toXmlElement can
		// use them; isPdfaSchemaName recognizes exactly these five prefixes.
		XmpQualifier extNamespaceAttr = xmlDocument.createAttributeFromQName(StringHelper.concat("xmlns:", "pdfaExtension"));
		extNamespaceAttr.setNodeValue("http://www.aiim.org/pdfa/ns/extension/");
		XmpQualifier schemaNsAttr = xmlDocument.createAttributeFromQName(StringHelper.concat("xmlns:", "pdfaSchema"));
		schemaNsAttr.setNodeValue("http://www.aiim.org/pdfa/ns/schema#");
		XmpQualifier propertyNamespaceAttr = xmlDocument.createAttributeFromQName(StringHelper.concat("xmlns:", "pdfaProperty"));
		propertyNamespaceAttr.setNodeValue("http://www.aiim.org/pdfa/ns/property#");
		XmpQualifier valueTypeNamespaceAttr = xmlDocument.createAttributeFromQName(StringHelper.concat("xmlns:", "pdfaType"));
		valueTypeNamespaceAttr.setNodeValue("http://www.aiim.org/pdfa/ns/type#");
		XmpQualifier fieldNamespaceAttr = xmlDocument.createAttributeFromQName(StringHelper.concat("xmlns:", "pdfaField"));
		fieldNamespaceAttr.setNodeValue("http://www.aiim.org/pdfa/ns/field#");
		
		descriptionElement.getAttributes().add(extNamespaceAttr);
		descriptionElement.getAttributes().add(schemaNsAttr);
		descriptionElement.getAttributes().add(propertyNamespaceAttr);
		descriptionElement.getAttributes().add(valueTypeNamespaceAttr);
		descriptionElement.getAttributes().add(fieldNamespaceAttr);
		return descriptionElement;
	}

	// Sets the value of the first property named like the node; a property whose value type
	// is known gets a copy of that type with its fields filled from the node's children.
	public static void updateDescriptor(NodeImpl node, XmpPdfaExtensions reader) {
		// Only the first PdfaProperty whose name equals the node's string value is updated, and
		// the method returns right after it, so later duplicates stay untouched.
		Iterator<XmpValue> items = reader.getNodes().getIterator();

		while(items.hasNext()) {
			PdfaProperty property = Types.cast(items.next(), PdfaProperty.class);

			if((property != null) && StringHelper.equalsNullSafe(property.getName(), node.getStringValue())) {
				boolean has = false;
				XmpSchema[] schema = new XmpSchema[] { null };
				String typeName = property.getValueType();
				// A second pass over the same list looks for the first XmpSchema whose type equals
				// the property's type name; with the null-safe compare, a null type name matches
				// only a null type.
				Iterator<XmpValue> candidates = reader.getNodes().getIterator();

				while(candidates.hasNext()) {
					XmpSchema valueType = Types.cast(candidates.next(), XmpSchema.class);

					if((valueType != null) && StringHelper.equalsNullSafe(valueType.getType(), typeName)) {
						schema[0] = valueType;
						has = true;
						break;
					}else{
						// Each miss resets the slot to null, so a search without a match ends with
						// no value type and found stays false.
						schema[0] = null;
					}
				}

				boolean found = has && (schema[0] != null);
				XmpSchema valueType = schema[0];
				
				if(found) {
					// The property gets a fresh copy of the value type and of each field, so
					// setting field values below never changes the XmpSchema shared in the
					// reader's list.
					XmpSchema copy = new XmpSchema(valueType.getType(), valueType.getNamespaceUri(), valueType.getPrefix(), valueType.getDescription());
					Iterator<PdfaField> sourceFields = valueType.getProperties().getIterator();
	
					while(sourceFields.hasNext()) {
						PdfaField sourceField = sourceFields.next();
						copy.addProperty(new PdfaField(sourceField.getName(), sourceField.getValue(), sourceField.getValueType(), sourceField.getDescription()));
					}
	
					property.setType(copy);
					// Fields are paired with the node's children by position: the first field
					// takes the first child's text, the second the next sibling's, and so on. With
					// three fields and two children, the third field gets no value, and children
					// beyond the field count are ignored.
					NodeImpl fieldNode = node.getFirstChild();
					Iterator<PdfaField> fields = property.getType().getProperties().getIterator();
					
					while(fields.hasNext()) {
						XmpValue field = fields.next();

						if (fieldNode != null) {
	                        field.setValue(fieldNode.getTextContent());
	                        fieldNode = fieldNode.getNextSibling();
	                    }
					}
				}

				// The property's own value is set from the node's whole text content, whether or
				// not a value type was found.
				property.setValue(node.getTextContent());
				return;
			}
		}
	}

	public static ElementNode createRdfDescription(DocumentImpl xmlDocument) {
		// The rdf:about attribute is created in the RDF namespace and added without a value being
		// set here.
		ElementNode rdf = xmlDocument.createElementNs("rdf", "Description", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
		XmpQualifier attribute = xmlDocument.createAttributeInternal("rdf", "about", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");

		rdf.getAttributes().add(attribute);
		return rdf;
	}

	public static ObjectCache<String, XmpPdfaExtensions> parseSchemas(NodeImpl rdfNode) {
		ObjectCache<String, XmpPdfaExtensions> map = new ObjectCache<String, XmpPdfaExtensions>();
		// Only the last child of the RDF node is taken as the bag of schemas; with no child the
		// method returns null rather than an empty map.
		NodeImpl bagNode = rdfNode.getLastChild();

		if(bagNode == null) {
			return null;
		}

		for(NodeImpl schemaNode : (Iterable<NodeImpl>) bagNode.getChildNodes()) {
			// Children whose string value is not "li" are skipped, so each reader corresponds to
			// one list item.
			if(!"li".equals(schemaNode.getStringValue())) {
				continue;
			}

			PdfaSchema schema = PdfaSchema.fromProperties(schemaNode);
			XmpPdfaExtensions xmlReader = new XmpPdfaExtensions(schema);

			for(NodeImpl property : (Iterable<NodeImpl>) schemaNode.getChildNodes()) {
				// Every pdfaSchema:property child before the first pdfaSchema:valueType adds its
				// parsed properties. That first valueType child adds its value types and ends the
				// scan, so children after it are not read.
				if ("pdfaSchema:property".equals(property.getName())) {
					Iterator<PdfaProperty> properties = PdfaProperty.parseProperties(property).getIterator();

					while(properties.hasNext()) {
						xmlReader.addNode(properties.next());
					}
				}

				if(!"pdfaSchema:valueType".equals(property.getName())) {
					continue;
				}

				Iterator<XmpSchema> valueTypes = XmpSchema.parseSchemas(property).getIterator();

				while(valueTypes.hasNext()) {
					xmlReader.addNode(valueTypes.next());
				}

				break;
			}

			// Readers are keyed by their schema's prefix.
			map.store(xmlReader.getSchema().getPrefix(), xmlReader);
		}

		return map;
	}

	public static boolean isPdfaSchemaName(String schemaName) {
		if (StringHelper.isNullOrEmpty(schemaName)) {
			return false;
		}

		// A case-sensitive exact match against the five extension-schema prefixes; null or empty
		// names are rejected first.
		return "pdfaExtension".equals(schemaName) || "pdfaSchema".equals(schemaName)
				|| "pdfaProperty".equals(schemaName) || "pdfaType".equals(schemaName)
				|| "pdfaField".equals(schemaName);
	}

	public XmpPdfaExtensions(PdfaSchema schema) {
		this.nodes = new GrowableList<XmpValue>();
		this.schema = schema;
	}

	public void addNode(XmpValue item) {
		// Null items and items already present per hasItem are ignored, so each item appears once
		// and insertion order is kept.
		if((item != null) && !nodes.hasItem(item)) {
			nodes.append(item);
		}
	}

	public PdfaSchema getSchema() {
		return schema;
	}

	/**
	 * Value types are skipped. The result is the position of the first PdfaProperty with the given
	 * name, or -1 when there is none, including for an empty list.
	 */
	public final int indexOfName(String name) {
		for(int index = 0; index < getNodes().size(); ++index) {
			XmpValue item = getNodes().getAt(index);

			if(Types.isInstance(item, PdfaProperty.class) && StringHelper.equalsNullSafe(Types.cast(item, PdfaProperty.class).getName(), name)) {
				return index;
			}
		}

		return -1;
	}

	public ElementNode toXmlElement(DocumentImpl xmlDocument) {
		if(xmlDocument == null) {
			throw new NullArgumentException("xmlDocument");
		}

		// rdf:parseType="Resource" makes the li's children read as fields of one resource. The
		// schema's own nodes go in first, then the property sequence, then the value-type
		// sequence.
		ElementNode liElement = xmlDocument.createElementFromQName(StringHelper.concat("rdf", ":li"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
		XmpQualifier parseTypeAttribute = xmlDocument.createAttributeWithNamespace(StringHelper.concat("rdf", ":parseType"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");

		parseTypeAttribute.setNodeValue("Resource");
		liElement.getAttributes().add(parseTypeAttribute);

		Iterator<ElementNode> xmlElements = schema.buildSchemaNodes(xmlDocument).getIterator();

		while(xmlElements.hasNext()) {
			liElement.appendChild(xmlElements.next());
		}
		
		// Properties and value types are collected in two separate passes so each group is written
		// in its own rdf:Seq in list order; a group with no items adds no wrapper element.
		GrowableList<PdfaProperty> propertyList = new GrowableList<PdfaProperty>();
		Iterator<XmpValue> items = nodes.getIterator();

		while(items.hasNext()) {
			XmpValue item = items.next();

			if(item instanceof PdfaProperty) {
				propertyList.append((PdfaProperty) item);
			}
		}

		if(propertyList.size() != 0) {
			NodeImpl property = xmlDocument.createElementFromQName(StringHelper.concat("pdfaSchema", ":property"), "http://www.aiim.org/pdfa/ns/schema#");
			NodeImpl bagNode = xmlDocument.createElementFromQName(StringHelper.concat("rdf", ":Seq"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
			Iterator<PdfaProperty> properties = propertyList.getIterator();

			while(properties.hasNext()) {
				Iterator<ElementNode> attributes = properties.next().toRdf(xmlDocument).getIterator();

				while(attributes.hasNext()) {
					bagNode.appendChild(attributes.next());
				}
			}

			property.appendChild(bagNode);
			liElement.appendChild(property);
		}

		GrowableList<XmpSchema> valueTypeList = new GrowableList<XmpSchema>();
		Iterator<XmpValue> valueItems = nodes.getIterator();

		while(valueItems.hasNext()) {
			XmpValue item = valueItems.next();

			if(item instanceof XmpSchema) {
				valueTypeList.append((XmpSchema) item);
			}
		}

		if(valueTypeList.size() != 0) {
			NodeImpl valueType = xmlDocument.createElementFromQName(StringHelper.concat("pdfaSchema", ":valueType"), "http://www.aiim.org/pdfa/ns/schema#");
			NodeImpl bagNode = xmlDocument.createElementFromQName(StringHelper.concat("rdf", ":Seq"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
			Iterator<XmpSchema> valueTypes = valueTypeList.getIterator();

			while(valueTypes.hasNext()) {
				Iterator<ElementNode> attributes = valueTypes.next().toRdf(xmlDocument).getIterator();

				while(attributes.hasNext()) {
					bagNode.appendChild(attributes.next());
				}
			}

			valueType.appendChild(bagNode);
			liElement.appendChild(valueType);
		}

		return liElement;
	}

	public final PdfaProperty findProperty(final String name) {
		int index = indexOfName(name);
		// The cast cannot fail on a found index, because indexOfName only returns positions of
		// PdfaProperty items.
		return (index != -1) ? Types.cast(getNodes().getAt(index), PdfaProperty.class) : null;
	}

	public GrowableList<XmpValue> getNodes() {
		return nodes;
	}

	public void writeTo(DocumentImpl xmlDocument, ElementNode rootElement) {

		// Both arguments are required; a null throws NullArgumentException naming the argument.
		if(xmlDocument == null) {
			throw new NullArgumentException("xmlDocument");
		}

		if(rootElement == null) {
			throw new NullArgumentException("rootElement");
		}

		Iterator<XmpValue> items = nodes.getIterator();
		
		while(items.hasNext()) {
			XmpValue item = items.next();
			// The schema's namespace declaration is added to the root on every iteration, before
			// items that are not properties are skipped.
			XmpQualifier attribute = xmlDocument.createAttributeFromQName(StringHelper.concat("xmlns:", schema.getPrefix()));
			attribute.setNodeValue(schema.getNamespaceURI());
			rootElement.getAttributes().add(attribute);
			PdfaProperty property = Types.cast(item, PdfaProperty.class);

			if(property == null) {
				continue;
			}

			// The element name is the schema prefix joined to the property name, in the schema's
			// namespace.
			ElementNode propertyElement = xmlDocument.createElementFromQName(StringHelper.concat(schema.getPrefix(), ":", property.getName()), schema.getNamespaceURI());
			
			// A property with a value type becomes a parseType Resource element whose children
			// come from toXmpNodes; otherwise its value is written as plain text content.
			if(property.getType() != null) {
				XmpQualifier parseTypeAttribute = xmlDocument.createAttributeWithNamespace(StringHelper.concat("rdf", ":parseType"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
				parseTypeAttribute.setNodeValue("Resource");
				propertyElement.getAttributes().add(parseTypeAttribute);

				Iterator<ElementNode> xmlNodes = property.toXmpNodes(xmlDocument).getIterator();

				while(xmlNodes.hasNext()) {
					propertyElement.appendChild(xmlNodes.next());
				}
			}
			else {
				propertyElement.setTextContent(property.getValue());
			}
		
			rootElement.appendChild(propertyElement);

		}
	}

}
