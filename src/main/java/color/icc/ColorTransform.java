/*
 * Builds a chain of ICC profile stages and pushes pixels through it. Profiles are added in order
 * through addStream or addProfile, and each is read alternately device-to-PCS and PCS-to-device.
 * Each profile is checked against the previous stage's output space, then prepared and appended.
 * The first profile fixes the input channel count and the latest one fixes the output count; once
 * a stage exists, transformFloat requires pixels of exactly those lengths. A pixel is copied into
 * a shared work array, transformed in place by each stage with convertColor before each one,
 * passed to adjustPcsEncoding, and copied out, and transformDouble routes through the same path.
 */
package color.icc;

import app.array2.StringUtils2;
import app.collections.GrowableList;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.arrays.TypeUtil;
import psd.error.ArgumentNullException;
import psd.error.NotSupportedException;

public class ColorTransform {
   /**
    * Direction for the next profile, flipped after each one so that profiles alternate direction.
    */
   private boolean forward;
   private int intent;
   /**
    * ColorTransform2 stages, in the order their profiles were added.
    */
   private GrowableList stages;
   /**
    * In-place scratch for one pixel, grown to the wider of the input and output channel counts.
    */
   private float[] work;
   /**
    * Its length is the required source channel count, and transformDouble also uses it as float
    * scratch.
    */
   private float[] inputBuffer;
   private float[] outputBuffer;
   
   // 0x3f3f3f3f marks an intent still to be taken from the first profile.
   public ColorTransform() {
      this(true, 0x3f3f3f3f);
   }

   public ColorTransform(ByteStream input, ByteStream output) {
      this();
      addStream(input);
      addStream(output);
   }
   
   /**
    * Starts with three-channel buffers, so outputChannels returns 3 until a profile is added.
    */
   public ColorTransform(boolean firstProfile, int defaultIntent) {
      forward = firstProfile;
      intent = defaultIntent;
      stages = new GrowableList();
      work = new float[3];
      inputBuffer = new float[3];
      outputBuffer = new float[3];
   }
   
   public void transformDouble(double[] srcNormalized, double[] dstNormalized) {
      if(srcNormalized == null) {
         throw new ArgumentNullException("srcPixel");
      }
      if(dstNormalized == null) {
         throw new ArgumentNullException("dstPixel");
      }
      // With no stages, src.length values are copied without any length check, so dst must be at
      // least that long.
      if(stages.size() == 0) {
         // Pass through
         for(int i = 0; i < srcNormalized.length; i++) {
            dstNormalized[i] = srcNormalized[i];
         }
         return;
      }
      if(srcNormalized.length != inputBuffer.length) {
         throw new ObjectsUtil();
      }
      if(dstNormalized.length != outputBuffer.length) {
         throw new ObjectsUtil();
      }
      for(int i = 0; i < srcNormalized.length; i++) {
         inputBuffer[i] = (float)srcNormalized[i];
      }
      transformFloat(inputBuffer, outputBuffer);
      for(int i = 0; i < dstNormalized.length; i++) {
         dstNormalized[i] = outputBuffer[i];
      }
   }


