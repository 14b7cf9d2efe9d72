/*
 * Divides backdrop by source, scales to 255 and caps at 255, then interpolates by layer alpha:
 * backdrop 64 over source 128 gives 127.5 before conversion.
 */
package blendmode;

import app.array2.MathOps;
import app.array2.Convert;

public class ColorBurn extends BlendMode {

    public ColorBurn() {
        super(0x66646976L);
    }

    @Override
    public byte blendChannel(byte backdrop, byte source, byte alpha, byte channelAlpha, byte targetAlpha) {
        // A zero source is bumped to 1 to avoid division by zero.
        if ((source & 0xFF) == 0)       source += 1;

        byte result= Convert.toByte(MathOps.minFloat((float) (backdrop & 0xFF) / (source & 0xFF) * 255.0F, 255.0F));

        return lerpChannel(backdrop & 0xFF, result & 0xFF, alpha & 0xFF);
    }

}// ColorBurn class
