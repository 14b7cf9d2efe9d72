/*
 * Base of the schema components that the schema classes of this package build and file by name:
 * the schema object of xml.schema.model, with its position, parent and source document.
 */
package xpath.expr;

public abstract class SchemaObject extends xml.schema.model.XmlNode {
}
