/*
 * Finds the XmlTypeMapping of a type: one mapping a type, made on first use and kept. A type with a
 * type code of its own (boolean, char, the numbers, DateTime, String) maps as a primitive; every
 * mapping takes the type's name as its element name, and a list takes "ArrayOf" and its item's
 * element name with the first letter in upper case.
 */
package xml.schema.model;

import app.arrays.TypeInfo;
import java.util.HashMap;
import java.util.Map;

final class TypeMappings
{
	private static final Map<TypeInfo, XmlTypeMapping> mappings = new HashMap<TypeInfo, XmlTypeMapping>();

	private TypeMappings()
	{
	}

	static synchronized XmlTypeMapping mappingOf(TypeInfo type)
	{
		XmlTypeMapping mapping = mappings.get(type);
		if (mapping == null)
		{
			mapping = new XmlTypeMapping(type, type.getMemberName(), TypeInfo.getTypeCode(type) > 1);
			mappings.put(type, mapping);
		}
		return mapping;
	}

	static String elementNameOf(String itemName)
	{
		return "ArrayOf" + Character.toUpperCase(itemName.charAt(0)) + itemName.substring(1);
	}
}
