/*
 * Models one property of an XMP extension schema as used for PDF/A. parseProperties builds
 * instances from rdf:li entries, and toRdf writes an instance back as an rdf:li with parseType
 * Resource that holds name, valueType, category and description elements. toXmpNodes emits one
 * element per field of an attached schema. The category is kept as an int, 0 for internal and 1
 * for external, which matches the text used both when reading and when writing.
 */
package app.layout;

import app.arrays.NullArgumentException;
import app.arrays.StringHelper;
import app.collections.generic.GrowableList;
import java.util.Iterator;
import xml.schema.model.DocumentImpl;
import xml.schema.model.ElementNode;
import xml.schema.model.NodeImpl;
import xml.schema.model.XmpQualifier;

public final class PdfaProperty extends PdfaField {
	/**
	 * Schema whose fields toXmpNodes turns into elements; it stays null until setType is called,
	 * and while it is null toXmpNodes returns an empty list.
	 */
	private XmpSchema type;
	private final int category;

	public PdfaProperty(String name, String prefix, String namespaceUri, int category, String value) {
		super(name, prefix, namespaceUri, value);
		this.category = category;
	}

	// Reads the rdf:li entries with their name, valueType, category and description fields
	static GrowableList<PdfaProperty> parseProperties(NodeImpl descriptionElement) {
		GrowableList<PdfaProperty> properties = new GrowableList();
		// Takes the last child of the description element. With no child the result is null, while
		// a child without li entries gives an empty list.
		NodeImpl firstChild = descriptionElement.getLastChild();
		if (firstChild == null) {
			return null;
		} else {
			Iterator childIterator = firstChild.getChildNodes().iterator();

			while (true) {
				NodeImpl schemaElement;
				// Skips child nodes until one whose string value is li, and returns the collected
				// list when the children run out.
				do {
					if (!childIterator.hasNext()) {
						return properties;
					}

					schemaElement = (NodeImpl) childIterator.next();
				} while (!"li".equals(schemaElement.getStringValue()));

				// Fields missing from an entry keep these defaults: empty strings and category 0.
				String propName = StringHelper.EMPTY;
				String valueType = StringHelper.EMPTY;
				int category = 0;
				String description = StringHelper.EMPTY;
				Iterator fieldIterator = schemaElement.getChildNodes().iterator();

				while (fieldIterator.hasNext()) {
					NodeImpl childNode = (NodeImpl) fieldIterator.next();
					if ("name".equals(childNode.getStringValue())) {
						propName = childNode.getTextContent();
					} else if ("valueType".equals(childNode.getStringValue())) {
						valueType = childNode.getTextContent();
					} else if ("category".equals(childNode.getStringValue())) {
						// Any category text other than internal, including external or a
						// misspelling, gives 1.
						category = "internal".equals(childNode.getTextContent()) ? 0 : 1;
					} else {
						// An unrecognised field is skipped, so the fields after it are still read.
						if (!"description".equals(childNode.getStringValue())) {
							continue;
						}

						description = childNode.getTextContent();
					}
				}

				// Passes an empty prefix, the valueType text in the namespaceUri position and the
				// description as the value.
				properties.add3(new PdfaProperty(propName, StringHelper.EMPTY, valueType, category, description));
			}
		}
	}

	final XmpSchema getType() {
		return this.type;
	}

	final void setType(XmpSchema value) {
		this.type = value;
	}

	final GrowableList<ElementNode> toXmpNodes(DocumentImpl xmlDocument) {
		GrowableList<ElementNode> nodes = new GrowableList();
		if (this.type == null) {
			return nodes;
		} else {
			// Each field becomes an element named prefix:fieldName in the schema's namespace, with
			// the field value as its text; for example, prefix ex and field title give ex:title.
			Iterator fieldIterator = this.type.getProperties().itemIterator();

			while (fieldIterator.hasNext()) {
				PdfaField field = (PdfaField) fieldIterator.next();
				ElementNode propertyNode = xmlDocument.createElementFromQName(
						StringHelper.concatStrings(new String[] { this.type.getPrefix(), ":", field.getName() }),
						this.type.getNamespaceUri());
				propertyNode.setTextContent(field.getValue());
				nodes.add3(propertyNode);
			}

			return nodes;
		}
	}

	@Override
	public final GrowableList<ElementNode> toRdf(DocumentImpl xmlDocument) {
		// Always returns a one-element list that holds the rdf:li element.
		if (xmlDocument == null) {
			throw new NullArgumentException("xmlDocument");
		} else {
			GrowableList<ElementNode> rdfs = new GrowableList();
			ElementNode liElement = xmlDocument.createElementFromQName(
					StringHelper.concatStrings(new String[] { "rdf", ":li" }),
					"http://www.w3.org/1999/02/22-rdf-syntax-ns#");
			XmpQualifier parseTypeAttribute = xmlDocument.createAttributeWithNamespace(
					StringHelper.concatStrings(new String[] { "rdf", ":parseType" }),
					"http://www.w3.org/1999/02/22-rdf-syntax-ns#");
			parseTypeAttribute.setValue("Resource");
			liElement.getAttributes().setAttributeNode(parseTypeAttribute);
			ElementNode name = xmlDocument.createElementFromQName(
					StringHelper.concatStrings(new String[] { "pdfaProperty", ":name" }),
					"http://www.aiim.org/pdfa/ns/property#");
			name.setTextContent(super.getName());
			liElement.appendChild(name);
			ElementNode valueType = xmlDocument.createElementFromQName(
					StringHelper.concatStrings(new String[] { "pdfaProperty", ":valueType" }),
					"http://www.aiim.org/pdfa/ns/property#");
			valueType.setTextContent(super.getValueType());
			liElement.appendChild(valueType);
			ElementNode categoryElement = xmlDocument.createElementFromQName(
					StringHelper.concatStrings(new String[] { "pdfaProperty", ":category" }),
					"http://www.aiim.org/pdfa/ns/property#");
			// Writes category 1 as external and every other value as internal, the reverse of the
			// parsing rule.
			categoryElement.setTextContent(this.category == 1 ? "external" : "internal");
			liElement.appendChild(categoryElement);
			ElementNode description = xmlDocument.createElementFromQName(
					StringHelper.concatStrings(new String[] { "pdfaProperty", ":description" }),
					"http://www.aiim.org/pdfa/ns/property#");
			description.setTextContent(super.getDescription());
			liElement.appendChild(description);
			rdfs.add3(liElement);
			return rdfs;
		}
	}
}
