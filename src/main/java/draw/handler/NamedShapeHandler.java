/*
 * Frame handler for TypedModel nodes that reads the element's name, style name and master page
 * name when a render context is present. It does no style or geometry setup.
 */
package draw.handler;

import app.model2.TypedModel;
import app.odf.page.OdfPageDocument;
import app.arrays.TypeUtil;
import app.overlay.SvgUtils;
import xpath.expr.XmlNode;
import app.tree.node.TreeNode;

public class NamedShapeHandler extends AbstractFrameHandler {
  @Override
  protected final void prepare(OdfPageDocument document, TreeNode node, XmlNode context) {
    // Nodes that are not TypedModel return here before any attribute is read.
    TypedModel named = TypeUtil.lookup(node, TypedModel.class);
    if (named == null) {
      return;
    }
    if (context == null) {
      return;
    }
    SvgUtils.getAttribute(context.getAttributes(), "draw:name");
    SvgUtils.getAttribute(context.getAttributes(), "draw:style-name");
    SvgUtils.getAttribute(context.getAttributes(), "draw:master-page-name");
  }
}
