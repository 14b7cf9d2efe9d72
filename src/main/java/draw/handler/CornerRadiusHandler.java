/*
 * Reads the corner radius in cm units from the context, multiplies it by a fixed factor and stores
 * it as the width of the node's MetricNode. Nothing changes when that node or the context is
 * missing.
 */
package draw.handler;

import app.tree.node.TreeNode;
import app.overlay.SvgUtils;
import app.arrays.TypeUtil;
import xpath.expr.XmlNode;
import app.model2.MetricNode;

public class CornerRadiusHandler extends AbstractShapeHandler {

    @Override
    protected final void applyShape(TreeNode node, XmlNode context) {
        MetricNode metric = TypeUtil.findNode(
                node, MetricNode.class);
        if (metric == null) {
            return;
        }

        if (context == null) {
            return;
        }

        // A radius of 2 is stored as 78.8.
        float radius = SvgUtils.readLength(context.getAttributes(), "draw:corner-radius", "cm") * 39.4f;
        metric.setWidth(radius);
    }
}
