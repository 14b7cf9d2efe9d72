/*
 * Abstract CurveSegment subtype carrying a package-visible reference to its RootSchema.
 */
package xpath.expr;

public abstract class AbstractSchemaNode extends CurveSegment {

  RootSchema rootNode;

  protected AbstractSchemaNode() {}
}
