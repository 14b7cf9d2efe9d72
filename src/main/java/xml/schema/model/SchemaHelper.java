/*
 * Helpers shared by the schema readers: splitting a whitespace-separated attribute value into its
 * items, and telling a namespace URI from the "##" keywords of a wildcard.
 */
package xml.schema.model;

final class SchemaHelper {
	private SchemaHelper() {
	}

	/**
	 * The items of a list value, separated by runs of XML whitespace; null or blank text gives an
	 * empty array.
	 */
	static String[] splitList(String list) {
		if (list == null)
			return new String[0];
		java.util.ArrayList<String> items = new java.util.ArrayList<String>();
		int start = -1;
		for (int i = 0; i <= list.length(); i++) {
			boolean space = i == list.length() || CharStringSource.isWhitespace(list.charAt(i));
			if (space) {
				if (start >= 0)
					items.add(list.substring(start, i));
				start = -1;
			} else if (start < 0) {
				start = i;
			}
		}
		return items.toArray(new String[0]);
	}

	/** False for a value starting with "##", which is a wildcard keyword and not an anyURI. */
	static boolean isNotDoubleHash(String uri) {
		return !uri.startsWith("##");
	}

	/**
	 * Keeps an attribute that no schema reader knows (one of another namespace) on the object, with
	 * its name, namespace and value.
	 */
	static void readUnhandledAttribute(SchemaReader reader, Color2 obj) {
		XmpQualifier attribute = new DocumentImpl().createAttributeInternal(reader.getPrefix(), reader.getLocalName(), reader.getNamespaceUri());
		attribute.setValue(reader.getValue());
		if (obj.attributeList == null)
			obj.attributeList = new BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList();
		obj.attributeList.addItem(attribute);
	}

	static void resolveArrayType(SchemaReader reader, Color2 obj) {
		readUnhandledAttribute(reader, obj);
	}

	/**
	 * The xs:boolean value of the current attribute ("true", "false", "1" or "0" within
	 * whitespace). Any other text gives false, with the failure put into innerException[0].
	 */
	static boolean readBoolAttribute(SchemaReader reader, app.arrays.SystemException[] innerException) {
		innerException[0] = null;
		String text = reader.getValue() == null ? "" : reader.getValue().trim();
		if ("true".equals(text) || "1".equals(text))
			return true;
		if ("false".equals(text) || "0".equals(text))
			return false;
		innerException[0] = new app.arrays.SystemException(app.arrays.StringHelper.concatStrings("'", reader.getValue(), "' is not a valid boolean value."));
		return false;
	}

	static boolean isNameValid(SchemaReader reader, app.arrays.SystemException[] innerException) {
		return readBoolAttribute(reader, innerException);
	}

	static boolean isNCName(String name) {
		return CharStringSource.isNCName(name);
	}

	static boolean isAnyUri(String uri) {
		return isNotDoubleHash(uri);
	}

	/**
	 * Files obj under its qualified name in a table of the schema. A second, different object
	 * under the same name is reported as a duplicate and not filed.
	 */
	static void addToTable(BitReader2 qname, XmlNode obj, java.util.Map<BitReader2, XmlNode> table, MapEntry handler) {
		if (qname == null)
			return;
		XmlNode existing = table.get(qname);
		if (existing == null) {
			table.put(qname, obj);
		} else if (existing != obj) {
			obj.appendChild(handler, app.arrays.StringHelper.concatStrings("Duplicate declaration of ", qname.getName(), " in namespace ", qname.getNamespace()));
		}
	}

	/**
	 * Compiles the name of a global component: it must be present and an NCName, and qualified by
	 * the target namespace of its schema it is filed in table. Returns the qualified name, null when
	 * the name is not valid. The component takes the compilation id of the schema.
	 */
	static BitReader2 compileGlobalName(XmlNode obj, MapEntry handler, SchemaNode schema, java.util.Map<BitReader2, XmlNode> table) {
		BitReader2 qname = null;
		if (obj.getName() == null) {
			obj.appendChild(handler, "Required attribute name must be present");
		} else if (isNCName(obj.getName())) {
			qname = new BitReader2(obj.getName(), schema.getTargetNamespace());
		} else {
			obj.appendChild(handler, "attribute name must be NCName");
		}
		addToTable(qname, obj, table, handler);
		schema.values.copyTo(obj.values);
		return qname;
	}

	/**
	 * The xs:QName value of the current attribute: a prefixed name takes the namespace bound to its
	 * prefix where the reader stands, an unprefixed one the default namespace. A value that is no
	 * QName, or whose prefix is not bound, gives BitReader2.EMPTY, with the failure put into
	 * innerException[0].
	 */
	static BitReader2 readQNameAttribute(SchemaReader reader, app.arrays.SystemException[] innerException) {
		return readQName(reader, reader.getValue(), innerException);
	}

