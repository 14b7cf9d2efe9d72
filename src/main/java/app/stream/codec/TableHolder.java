/*
 * Holds a primary and a secondary Settings array together with an index, a count and an enabled
 * flag. The arrays are stored and returned by reference, and index and count are kept as given,
 * with no check against either array's length.
 */
package app.stream.codec;

import image.jpeg2000.Settings;

public class TableHolder {
   private Settings[] primarySettings;
   private int index;
   private int count;
   private Settings[] secondarySettings;
   /**
    * Defaults to true, so a new holder starts enabled until setEnabled(false) is called.
    */
   private boolean enabled = true;

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public int getIndex() {
      return this.index;
   }

   public void setIndex(int index) {
      this.index = index;
   }

   public int getCount() {
      return this.count;
   }

   public void setPrimarySettings(Settings[] primarySettings) {
      this.primarySettings = primarySettings;
   }

   public Settings[] getPrimarySettings() {
      return this.primarySettings;
   }

   public Settings[] getSecondarySettings() {
      return this.secondarySettings;
   }

   public void setSecondarySettings(Settings[] secondarySettings) {
      this.secondarySettings = secondarySettings;
   }

   public void setCount(int count) {
      this.count = count;
   }
}
