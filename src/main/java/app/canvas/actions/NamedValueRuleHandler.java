/*
 * Draws a LabelNode's text before its node is visited, using the scene's current scope paint
 * rather than any paint held on the node.
 */
package app.canvas.actions;

import app.model2.LabelNode;
import app.overlay.OverlayFactory;
import app.paint.Paint2;
import app.tree.node.TreeNode;
import app.ui.textflow.SceneState;
import app.ui.textflow.Walker;
import css.values.ComponentLookup;
import app.arrays.TypeUtil;

public class NamedValueRuleHandler extends Walker {
  @Override
  protected final void preVisit(SceneState ctx, TreeNode treeNode) {
    LabelNode labelNode = TypeUtil.getOfType(treeNode, LabelNode.class);
    if (labelNode == null)
      return; 
    // With no text there is nothing to draw, and unlike NamedRuleHandler no position is moved.
    if (labelNode.getText() == null)
      return; 
    Paint2 paint = ctx.getScope();
    // The scene's scanning flag is passed through to drawText.
    ctx.getQueue().layoutText(labelNode.getText(), OverlayFactory.createSymbol(paint.getFont()), paint.getColor(), paint.getAlpha(), paint.getTextSize(), ctx.isScanning());
  }
}
