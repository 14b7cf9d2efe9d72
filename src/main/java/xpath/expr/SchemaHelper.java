/*
 * Attribute helpers of the schema readers of this package: the xs:boolean value of a fixed
 * attribute, and keeping an attribute of another namespace on the component it was found on.
 */
package xpath.expr;

import app.array2.StringUtils2;
import psd.error.SystemException;
import xml.schema.model.SchemaReader;

final class SchemaHelper {
	private SchemaHelper() {
	}

	/**
	 * "true", "false", "1" or "0" within whitespace; any other text gives false, with the failure put
	 * into innerException[0].
	 */
	static boolean readFixed(SchemaReader reader, SystemException[] innerException) {
		innerException[0] = null;
		String text = reader.getValue() == null ? "" : reader.getValue().trim();
		if ("true".equals(text) || "1".equals(text))
			return true;
		if ("false".equals(text) || "0".equals(text))
			return false;
		innerException[0] = new SystemException(StringUtils2.concatStrings("'", reader.getValue(), "' is not a valid boolean value."));
		return false;
	}

	/** Keeps the current attribute, with its name, namespace and value, on obj. */
	static void processAttribute(SchemaReader reader, xml.schema.model.XmlNode obj) {
		xml.schema.model.XmpQualifier attribute = new xml.schema.model.DocumentImpl().createAttributeInternal(reader.getPrefix(), reader.getLocalName(), reader.getNamespaceUri());
		attribute.setValue(reader.getValue());
		obj.getAttributes().addItem(attribute);
	}

	static void applyStyleName(SchemaReader reader, xml.schema.model.XmlNode obj) {
		processAttribute(reader, obj);
	}

	/**
	 * The qualified name the current attribute gives, its prefix resolved where the reader stands.
	 * A value that is no QName, or whose prefix is not bound, gives the empty name, with the failure
	 * put into innerException[0].
	 */
	static QName readQName(SchemaReader reader, SystemException[] innerException) {
		innerException[0] = null;
		String value = reader.getValue() == null ? "" : reader.getValue().trim();
		int colon = value.indexOf(':');
		String prefix = colon < 0 ? "" : value.substring(0, colon);
		String localName = value.substring(colon + 1);
		if ((colon >= 0 && !AcroFont.isNCName(prefix)) || !AcroFont.isNCName(localName)) {
			innerException[0] = new SystemException(StringUtils2.concatStrings("'", value, "' is not a valid QName."));
			return QName.LOCK;
		}
		String namespace = reader.lookupNamespace(prefix);
		if (namespace == null) {
			if (colon >= 0) {
				innerException[0] = new SystemException(StringUtils2.concatStrings("Namespace Prefix '", prefix, "' could not be resolved"));
				return QName.LOCK;
			}
			namespace = "";
		}
		return new QName(localName, namespace);
	}

	/** Whether name is a qualified name with a local part. */
	static boolean checkQName(QName name) {
		return name != null && name.getLocalName() != null && name.getLocalName().length() > 0;
	}

	/**
	 * Files obj under its id in the ids of the schema; an id that is no NCName or is already taken
	 * is reported. A component without id is not filed.
	 */
	static void compileId(String id, CurveSegment obj, java.util.Map<String, SchemaObject> ids, CompositeNode handler) {
		if (id == null)
			return;
		if (!AcroFont.isNCName(id))
			obj.reportError(handler, StringUtils2.concatStrings(id, " is not a valid id attribute"));
		else if (ids.containsKey(id))
			obj.reportError(handler, StringUtils2.concatStrings("Duplicate id attribute ", id));
		else
			ids.put(id, obj);
	}
}