   public void addProfile(IccProfileReader profile) {
      if(profile == null) {
         throw new ArgumentNullException("profile");
      }
      int profClass = profile.getHeader().deviceClass;
      if(profClass == 0x73636e72 || profClass == 0x6d6e7472 || profClass == 0x70727472) {
         int profileInputSpace = forward ? profile.getHeader().colorSpace : profile.getHeader().pcs;
         int profileOutputSpace = forward ? profile.getHeader().pcs : profile.getHeader().colorSpace;
         // The marker is replaced by the header's intent only for a forward profile and otherwise
         // by 0; an intent set earlier is kept.
         if(intent == 0x3f3f3f3f) {
            if(forward) {
               intent = profile.getHeader().renderingIntent;
            }
            if(intent == 0x3f3f3f3f) {
               intent = 0;
            }
         }
         // Adjacent stages must meet in the same space, in two PCS spaces, or in two special
         // spaces.
         if(stages.size() > 0) {
            int previousSpace = ((ColorTransform2)stages.get(stages.size() - 1)).getDestSpace();
            boolean ok = previousSpace == profileInputSpace;
            ok = ok || TransformUtil.isPcsSpace(previousSpace) && TransformUtil.isPcsSpace(profileInputSpace);
            ok = ok || TransformUtil.isSpecialSpace(previousSpace) && TransformUtil.isSpecialSpace(profileInputSpace);
            if(!ok) {
               throw new ChannelMismatchException();
            }
         }
         // Example: a first profile whose color space has 4 channels and whose PCS has 3 gives
         // input 4, output 3 and work 4; later profiles change only the output width.
         if(stages.size() == 0 && (inputBuffer.length != TypeUtil.convert(Byte.valueOf(TransformUtil.channelCount(profileInputSpace)), 6))) {
            inputBuffer = new float[TransformUtil.channelCount(profileInputSpace)];
         }
         if(outputBuffer.length != TypeUtil.convert(Byte.valueOf(TransformUtil.channelCount(profileOutputSpace)), 6)) {
            outputBuffer = new float[TransformUtil.channelCount(profileOutputSpace)];
         }
         if(work.length < Math.max(inputBuffer.length, outputBuffer.length)) {
            work = new float[Math.max(inputBuffer.length, outputBuffer.length)];
         }
         // The stage is prepared before it is stored, and the direction then flips for the next
         // profile.
         ColorTransform2 transform = ColorTransform2.create(profile, forward, intent);
         transform.prepare();
         stages.add(transform);
         forward = !forward;
      } 
      else {
         throw new NotSupportedException(StringUtils2.formatInvariant("Type of profile {0} is not supported", TransformUtil.profileClassName(profClass)));
      }
   }
   
   /**
    * Affects only profiles added afterwards; stages already built keep the intent they were
    * created with.
    */
   public final void setRenderingIntent(int value) {
      intent = value;
   }

   // A profile read from an asynchronous stream, such as a bundled resource.
   public void addProfile(AsyncStream stream) {
      if(stream == null) {
         throw new ArgumentNullException("stream");
      }
      addStream(ByteStream.fromStream(stream.asInputStream()));
   }

   public void addStream(ByteStream stream) {
      if(stream == null) {
         throw new ArgumentNullException("stream");
      }
      // The reader is released only after addProfile has built and prepared the stage.
      IccProfileReader profile = new IccProfileReader();
      profile.readProfile(stream);
      addProfile(profile);
      profile.releaseReader();
   }
   
   public int outputChannels() {
      return outputBuffer.length;
   }
   
   public void transformFloat(float[] srcNormalized, float[] dstNormalized) {
      if(srcNormalized == null) {
         throw new ArgumentNullException("srcPixel");
      }
      if(dstNormalized == null) {
         throw new ArgumentNullException("dstPixel");
      }
      if(stages.size() == 0) {
         // Pass through
         for(int i = 0; i < srcNormalized.length; i++) {
            dstNormalized[i] = srcNormalized[i];
         }
         return;
      }
      if(srcNormalized.length != inputBuffer.length) {
         throw new ObjectsUtil();
      }
      if(dstNormalized.length != outputBuffer.length) {
         throw new ObjectsUtil();
      }
      for(int i = 0; i < srcNormalized.length; i++) {
         work[i] = srcNormalized[i];
      }
      // convertColor runs before each stage with the prior stage, which is null for the first.
      ColorTransform2 previousStage = null;
      for(ColorTransform2 stage : (Iterable<ColorTransform2>)stages) {
         ColorConversion.convertColor(work, previousStage, stage);
         stage.transform(work);
         previousStage = stage;
      }
      // After the last stage, adjustPcsEncoding runs with that stage before the result is copied
      // out.
      ColorConversion.adjustPcsEncoding(work, previousStage);
      for(int i = 0; i < dstNormalized.length; i++) {
         dstNormalized[i] = work[i];
      }
   }
}
