/*
 * The constructor takes a snapshot of a RenderContext's drawing settings and can then put the
 * context into a fixed default state. apply writes the snapshot back to a context. The parent
 * field links this snapshot to another one that callers set and read; nothing in this class
 * follows that link.
 */
package app.geom.path;

import app.canvas.Point2;
import app.canvas.RenderContext;
import app.canvas.ColorSpaces;

import java.awt.Shape;

public final class RenderState {
   private int alphaMode;
   private int flatnessMode;
   private int blendMode;
   private int miterLimit;
   private int strokeStyle;
   private int joinStyle;
   private float lineJoin;
   private int lineCap;
   private Transform2D transform3;
   private Transform2D dash;
   private int fillRule;
   private Shape clip;
   /**
    * This initial Point2 is always replaced in the constructor by the context's getPaint2 value.
    */
   private Point2 transform = new Point2();
   private RenderState parent = null;

   public RenderState(RenderContext renderContext, Transform2D screenTransform, boolean resetGraphics) {
      this.blendMode = renderContext.getHeight();
      this.fillRule = renderContext.getCapStyle();
      this.clip = renderContext.getGraphics2D().getClip();
      this.miterLimit = renderContext.getAntialias();
      this.lineJoin = renderContext.getDashPhase();
      this.lineCap = renderContext.getWidth();
      this.joinStyle = renderContext.getJoinStyle();
      this.transform = renderContext.getPaint2();
      this.strokeStyle = renderContext.getStrokeStyle();
      this.dash = renderContext.getTransformCopy();
      this.transform3 = renderContext.getTransform3();
      // A missing transform is replaced with an identity copy, so apply never passes null to
      // setTransform3.
      if(this.transform3 == null) {
         this.transform3 = Transform2D.IDENTITY.copy();
      }

      this.alphaMode = renderContext.getClipCount();
      this.flatnessMode = renderContext.getRenderHints();
      // All values are captured before this reset, so a later apply restores the pre-reset
      // settings. The stroke width and render hint are set to zero inside a save/restore pair, and
      // the other settings get fixed values. The transform is then concatenated first with one
      // built from the captured dash transform, lineCap and lineJoin, and after that with the
      // screen transform.
      if(resetGraphics) {
         renderContext.save();
         renderContext.setStrokeWidth(0);
         renderContext.setRenderHint(0);
         renderContext.restore();
         renderContext.setBlendMode(3);
         renderContext.setMiterLimit(1.0F);
         renderContext.setStrokeStyle(1);
         renderContext.setJoinStyle(0);
         renderContext.setInterpolation(3);
         renderContext.transform3(ColorSpaces.getDeviceTransform(this.dash.getTransform(), this.lineCap, this.lineJoin));
         renderContext.transform3(screenTransform.getTransform());
         renderContext.setCapStyle(4);
         renderContext.setFillRule(0);
      }

   }

   public final void setParent(RenderState parent) {
      this.parent = parent;
   }

   public final RenderState getParent() {
      return this.parent;
   }

   /**
    * Each captured value goes back through the setter paired with its getter in the constructor.
    * For example, the getHeight value stored in blendMode returns through setStrokeWidth.
    */
   public final void apply(RenderContext renderContext) {
      renderContext.setStrokeWidth(this.blendMode);
      renderContext.setRenderHint(this.fillRule);
      renderContext.getGraphics2D().setClip(this.clip);
      renderContext.setBlendMode(this.miterLimit);
      renderContext.setMiterLimit(this.lineJoin);
      renderContext.setStrokeStyle(this.lineCap);
      renderContext.setJoinStyle(this.joinStyle);
      renderContext.setBrush(this.transform);
      renderContext.setInterpolation(this.strokeStyle);
      renderContext.concatenate2(this.dash);
      renderContext.setTransform3(this.transform3);
      renderContext.setCapStyle(this.alphaMode);
      renderContext.setFillRule(this.flatnessMode);
   }
}
