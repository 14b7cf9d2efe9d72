/*
 * A Message holding one Rect2 that is copied on set and on get, so the stored instance is never
 * null or shared.
 */
package app.color;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public class CacheHolder extends Message {
   private Rect2 cache = new Rect2();

   public final Rect2 getCache() {
      return this.cache.copy();
   }

   public final void setCache(Rect2 cache) {
      this.cache = cache.copy();
   }
}
