package font.panose;

import image.png.util.BitFlags;

public final class StrokeVariation extends BitFlags {

    static {
        StrokeVariation.register(new StrokeVariationValues(StrokeVariation.class, Integer.class)); }
}
