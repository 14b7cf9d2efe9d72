/*
 * Builds a run of spaces whose length comes from the text:c attribute and stores it as the text of
 * the node's NameNode. The context's own text follows the spaces only when the options count is 0.
 */
package draw.handler;

import app.tree.node.TreeNode;
import app.overlay.SvgUtils;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import xpath.expr.XmlNode;
import app.model2.NameNode;

public class SpaceRunHandler extends AbstractShapeHandler {

    @Override
    protected final void applyShape(TreeNode node, XmlNode context) {
        NameNode nameNode = TypeUtil.findNode(
                node, NameNode.class);
        if (nameNode == null) {
            return;
        }

        if (context == null) {
            return;
        }

        // A missing or non-positive count gives an empty run, because the loop below does not
        // execute.
        int space = TypeUtil.toInt(SvgUtils.readLength(context.getAttributes(), "text:c", StringUtils2.Empty));

        String count = StringUtils2.Empty;
        for (
                int t = 0;
                t < space;
                t++) {
            count = StringUtils2.concat(count, " ");
        }

        // With 3 spaces, context text "ab" and an options count of 0, the stored text is "   ab".
        // With any other count it is just "   ".
        nameNode.setName(context.getChildNodes().childCount() == 0 ? StringUtils2.concat(count, context.getValue()) : count);
    }
}
