/*
 * Copies the context text onto the node's LabelNode before the frame is rendered, but only for
 * context kind 3. In every other case the label is left untouched, including a missing label or a
 * null context.
 */
package draw.handler;

import app.tree.node.TreeNode;
import app.odf.page.OdfPageDocument;
import app.arrays.TypeUtil;
import xpath.expr.XmlNode;
import app.model2.LabelNode;

public class TypedFrameHandler extends AbstractFrameHandler {

    @Override
    protected final void prepare(
            OdfPageDocument document, TreeNode node, XmlNode context) {
        LabelNode label = TypeUtil.findNode(
                node, LabelNode.class);
        if (label == null) {
            return;
        }

        if (context == null) {
            return;
        }

        // Any other kind skips the text copy, and the base class still renders the frame
        // afterwards.
        if (context.getNodeType() != 3) {
            return;
        }

        label.setText(context.getValue());
    }
}
