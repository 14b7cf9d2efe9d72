/*
 * Composites the blend channel over the base only when its unsigned value is at least the base's;
 * otherwise the base is returned unchanged.
 */
package blendmode;

public class DarkenMode extends BlendMode {

  public DarkenMode() {
    super(0x6c697465L);
  }

  @Override public byte blendChannel(byte baseChannel, byte blendChannel, byte baseAlpha, byte blendAlpha, byte opacity) {
    return (blendChannel & 255) >= (baseChannel & 255) ? mixPixel(baseChannel & 255, blendChannel & 255, blendAlpha & 255, opacity & 255, baseAlpha & 255) : baseChannel;
  }

}
