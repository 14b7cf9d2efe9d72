/*
 * The pitch-and-family byte of a logical font: the pitch in the low two bits and the family in the
 * high four. Frame keeps one and takes new values through copyTo; the font codecs read and write
 * it as the single packed byte, and the stock fonts build it from pitch and family.
 */
package app.color;

public final class PackedPixel {
   private byte pitch;
   private byte family;

   public PackedPixel() {
   }

   public PackedPixel(byte pitch, byte family) {
      this.pitch = pitch;
      this.family = family;
   }

   /** Splits a packed byte, so new PackedPixel(b).getPacked() gives back b's pitch and family bits. */
   public PackedPixel(byte packed) {
      this((byte) (packed & 0x03), (byte) ((packed >> 4) & 0x0F));
   }

   public final byte getPacked() {
      return (byte) ((this.family << 4) | (this.pitch & 0x03));
   }

   public final byte getRawValue() {
      return this.getPacked();
   }

   public final void copyTo(PackedPixel target) {
      target.pitch = this.pitch;
      target.family = this.family;
   }
}
