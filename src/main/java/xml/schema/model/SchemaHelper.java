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
}
