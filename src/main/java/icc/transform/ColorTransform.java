/*
 * Chains ICC profile stages so that one pixel can be converted from a source color space through
 * the profile connection space to an output space. Each added profile becomes an IccTransform
 * stage, and the stages alternate in direction: first toward the connection space, then away from
 * it. The shared currentSpace tracks the space the chain has reached. Pixels go through
 * convertFloat, which runs every stage in order over one reused work array, wrapped by the LabMath
 * begin, beforeStage and end calls. Profiles must be added before converting, in
 * source-to-destination order.
 */
package icc.transform;

import app.collections.GrowableList;
import chunk.ChunkHeader;
import chunk.OutOfMemoryGuard;
import psd.error.ArgumentNullException;
import psd.error.NotSupportedException;
import color.icc.profile.IccProfileReader;
import app.icc.IccTransform;
import app.array2.MathOps;
import app.arrays.StringHelper;
import app.file.ByteStream;

public class ColorTransform {
   private LabMath labMath = new LabMath();
   private boolean toPcs;
   /**
    * IccTransform stages in the order they are applied. When this is empty, the convert methods
    * copy pixels unchanged.
    */
   private GrowableList stages;
   /**
    * Scratch pixel shared by all stages of a conversion, sized to the widest input or output
    * channel count seen so far; it only grows.
    */
   private float[] workPixel;
   private float[] inputPixel;
   private float[] outputPixel;
   private int intent;
   private boolean primaryStageFlag;
   private boolean secondaryStageFlag;
   private long sourceSpace;
   /**
    * Output space passed to the constructor. While it is unset, outputSpace follows the output of
    * the latest stage.
    */
   private long requestedOutputSpace;
   private long outputSpace;
   /**
    * Color space the chain has reached, which the next stage's input must match.
    */
   private long currentSpace;

   // 1061109567 marks an unset intent or color space.
   public ColorTransform() {
      this(true, 1061109567, false, false, 1061109567L, 1061109567L);
   }

   /**
    * Reads the source profile first, converting toward the connection space, and then the
    * destination profile, converting away from it. Swapping the arguments reverses the conversion.
    */
   public ColorTransform(ByteStream source, ByteStream destination) {
      this(true, 1061109567, false, false, 1061109567L, 1061109567L);
      this.readProfile(source);
      this.readProfile(destination);
   }

   private ColorTransform(boolean toPcs, int intent, boolean primaryStageFlag, boolean secondaryStageFlag, long sourceSpace, long outputSpace) {
      this.toPcs = toPcs;
      this.stages = new GrowableList();
      this.workPixel = new float[3];
      this.inputPixel = new float[3];
      this.outputPixel = new float[3];
      this.intent = intent;
      this.primaryStageFlag = primaryStageFlag;
      this.secondaryStageFlag = secondaryStageFlag;
      this.sourceSpace = sourceSpace;
      this.requestedOutputSpace = outputSpace;
      this.outputSpace = outputSpace;
      this.currentSpace = sourceSpace;
   }

   public ColorTransform(boolean toPcs, long sourceSpace, long outputSpace) {
      this(toPcs, 1061109567, false, false, sourceSpace, outputSpace);
   }

   public ColorTransform(boolean toPcs, boolean primaryStageFlag, boolean secondaryStageFlag) {
      this(toPcs, 1061109567, primaryStageFlag, secondaryStageFlag, 1061109567L, 1061109567L);
   }

   private void addProfile(IccProfileReader profile) {
      this.addProfileStage(profile, 1061109567, this.primaryStageFlag, this.secondaryStageFlag);
   }

   public void readProfile(ByteStream stream) {
      if (stream == null) {
         throw new ArgumentNullException("stream");
      } else {
         IccProfileReader profile = new IccProfileReader();
         profile.parse(stream);
         this.addProfile(profile);
      }
   }

