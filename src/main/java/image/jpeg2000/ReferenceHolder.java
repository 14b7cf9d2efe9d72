/*
 * Carries one DecodedImage and one ModelFile between callers; each setter stores the given
 * reference as is, and both are null until set.
 */
package image.jpeg2000;

import app.stream.codec.DecodedImage;
import app.stream.codec.ModelFile;

public class ReferenceHolder {
   private DecodedImage primary;
   private ModelFile secondary;

   public void setSecondary(ModelFile secondary) {
      this.secondary = secondary;
   }

   public DecodedImage getPrimary() {
      return this.primary;
   }

   public void setPrimary(DecodedImage primary) {
      this.primary = primary;
   }

   public ModelFile getSecondary() {
      return this.secondary;
   }
}
