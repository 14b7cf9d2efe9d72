/*
 * Reads SVG path data from the context, stores it on the node's ListHolder, and then rebuilds the
 * holder's path scaled from the view box to the holder's own bounds. It returns early when no
 * ListHolder is found or the context is null. The raw path data must be stored before the rebuild,
 * because the scaling step reads it back from the holder.
 */
package draw.handler;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.tree.node.TreeNode;
import app.overlay.PathDataParser;
import app.overlay.SvgUtils;
import app.arrays.TypeUtil;
import xpath.expr.XmlNode;
import app.model2.ListHolder;

public class PathHandler extends AbstractShapeHandler {

    @Override
    protected final void applyShape(TreeNode node, XmlNode context) {
        ListHolder holder = TypeUtil.findNode(
                node, ListHolder.class);
        if (holder == null) {
            return;
        }

        if (context == null) {
            return;
        }

        holder.setName(SvgUtils.getAttribute(context.getAttributes(), "svg:d"));
        // These attributes are read but not applied.
        String styleName = SvgUtils.getAttribute(context.getAttributes(), "draw:style-name");
        String layer = SvgUtils.getAttribute(context.getAttributes(), "draw:layer");
        String textStyleName = SvgUtils.getAttribute(context.getAttributes(), "draw:text-style-name");

        Rect2 bounds = SvgUtils.readViewBox(context.getAttributes());

        // The scale is the holder's bounds size over the view box size. For example, a holder 200
        // wide and a view box 100 wide give scaleX 2.0. A view box width of zero or less keeps
        // scale 1 and avoids dividing by zero.
        double scaleX = bounds.getWidth() > 0 ? (double) holder.getProperties().getWidth() / bounds.getWidth() : 1;
        double scaleY = bounds.getHeight() > 0 ? (double) holder.getProperties().getHeight() / bounds.getHeight() : 1;

        MutablePoint origin = holder.getProperties().getLocation();

        // The scaled path is built around the holder's bounds position, passed as a copy.
        holder.setNodes(PathDataParser.parse(holder.getName(), holder, scaleX, scaleY, origin.copy(), true));
    }
}
