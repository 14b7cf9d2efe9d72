/*
 * Carries one Jpeg2000Image and one ModelFile between callers; each setter stores the given
 * reference as is, and both are null until set.
 */
package image.jpeg2000;

import app.lib.doc.core.internal.render.codec.Jpeg2000Image;
import app.stream.codec.ModelFile;

public class ReferenceHolder {
   private Jpeg2000Image primary;
   private ModelFile secondary;

   public void setSecondary(ModelFile secondary) {
      this.secondary = secondary;
   }

   public Jpeg2000Image getPrimary() {
      return this.primary;
   }

   public void setPrimary(Jpeg2000Image primary) {
      this.primary = primary;
   }

   public ModelFile getSecondary() {
      return this.secondary;
   }
}
