/*
 * Abstract CurveSegment subtype carrying a package-visible reference to its SchemaDocument.
 */
package xpath.expr;

public abstract class AbstractSchemaNode extends CurveSegment {

  SchemaDocument rootNode;

  protected AbstractSchemaNode() {}
}