	/** The xs:QName text as readQNameAttribute takes it, where the reader stands. */
	static BitReader2 readQName(SchemaReader reader, String text, app.arrays.SystemException[] innerException) {
		innerException[0] = null;
		String value = text == null ? "" : text.trim();
		int colon = value.indexOf(':');
		String prefix = colon < 0 ? "" : value.substring(0, colon);
		String local = value.substring(colon + 1);
		if (colon >= 0 && !isNCName(prefix) || !isNCName(local)) {
			innerException[0] = new app.arrays.SystemException(app.arrays.StringHelper.concatStrings(value, " is an invalid QName. Either name or namespace is not a NCName"));
			return BitReader2.EMPTY;
		}
		String namespace = reader.lookupNamespace(prefix);
		if (namespace == null && colon >= 0) {
			innerException[0] = new app.arrays.SystemException(app.arrays.StringHelper.concatStrings("Namespace Prefix '", prefix, "' could not be resolved"));
			return BitReader2.EMPTY;
		}
		return new BitReader2(local, namespace);
	}

	/** True for the name of a datatype that XML Schema itself defines. */
	static boolean isBuiltInType(BitReader2 name) {
		return RankNotSupportedException.isBuiltInName(name);
	}

	/**
	 * Files obj under its id in the ids of the schema; an id that is no NCName, or that another
	 * object of the schema holds, is reported on obj. A null id is not filed.
	 */
	static void compileId(String id, XmlNode obj, xml.schema.collections.KeyValueTable ids, MapEntry handler) {
		if (id == null)
			return;
		if (!isNCName(id)) {
			obj.appendChild(handler, app.arrays.StringHelper.concatStrings(id, " is not a valid id attribute"));
		} else if (ids.containsKey(id)) {
			obj.appendChild(handler, app.arrays.StringHelper.concatStrings("Duplicate id attribute ", id));
		} else {
			ids.put2(id, obj);
		}
	}

	/**
	 * Moves the reader to the element and checks that it is the schema element named element; then
	 * obj takes its position and source document and true is returned. Another element is reported
	 * as not expected by the reader of typeName and skipped, and false is returned.
	 */
	static boolean readStart(SchemaReader reader, MapEntry handler, Color2 obj, String element, String typeName) {
		reader.moveToElement();
		if (!"http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()) || !element.equals(reader.getLocalName())) {
			XmlNode.buildNode(handler, app.arrays.StringHelper.concatStrings("Should not happen :1: XmlSchema", typeName, ".Read, name=", reader.getName()), null);
			reader.skip();
			return false;
		}
		obj.setLineNumber(reader.getLineNumber());
		obj.setLinePosition(reader.getLinePosition());
		obj.setSourceUri(reader.getSourceUri());
		return true;
	}

	/**
	 * An attribute that the schema element does not have: one of no namespace (but xmlns) or of the
	 * schema namespace is reported, one of another namespace is kept on obj.
	 */
	static void readOtherAttribute(SchemaReader reader, MapEntry handler, Color2 obj, String element) {
		if ("".equals(reader.getNamespaceUri()) && !"xmlns".equals(reader.getName()) || "http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())) {
			XmlNode.buildNode(handler, app.arrays.StringHelper.concatStrings(reader.getName(), " is not a valid attribute for ", element), null);
		} else {
			readUnhandledAttribute(reader, obj);
		}
	}

	/**
	 * Reads the content of a schema element that holds at most an annotation, up to its end tag;
	 * any other child is reported and skipped.
	 */
	static void readAnnotationOnly(SchemaReader reader, MapEntry handler, Color2 obj, String element, String typeName) {
		reader.moveToElement();
		if (reader.isEmptyElement())
			return;
		boolean annotated = false;
		while (reader.readNextElement()) {
			// 15 marks an end element.
			if (reader.getNodeType() == 15) {
				if (!element.equals(reader.getLocalName()))
					XmlNode.buildNode(handler, app.arrays.StringHelper.concatStrings("Should not happen :2: XmlSchema", typeName, ".Read, name=", reader.getName()), null);
				break;
			}
			if (!annotated && "annotation".equals(reader.getLocalName())) {
				Rect2 annotation = Rect2.read(reader, handler);
				if (annotation != null)
					obj.setAnnotation(annotation);
				annotated = true;
			} else {
				reader.raiseInvalidElementError();
			}
		}
	}
}
