/*
 * Reads arc angles and the arc kind from the context attributes and stores them on the node's
 * NumberNode, changing nothing when that node or the context is missing. Both angles are changed
 * before storing: the start angle is flipped around 360 and a zero end angle becomes a full turn.
 */
package draw.handler;

import app.tree.node.TreeNode;
import app.overlay.SvgUtils;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import xpath.expr.XmlNode;
import app.model2.NumberNode;

public class ArcHandler extends AbstractShapeHandler {

    @Override
    protected final void applyShape(TreeNode node, XmlNode context) {
        NumberNode number = TypeUtil.findNode(
                node, NumberNode.class);
        if (number == null) {
            return;
        }

        if (context == null) {
            return;
        }

        float startAngle = SvgUtils.readLength(context.getAttributes(), "draw:start-angle", StringUtils2.Empty);
        float endAngle = SvgUtils.readLength(context.getAttributes(), "draw:end-angle", StringUtils2.Empty);
        String kind = SvgUtils.getAttribute(context.getAttributes(), "draw:kind");

        number.setCount(SvgUtils.shapeKindOf(kind));
        // A start of 90 is stored as 270, and 0 stays 0 rather than becoming 360.
        number.setMinValue(startAngle != 0 ? 360 - startAngle : 0);
        // A missing or zero end angle is stored as 360, so the arc runs a full circle; any other
        // value is kept as read.
        number.setMaxValue(!(endAngle != 0) ? 360 : endAngle);
    }
}
