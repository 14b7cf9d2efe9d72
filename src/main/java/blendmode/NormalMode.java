/*
 * Composites the blend channel straight over the base with mixPixel, with no blend formula in
 * between.
 */
package blendmode;

public class NormalMode extends BlendMode {

  public NormalMode() {
    super(0x6e6f726dL);
  }

  @Override
  public byte blendChannel(byte baseChannel, byte blendChannel, byte baseAlpha, byte blendAlpha, byte opacity) {
    return mixPixel(baseChannel & 255, blendChannel & 255, blendAlpha & 255, opacity & 255, baseAlpha & 255);
  }
}
