/*
 * Lays out a styled container by insetting its bounds by margins read from its style, then starts
 * a layout on the queue. It then hands over to layoutChildren. prepare resets the queue when the
 * node is left.
 */
package app.canvas.actions;

import app.arrays.TypeUtil;
import app.ui.textflow.SceneState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SizeF;
import app.model2.ContainerNode;
import app.tree.node.TreeNode;

abstract class MarginLayoutRule extends LayoutRule {

    @Override
    protected final void applyLayout(SceneState sceneState, TreeNode node) {

        final ContainerNode group = TypeUtil.findOfType(node, ContainerNode.class);

        if (group == null) {
            return;
        }

        if (group.getStyle() != null) {
            // The margins come from four style values: top from glow radius, left from stroke
            // width, right from miter limit and bottom from shadow blur.
            float tm = group.getStyle().getGlowRadius();
            float lm = group.getStyle().getStrokeWidth();
            float rm = group.getStyle().getMiterLimit();
            float bm = group.getStyle().getShadowBlur();

            // content area inside the margins
            final RectangleF rect = new RectangleF(
                    group.getProperties().getLeft() + lm,
                    group.getProperties().getTop() + tm,
                    group.getProperties().getWidth() - (lm + rm),
                    group.getProperties().getHeight() - (tm + bm)
            );

            // Example: left 10, top 20 and size 100 by 50, with margins left 5, right 5, top 2 and
            // bottom 3, gives bounds at 15, 22 of size 90 by 45.
            sceneState.setBounds(rect);
            sceneState.getQueue().getState().setOffset(group.getProperties().getLocation());

            sceneState.setBuffer(SizeF.createEmpty());
            sceneState.getQueue().beginLayout(group.getProperties(), rect,
                    group.getStyle().getStyleFlags(), group.getStyle().getTransform());
        }

        // Called for any container, styled or not.
        layoutChildren(sceneState, node);
    }

    protected abstract void layoutChildren(SceneState sceneState, TreeNode node);

    @Override
    protected final void prepare(SceneState sceneState, TreeNode node) {
        ContainerNode group = TypeUtil.findOfType(node, ContainerNode.class);
        if (group == null) {
            return;
        }
        if (group.getStyle() != null) {
            // Runs from LayoutRule.postVisit, before the saved style is restored.
            sceneState.getQueue().finishLayout();
        }
    }
}
