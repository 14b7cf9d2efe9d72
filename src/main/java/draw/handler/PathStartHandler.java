/*
 * Parses an element's svg:d path into a NodeArrayNode, scaling it from its viewBox to a fixed size
 * of 11.820001 units on each axis. It does not go through the shape style setup.
 */
package draw.handler;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.model2.NodeArrayNode;
import app.odf.page.OdfPageDocument;
import app.arrays.TypeUtil;
import app.overlay.PathDataParser;
import app.overlay.SvgUtils;
import xpath.expr.XmlNode;
import app.tree.node.TreeNode;

public class PathStartHandler extends AbstractFrameHandler {
  @Override
  protected final void prepare(OdfPageDocument document, TreeNode node, XmlNode context) {
    NodeArrayNode path = TypeUtil.lookup(node, NodeArrayNode.class);
    if (path == null) {
      return;
    }
    String pathData = SvgUtils.getAttribute(context.getAttributes(), "svg:d");
    SvgUtils.getAttribute(context.getAttributes(), "draw:name");
    // Each axis scale is 11.820001 divided by the viewBox size; for example, a viewBox 100 wide
    // gives about 0.1182 horizontally.
    RectangleF srcBounds2 = RectangleF.fromRectangle(SvgUtils.readViewBox(context.getAttributes()));
    if (srcBounds2.getWidth() == 0 || srcBounds2.getHeight() == 0) {
      return;
    }
    path.setNodes(PathDataParser.parse(
            pathData,
            path,
            11.820001F / srcBounds2.getWidth(),
            11.820001F / srcBounds2.getHeight(),
            MutablePoint.newOrigin(),
            true));
  }
}
