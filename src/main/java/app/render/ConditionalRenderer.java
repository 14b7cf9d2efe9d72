/*
 * Filters the tree walk by a selection value. A node and its children render only when it has a
 * Condition, and only if either no selectState is given or the index matches selectState.
 */
package app.render;

import BelmeVia.ILil.BelmeVia.Ilii.image.Pivot;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import app.layout.page.BaseContext;
import xpath.program.IntHolder;
import app.arrays.TypeUtil;

public class ConditionalRenderer extends NodeRenderer {

    /**
     * Does nothing; a conditional node only renders its children.
     *
     * @param context The rendering context.
     * @param element The element to be rendered.
     */
    public void render(BaseContext context, Element2 element) {
    }

    public void renderTree(BaseContext context, Element2 element, IntHolder selectState) {
        // if no state is given process all shapes, otherwise process only shapes that match the state value
        Pivot cond = TypeUtil.findComponent(element, Pivot.class);
        if (cond == null) return; // skip shape if condition node isn't defined
        if (selectState != null) {
            // For example, selectState 2 renders a node with index 2 and skips one with index 1.
            // The same value is passed on, so nested conditional nodes are filtered against it
            // too.
            if (selectState.getValue() != cond.getIndex()) return; // skip shape if condition state is not matching
        }

        super.renderTree(context, element, selectState);
    }

    public void postRender(BaseContext context, Element2 element) {
    }

}
