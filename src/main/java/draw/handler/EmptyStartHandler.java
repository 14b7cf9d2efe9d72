/*
 * Frame handler whose prepare step does nothing; since it extends AbstractFrameHandler directly,
 * none of the shape style, marker or transform setup runs.
 */
package draw.handler;

import app.odf.page.OdfPageDocument;
import xpath.expr.XmlNode;
import app.tree.node.TreeNode;

public class EmptyStartHandler extends AbstractFrameHandler {
  @Override
  protected final void prepare(OdfPageDocument document, TreeNode node, XmlNode context) {
  }
}
