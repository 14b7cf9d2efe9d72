/*
 * Base of the scene tree. Each node has a name, a visibility flag, a parent link and an ElementList
 * bound to itself, and subclasses supply accept for visitor traversal.
 */
package app.chart.layout;

import app.array2.StringUtils2;
import app.canvas.FloatPoint;
import drawing.paint.Matrix;

public abstract class SceneNode {
   private String name;
   private boolean visible;
   private ElementList transform;
   private SceneNode parent;

   public void setName(String name) {
      this.name = name;
   }

   public boolean isVisible() {
      return this.visible;
   }

   public abstract void accept(ElementVisitor visitor);

   /**
    * Nodes without geometry leave max and min untouched. The one-element arrays let an override
    * put a different point in place.
    */
   public void transformPoints(FloatPoint[] max, FloatPoint[] min, Matrix matrix) {
   }

   public void setVisible(boolean visible) {
      this.visible = visible;
   }

   public SceneNode getParent() {
      return this.parent;
   }

   public ElementList getTransform() {
      return this.transform;
   }

   public String getName() {
      return this.name;
   }

   public void setParent(SceneNode parent) {
      this.parent = parent;
   }

   /**
    * A new node starts visible, with an empty name and no parent.
    */
   protected SceneNode() {
      this.name = StringUtils2.Empty;
      this.transform = new ElementList(this);
      this.visible = true;
   }
}
