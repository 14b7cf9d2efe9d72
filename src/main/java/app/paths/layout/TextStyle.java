/*
 * Holds the mutable drawing state for a run of text: font values, sizing, alignment, offsets and
 * several affine matrices. Most setters simply replace a value or reference. Offsets are reachable
 * only inside the package. copy() derives a new style that shares every object except the font
 * handle.
 */
package app.paths.layout;

import font.table.AffineMatrix;
import pdf.function.FunctionBase;
import pdf.function.ThreeValueFunction;
import app.font.model.FontModel;

public final class TextStyle {
   private ContentProcessor.OperationHandle font;
   private String fontFamily;
   private FontModel paint;
   /**
    * Spacing, size and opacity start at zero until they are set.
    */
   private float spacing = 0.0F;
   private float fontSize = 0.0F;
   private int align = 0;
   /**
    * Each new style gets its own DefaultFunction(0.0, 0.0, 0.0, true) as its default features.
    */
   private FunctionBase features = new ThreeValueFunction(0.0D, 0.0D, 0.0D, true);
   /**
    * Width defaults to 100 and scaleFactor to 1, unlike the other numeric fields, which start at
    * zero.
    */
   private float width = 100.0F;
   private AffineMatrix transform;
   private float opacity = 0.0F;
   private AffineMatrix baseTransform;
   private float lineHeight;
   private double offsetX;
   private double offsetY;
   /**
    * Clip and mask stay null until a setter supplies a matrix, and copy() carries the null along.
    */
   private AffineMatrix clipPath = null;
   private AffineMatrix maskPath = null;
   private float scaleFactor = 1.0F;
   private Object userData = null;

   public TextStyle() {
      this.lineHeight = 0.0F;
      this.offsetX = 0.0D;
      this.offsetY = 0.0D;
      // Both matrices start as the identity [1, 0, 0, 1, 0, 0], but as separate instances, so a
      // new style never begins with them shared.
      this.transform = new AffineMatrix(new double[]{1.0D, 0.0D, 0.0D, 1.0D, 0.0D, 0.0D});
      this.baseTransform = new AffineMatrix(new double[]{1.0D, 0.0D, 0.0D, 1.0D, 0.0D, 0.0D});
   }

   public final AffineMatrix getBaseTransform() {
      return this.baseTransform;
   }

   public final ContentProcessor.OperationHandle getFont() {
      return this.font;
   }

   public final float getFontSize() {
      return this.fontSize;
   }

   public final float getSpacing() {
      return this.spacing;
   }

   public final void setFontFamily(String fontFamily) {
      this.fontFamily = fontFamily;
   }

   public final FontModel getPaint() {
      return this.paint;
   }

   public final void setMaskPath(AffineMatrix maskPath) {
      this.maskPath = maskPath;
   }

   public final float getScaleFactor() {
      return this.scaleFactor;
   }

   public final float getWidth() {
      return this.width;
   }

   public final void setFont(ContentProcessor.OperationHandle font) {
      this.font = font;
   }

   public final void setSpacing(float spacing) {
      this.spacing = spacing;
   }

   // Copies every property except the font handle.
   final TextStyle copy() {
      TextStyle copy = new TextStyle();
      copy.spacing = this.spacing;
      copy.align = this.align;
      copy.lineHeight = this.lineHeight;
      copy.scaleFactor = this.scaleFactor;
      copy.paint = this.paint;
      copy.fontFamily = this.fontFamily;
      copy.fontSize = this.fontSize;
      copy.features = this.features;
      copy.width = this.width;
      copy.baseTransform = this.baseTransform;
      copy.transform = this.transform;
      copy.opacity = this.opacity;
      copy.offsetX = this.offsetX;
      copy.offsetY = this.offsetY;
      copy.maskPath = this.maskPath;
      copy.clipPath = this.clipPath;
      copy.userData = this.userData;
      return copy;
   }

   /**
    * Offsets start at 0 and can be set only from within the package.
    */
   final void setOffsetX(double offsetX) {
      this.offsetX = offsetX;
   }

   final void setOffsetY(double offsetY) {
      this.offsetY = offsetY;
   }

   public final void setClipPath(AffineMatrix clipPath) {
      this.clipPath = clipPath;
   }

   public final void setAlign(int align) {
      this.align = align;
   }

   final double getOffsetX() {
      return this.offsetX;
   }

   public final int getAlign() {
      return this.align;
   }

   public final String getFontFamily() {
      return this.fontFamily;
   }

   public final void setBaseTransform(AffineMatrix baseTransform) {
      this.baseTransform = baseTransform;
   }

   public final void setOpacity(float opacity) {
      this.opacity = opacity;
   }

   public final void setFeatures(FunctionBase features) {
      this.features = features;
   }

   final double getOffsetY() {
      return this.offsetY;
   }

   public final void setPaint(FontModel paint) {
      this.paint = paint;
   }

   public final void setScaleFactor(float scaleFactor) {
      this.scaleFactor = scaleFactor;
   }

   public final AffineMatrix getTransform() {
      return this.transform;
   }

   public final void setLineHeight(float lineHeight) {
      this.lineHeight = lineHeight;
   }

   public final float getOpacity() {
      return this.opacity;
   }

   public final void setTransform(AffineMatrix transform) {
      this.transform = transform;
   }

   public final FunctionBase getFeatures() {
      return this.features;
   }

   public final AffineMatrix getMaskPath() {
      return this.maskPath;
   }

   public final void setWidth(float width) {
      this.width = width;
   }

   public final void setFontSize(float fontSize) {
      this.fontSize = fontSize;
   }

   public final float getLineHeight() {
      return this.lineHeight;
   }
}
