/*
 * Three-component color space whose base color space is its own name. It converts values through
 * one ICC transform that all instances share. The transform is built on the first convert call
 * with a fixed rendering intent and two embedded profiles. Each instance caches results in its own
 * ShadingCache.
 */
package colorspace;

import app.codec.number.PdfObject;
import shading.cache.ShadingCache;
import color.icc.ColorTransform;
import app.reflect.member.ResourceLoader;

/**
 * Implementation class for color space with ICC profile.
 */
public final class RgbIccColorSpace extends ColorSpace2 {
    private static volatile ColorTransform iccProfile;

    private ShadingCache lookupModel = null;

    private static Object lock = new Object();

    /**
     * Gets an integer that represents the color space type.
     */
    @Override
    public final int getTypeId() {
        return 2;
    }

    /**
     * Gets the name of the color space that is used by the graphic engine.
     */
    @Override
    public final PdfObject getBaseColorSpace() {
        return super.getColorSpace();
    }

    /**
     * Gets an integer that represents the amount of components values per pixel
     * of the color space.
     */
    @Override
    public final int getComponentCount() {
        return 3;
    }

    /**
     * Converts the source components through the shared RGB to CMYK ICC
     * transform, reusing cached results where possible.
     *
     * @param source
     *            the source components.
     * @param destination
     *            receives the converted components.
     */
    public final void convert(double[] source, double[] destination) {
        if (iccProfile == null) {
            // Only the first caller to get the lock builds the transform. Later callers skip the
            // lock once the field is set.
            synchronized (lock) {
                if (iccProfile == null) {
                    ColorTransform transform = new ColorTransform();
                    // Set before the profiles are added; the profiles then go in the reverse order
                    // of the ones in CmykIccColorSpace.
                    transform
                            .setRenderingIntent(1061109567);
                    transform
                            .addProfile(ResourceLoader
                                    .getInstance()
                                    .loadResource(
                                            "com/aspose/pdf/engine/presentation/independentimpl/colorinitializerstrategies/IccProfile/sRGB_IEC61966-2-1_black_scaled.icc"));
                    transform
                            .addProfile(ResourceLoader
                                    .getInstance()
                                    .loadResource(
                                            "com/aspose/pdf/engine/presentation/independentimpl/colorinitializerstrategies/IccProfile/SWOP2006_Coated3v2.icc"));
                    iccProfile = transform;
                }
            }
        }
        if (lookupModel == null) {
            lookupModel = new ShadingCache(4);
        }
        // On a cache miss the transform writes destination and the result is stored under the
        // source values, so a repeated input is answered by lookup.
        if (!lookupModel.lookup(source, destination)) {
            iccProfile.transformDouble(source, destination);

            lookupModel.store(source, destination);
        }
    }
}
