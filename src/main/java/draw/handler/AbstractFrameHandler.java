/*
 * Defines the fixed order for frame handlers: prepare the node, render its children through the
 * document, then finish. Subclasses fill in prepare, and may override finish, which by default
 * does nothing.
 */
package draw.handler;

import app.tree.node.TreeNode;
import app.odf.page.OdfPageDocument;
import xpath.expr.XmlNode;

public abstract class AbstractFrameHandler {

    protected void finish(OdfPageDocument document, TreeNode node, XmlNode context) {
    }

    public void apply(OdfPageDocument document, TreeNode node, XmlNode context) {
        prepare(document, node, context);
        // This step reads options from the context, so apply relies on a non-null context.
        document.buildNodes(context.getChildNodes(), node.getChildren(), node);
        finish(document, node, context);
    }

    protected abstract void prepare(OdfPageDocument document, TreeNode node, XmlNode context);
}
