/*
 * Adds a node's BytesNode data to the scene queue as an image filling the rectangle built from the
 * scene config's location and size. Nodes without the component, or with null data, add nothing.
 */
package app.canvas.actions;

import css.values.ComponentLookup;
import app.ui.textflow.SceneState;
import app.ui.textflow.Walker;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.model2.BytesNode;
import app.tree.node.TreeNode;

public class ClipRegionAction extends Walker {
   @Override
   protected final void preVisit(SceneState state, TreeNode node) {
      BytesNode image = ComponentLookup.getComponent(node, BytesNode.class);
      if (image == null) {
         return;
      }

      if (image.getData() != null) {
         RectangleF config = state.getConfig();
         MutablePoint location = config.getLocation();
         state.getQueue().addImage(new RectangleF(location, config.getSize()), image.getData());
      }

   }
}
