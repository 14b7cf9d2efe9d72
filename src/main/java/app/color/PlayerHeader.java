/*
 * Carries a major and a minor short as a NestedHolder subtype, each set and read independently
 * with no validation.
 */
package app.color;

public class PlayerHeader extends NestedHolder {
   private short major;
   private short minor;

   public final short getMajor() {
      return this.major;
   }

   public final void setMinor(short minor) {
      this.minor = minor;
   }

   public final short getMinor() {
      return this.minor;
   }

   public final void setMajor(short major) {
      this.major = major;
   }
}