   /**
    * The stage's input and output spaces come from the profile header and are swapped when the
    * stage runs away from the connection space.
    */
   public void addProfileStage(IccProfileReader profile, int intent, boolean primaryFlag, boolean secondaryFlag) {
      if (profile == null) {
         throw new ArgumentNullException("profile");
      } else {
         long profileClass = profile.getHeader().deviceClass;
         // Only the classes that profileClassName reports as InputClass, DisplayClass and
         // OutputClass are accepted.
         if (profileClass != 1935896178L && profileClass != 1835955314L && profileClass != 1886549106L) {
            throw new NotSupportedException(StringHelper.formatInvariant("Type of profile {0} is not supported", ColorUtil.profileClassName(profileClass)));
         } else {
            long stageInput;
            long stageOutput;
            if (this.toPcs) {
               stageInput = profile.getHeader().colorSpace;
               stageOutput = profile.getHeader().pcs;
            } else {
               stageInput = profile.getHeader().pcs;
               stageOutput = profile.getHeader().colorSpace;
               if (profile.getHeader().deviceClass == 1633842036L) {
                  this.toPcs = true;
                  intent = 0;
               }
            }

            // An unset intent is taken from the profile header for stages toward the connection
            // space, or from the previous stage otherwise, and falls back to 0.
            if (intent == 1061109567) {
               if (this.toPcs) {
                  intent = profile.getHeader().renderingIntent;
               } else {
                  intent = this.intent;
               }

               if (intent == 1061109567) {
                  intent = 0;
               }
            }

            // The first stage sets or checks sourceSpace. Later stages must start in the space
            // where the previous stage ended, with sameColorSpace allowing equivalent pairs. Any
            // mismatch throws ChunkHeader.
            if (this.stages.isEmpty()) {
               if (this.sourceSpace == 1061109567L) {
                  this.currentSpace = stageInput;
                  this.sourceSpace = stageInput;
               } else if (!ColorUtil.sameColorSpace(this.sourceSpace, stageInput)) {
                  throw new ChunkHeader();
               }
            } else if (!ColorUtil.sameColorSpace(this.currentSpace, stageInput)) {
               throw new ChunkHeader();
            }

            // inputPixel is sized only by the first stage, while outputPixel follows every stage
            // and so ends sized for the last one. A 4-channel source going to a 3-channel output
            // gives an input of 4, an output of 3 and a work array of 4.
            if (this.stages.isEmpty() && this.inputPixel.length != (ColorUtil.channelCount(stageInput) & 255)) {
               this.inputPixel = new float[ColorUtil.channelCount(stageInput)];
            }

            if (this.outputPixel.length != (ColorUtil.channelCount(stageOutput) & 255)) {
               this.outputPixel = new float[ColorUtil.channelCount(stageOutput)];
            }

            if (this.workPixel.length < MathOps.maxInt(this.inputPixel.length, this.outputPixel.length)) {
               this.workPixel = new float[MathOps.maxInt(this.inputPixel.length, this.outputPixel.length)];
            }

            IccTransform stage = IccTransform.create(profile, this.toPcs, intent, primaryFlag, secondaryFlag);
            stage.initialize();
            this.stages.add(stage);
            // Flipping the direction means the next profile is read the other way round.
            this.toPcs = !this.toPcs;
            this.intent = intent;
            this.currentSpace = stageOutput;
            if (this.requestedOutputSpace == 1061109567L) {
               this.outputSpace = stageOutput;
            }

         }
      }
   }

   /**
    * Stages transform workPixel in place, so each one's result is the next one's input, and all
    * calls on one instance share that array. With no stages, srcPixel.length values are copied as
    * they are. Otherwise the array lengths must match the first stage's input and the last stage's
    * output, or OutOfMemoryGuard is thrown.
    */
   public void convertFloat(float[] srcPixel, float[] dstPixel) {
      if (srcPixel == null) {
         throw new ArgumentNullException("srcPixel");
      } else if (dstPixel == null) {
         throw new ArgumentNullException("dstPixel");
      } else if (this.stages.isEmpty()) {
         System.arraycopy(srcPixel, 0, dstPixel, 0, srcPixel.length);
      } else {
         if (srcPixel.length != this.inputPixel.length) {
            throw new OutOfMemoryGuard();
         } else if (dstPixel.length != this.outputPixel.length) {
            throw new OutOfMemoryGuard();
         } else {
            System.arraycopy(srcPixel, 0, this.workPixel, 0, srcPixel.length);
            this.labMath.begin(this.sourceSpace, ((IccTransform)this.stages.get(0)).isLegacy());

            for (IccTransform stage : (Iterable<IccTransform>)this.stages) {
               this.labMath.beforeStage(this.workPixel, stage);
               stage.transform(this.workPixel);
            }

            this.labMath.end(this.workPixel, this.outputSpace);
            System.arraycopy(this.workPixel, 0, dstPixel, 0, dstPixel.length);
         }
      }
   }

   /**
    * Narrows the values to float in the instance's inputPixel, runs convertFloat into outputPixel,
    * then widens the result, so precision is limited to float.
    */
   public void convertDouble(double[] srcPixel, double[] dstPixel) {
      if (srcPixel == null) {
         throw new ArgumentNullException("srcPixel");
      } else if (dstPixel == null) {
         throw new ArgumentNullException("dstPixel");
      } else if (this.stages.isEmpty()) {
         System.arraycopy(srcPixel, 0, dstPixel, 0, srcPixel.length);
      } else {
         if (srcPixel.length != this.inputPixel.length) {
            throw new OutOfMemoryGuard();
         } else if (dstPixel.length != this.outputPixel.length) {
            throw new OutOfMemoryGuard();
         } else {
            for(int i = 0; i < srcPixel.length; ++i) {
               this.inputPixel[i] = (float)srcPixel[i];
            }

            this.convertFloat(this.inputPixel, this.outputPixel);

            for(int i = 0; i < dstPixel.length; ++i) {
               dstPixel[i] = this.outputPixel[i];
            }

         }
      }
   }
}
