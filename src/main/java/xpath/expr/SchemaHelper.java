/*
 * Attribute helpers of the schema readers of this package: the xs:boolean value of a fixed
 * attribute, and keeping an attribute of another namespace on the component it was found on; and
 * the attribute uses of a complex type or attribute group.
 */
package xpath.expr;

import app.array2.StringUtils2;
import psd.error.SystemException;
import xml.schema.model.NodeList2;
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
	 * Validates the attributes and attribute group references of a complex type or attribute group,
	 * in order, and files the attribute uses they give into uses by qualified name. An attribute
	 * group reference names the redefined group when its name matches, else a global group of the
	 * schema; that group is validated first and brings in its own uses and wildcard. The own
	 * wildcard, else the first one a group brings, goes to anyAttributeUse[0]. Prohibited uses are
	 * left out, and a second use of one name is an error unless restriction is set, where it
	 * restates the use of the base type and replaces it. Returns the errors found.
	 */
	static int computeSize(ObjectMap uses, CompositeNode handler, SchemaDocument schema, NodeList2 attributes,
			PointPosition anyAttribute, PointPosition[] anyAttributeUse, AttributeGroup redefined, boolean restriction) {
		int errors = 0;
		if (anyAttribute != null && anyAttributeUse[0] == null)
			anyAttributeUse[0] = anyAttribute;
		for (Object member : attributes) {
			if (member instanceof PathList) {
				PathList attribute = (PathList) member;
				errors += attribute.applyStyleName(handler, schema);
				if (!restriction && uses.containsKey(attribute.getQualifiedName()))
					attribute.reportError(handler, StringUtils2.concatStrings("Duplicate attributes was found for '", attribute.getQualifiedName(), "'"));
				else if (attribute.getUse() != PathList.USE_PROHIBITED)
					uses.put(attribute.getQualifiedName(), attribute);
			} else if (member instanceof AttributeGroupRef) {
				AttributeGroupRef ref = (AttributeGroupRef) member;
				AttributeGroup group = redefined != null && ref.getRef().equals(redefined.getQualifiedName()) ? redefined
						: (AttributeGroup) schema.getAttributeGroups().get(ref.getRef());
				if (group == null) {
					ref.reportError(handler, StringUtils2.concatStrings("Referenced attribute group ", ref.getRef(), " was not found in the corresponding schema."));
					continue;
				}
				if (group.hasRef) {
					group.reportError(handler, StringUtils2.concatStrings("Attribute group recursion was found: ", ref.getRef()));
					continue;
				}
				try {
					group.hasRef = true;
					errors += group.applyStyleName(handler, schema);
				} finally {
					group.hasRef = false;
				}
				if (anyAttributeUse[0] == null)
					anyAttributeUse[0] = group.getAnyAttributeResolved();
				for (Object use : group.getCompiledState().values()) {
					PathList attribute = (PathList) use;
					if (!restriction && uses.containsKey(attribute.getQualifiedName()))
						ref.reportError(handler, StringUtils2.concatStrings("Duplicate attributes was found for '", attribute.getQualifiedName(), "'"));
					else
						uses.put(attribute.getQualifiedName(), attribute);
				}
			}
		}
		return errors;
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
