/*
 * ColorTransform that remembers the result for each input colour it has converted, so a colour
 * space that converts the same few colours over and over runs the profile stages once per colour.
 * Adding a profile changes the conversion, so it empties the cache.
 */
package color.icc;

import java.util.Arrays;
import java.util.HashMap;

import app.file.ByteStream;

public class CachingTransform extends ColorTransform {

   private final HashMap<String, float[]> cache = new HashMap<String, float[]>();

   public CachingTransform() {
   }

   @Override
   public void addStream(ByteStream stream) {
      super.addStream(stream);
      cache.clear();
   }

   @Override
   public void transformFloat(float[] srcNormalized, float[] dstNormalized) {
      if(srcNormalized == null || dstNormalized == null) {
         super.transformFloat(srcNormalized, dstNormalized);
         return;
      }
      String key = Arrays.toString(srcNormalized);
      float[] known = cache.get(key);
      if(known == null) {
         super.transformFloat(srcNormalized, dstNormalized);
         cache.put(key, dstNormalized.clone());
         return;
      }
      System.arraycopy(known, 0, dstNormalized, 0, Math.min(known.length, dstNormalized.length));
   }
}
