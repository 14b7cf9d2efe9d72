/*
 * Runs a LUT tag, held as LutBase, as one ColorTransform2 stage. prepare keeps only curve sets
 * with a non-identity member and builds the getClut tables. transform then runs the curve sets and
 * the getMatrix and getClut stages in an order chosen by isInputEnabled, skipping null steps,
 * between preProcess and postProcess.
 */
package color.icc;

import app.arrays.TypeUtil;

final class LutTransform extends ColorTransform2 {
   private LutBase config;
   /**
    * prepare fills this from getOutputCurves, midCurves from getInputCurves and outputCurves from
    * getMatrixCurves; all three stay null until then.
    */
   private ToneCurve2[] inputCurves;
   private ToneCurve2[] midCurves;
   private ToneCurve2[] outputCurves;

   public LutTransform(TagType lut) {
      config = TypeUtil.cast(lut, LutBase.class);
      inputCurves = null;
      midCurves = null;
      outputCurves = null;
   }

   private static void applyMatrix(float[] pixel, MacroblockInfo stage) {
      if(stage != null) {
         stage.apply(pixel);
      }
   }

   private static void applyClut(float[] pixel, Matrix3 stage) {
      if(stage != null) {
         stage.transform(pixel);
      }
   }

   /**
    * Evaluates one curve per channel, so pixel needs at least stage.length entries; a null set
    * skips the step.
    */
   private static void applyCurves(float[] pixel, ToneCurve2[] stage) {
      if(stage != null) {
         for(int i = 0; i < stage.length; i++) {
            pixel[i] = stage[i].evaluate(pixel[i]);
         }
      }
   }

   // Returns the curves unless every one of them is an identity curve.
   private static ToneCurve2[] keepNonIdentity(ToneCurve2[] curves) {
      // Null input, an empty array or all-identity curves give null, so transform skips that whole
      // set.
      if(curves != null) {
         for(ToneCurve2 c : curves) {
            if(!c.isIdentity()) {
               return curves;
            }
         }
      }
      return null;
   }

   @Override
   public final void transform(float[] pixel) {
      preProcess(pixel);
      if(config.isInputEnabled()) {
         applyCurves(pixel, midCurves);
         // The getMatrix stage and outputCurves run here only when the config has exactly three
         // output channels.
         if(TypeUtil.convert(Byte.valueOf(config.getOutputChannels()), 6) == 3) {
            applyClut(pixel, config.getMatrix());
            applyCurves(pixel, outputCurves);
         }
         applyMatrix(pixel, config.getClut());
         applyCurves(pixel, inputCurves);
      }
      else {
         applyCurves(pixel, inputCurves);
         applyMatrix(pixel, config.getClut());
         applyCurves(pixel, outputCurves);
         applyClut(pixel, config.getMatrix());
         applyCurves(pixel, midCurves);
      }
      postProcess(pixel);
   }

   @Override
   public final boolean isLutBased() {
      return config.isEnabled();
   }

   @Override
   public final void prepare() {
      super.prepare();
      // super.prepare runs before the null check, and the getClut tables are built once here
      // rather than for each pixel.
      if(config == null) {
         throw new InvalidTagException();
      }
      inputCurves = keepNonIdentity(config.getOutputCurves());
      midCurves = keepNonIdentity(config.getInputCurves());
      outputCurves = keepNonIdentity(config.getMatrixCurves());
      if(config.getClut() != null) {
         config.getClut().buildTables();
      }
   }
}
