/*
 * Reads the spacing kind keyword and value text from the render context and stores them on the
 * node's CountNode member. Nothing changes when no such member is found or the
 * context is null, and the member check comes first. The keyword table turns the attribute text
 * into a position, and that position picks the numeric kind.
 */
package draw.handler;

import app.tree.node.TreeNode;
import app.overlay.SvgUtils;
import css.keywords.KeywordTable;
import app.arrays.TypeUtil;
import xpath.expr.XmlNode;
import app.model2.CountNode;

public class SpacingKindHandler extends AbstractShapeHandler {

    private static final KeywordTable kindKeys =
            new KeywordTable("gap", "value", "unit");

    @Override
    protected final void applyShape(TreeNode node, XmlNode context) {
        CountNode member = TypeUtil.findNode(
                node, CountNode.class);
        if (member == null) {
            return;
        }

        if (context == null) {
            return;
        }

        String kindText = SvgUtils.getAttribute(context.getAttributes(), "text:kind");
        int kindIndex = kindKeys.indexOf(kindText);
        // Keyword positions 0..2 map to kinds 1..3; anything else gives 0.
        int kind = kindIndex == 0 ? 1 : kindIndex == 1 ? 2 : kindIndex == 2 ? 3 : 0;
        member.setCount(kind);

        // The value text is always stored, even when the kind came out as 0.
        member.setName(context.getValue());
    }
}
