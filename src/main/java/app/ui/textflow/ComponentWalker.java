/*
 * Walker whose pre-visit acts only on TypedModel nodes, giving the queue's builder a fresh Matrix
 * as its base state. Other nodes leave the state untouched.
 */
package app.ui.textflow;

import app.model2.TypedModel;
import drawing.paint.Matrix;
import app.tree.node.TreeNode;
import app.arrays.TypeUtil;

public class ComponentWalker extends Walker {

    @Override
    protected final void preVisit(SceneState state, TreeNode elm) {
        TypedModel child = TypeUtil.tryCast(elm, TypedModel.class);

        if (child == null) {
            return;
        }

        state.getQueue().getState().setBaseState(new Matrix());
    }
}
