/*
 * Frame handler for LeafModel nodes that looks up the bounds held by the parent container. It does
 * nothing for other node types or a null context.
 */
package draw.handler;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.model2.ContainerNode;
import app.model2.LeafModel;
import app.odf.page.OdfPageDocument;
import app.arrays.TypeUtil;
import xpath.expr.XmlNode;
import app.tree.node.TreeNode;

public class GroupRefreshHandler extends AbstractFrameHandler {
  @Override
  protected final void prepare(OdfPageDocument document, TreeNode node, XmlNode context) {
    LeafModel sequence = TypeUtil.lookup(node, LeafModel.class);
    if (sequence == null) {
      return;
    }
    if (context == null) {
      return;
    }
    ContainerNode parentHolder = TypeUtil.lookup(sequence.getParent(), ContainerNode.class);
    // If the parent is not a ContainerNode, RectangleF.empty() is used instead of the container's
    // properties, so copy() is never called on a missing value.
    RectangleF cachedBounds = parentHolder != null ? parentHolder.getProperties() : RectangleF.empty();
    cachedBounds.copy();
  }
}
