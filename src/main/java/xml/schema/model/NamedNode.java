/*
 * Schema exception subtype whose package-private constructor passes location, symbols, details,
 * invalid node and cause unchanged to SchemaException.
 */
package xml.schema.model;

import app.arrays.SystemException;

public class NamedNode extends SchemaException {
	NamedNode(String location, Object symbols, String details, XmlNode invalidNode,
			SystemException innerException) {
		super(location, symbols, details, invalidNode, innerException);
	}
}
