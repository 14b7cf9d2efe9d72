/*
 * For a CountNode that has a label, widens the scene buffer by the label's advance, measured in a
 * font built from the holder's font, and keeps the buffer's height. In mode 3 it also lays out a
 * single space over the holder's index range and maximum width.
 */
package app.canvas.actions;

import app.overlay.OverlayFactory;
import app.ui.textflow.SceneState;
import drawing.paint.MeasuredFont;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SizeF;
import app.model2.CountNode;
import app.tree.node.TreeNode;

/**
 * Drawing pass for adding a label.
 */
public class LabelDrawCommand extends LayoutRule {

    @Override
    protected final void applyLayout(SceneState inState, TreeNode inNode) {
        CountNode vPrefix = TypeUtil.findNode(inNode, CountNode.class);
        if (vPrefix == null) {
            return;
        } else if (vPrefix.getName() == null) {
            return;
        } else {
            MeasuredFont vFont = OverlayFactory.createSymbol(vPrefix.getStyle().getFont());
            // A new SizeF replaces the old buffer. For example, a buffer 40 wide and a label
            // advance of 12 give a buffer 52 wide with the same height.
            inState.setBuffer(new SizeF((inState.getBuffer().getWidth() + vFont.createOutline(vPrefix.getName())
                    .getWidth()), inState.getBuffer().getHeight()));
            if (vPrefix.getCount() == 3) {
                inState.getQueue().layoutText(" ", vFont, vPrefix.getStyle().getColor(),
                        vPrefix.getStyle().getAlpha(), vPrefix.getStyle().getTextSize(), false);
            }
            return;
        }
    }
}
