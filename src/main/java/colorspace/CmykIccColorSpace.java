/*
 * Four-component color space whose base color space is its own name. It converts values through
 * one ICC transform that all instances share. The transform is built lazily on the first convert
 * call from two embedded profiles. Each instance keeps its own ShadingCache, so repeated inputs
 * skip the transform. A table of 16384 three-byte rows is also read from an embedded resource when
 * the class is initialized.
 */
package colorspace;

import app.codec.number.PdfObject;
import shading.cache.ShadingCache;
import color.icc.ColorTransform;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.reflect.member.ResourceLoader;

/**
 * Implementation class for color space with ICC profile.
 */
public final class CmykIccColorSpace extends ColorSpace2 {
    private static volatile ColorTransform iccProfile;

    /**
     * Filled during class initialization, so a missing or malformed resource fails the first use
     * of the class rather than a later call.
     */
    private static byte[][] cmykTable = loadCmykTable();

    private ShadingCache lookupModel = null;

    private static Object lock = new Object();

    /**
     * Loads the CMYK to RGB table from the embedded resource. Each entry is
     * read as three space-terminated decimal numbers.
     */
    private static byte[][] loadCmykTable() {
        // Fixed at 16384 rows of three bytes, and the loop below reads exactly that many entries,
        // one per row.
        byte[][] table = new byte[16384][3];
        AsyncStream s = ResourceLoader
                .getInstance()
                .loadResource(
                        "com/aspose/pdf/engine/presentation/independentimpl/colorinitializerstrategies/IccProfile/cmyk2rgb.cmyk");

        int j;
        int i = 0;
        int k;
        int b;
        for (j = 0; j < 16384; j++) {
            StringBuilder sb = new StringBuilder();
            b = s.readByte();
            // Collects characters up to the next space; the space itself is consumed and not
            // appended. Two spaces in a row would give an empty token, which Integer.valueOf
            // rejects with NumberFormatException.
            for (k = b & 0xff; (char) k != ' '; k = b & 0xff) {
                sb.append((char) k);
                b = s.readByte();
            }
            b = Integer.valueOf(sb.toString());
            // The cast keeps only the low eight bits, so 200 is stored as -56 and needs & 0xff to
            // be read back as 0 to 255.
            table[i][0] = (byte) b;

            sb = new StringBuilder();
            b = s.readByte();
            for (k = b & 0xff; (char) k != ' '; k = b & 0xff) {
                sb.append((char) k);
                b = s.readByte();
            }
            b = Integer.valueOf(sb.toString());
            table[i][1] = (byte) b;

            sb = new StringBuilder();
            b = s.readByte();
            for (k = b & 0xff; (char) k != ' '; k = b & 0xff) {
                sb.append((char) k);
                b = s.readByte();
            }
            b = Integer.valueOf(sb.toString());
            table[i][2] = (byte) b;
            i++;

        }
        s.closeStream();

        return table;
    }

    /**
     * Gets an integer that represents the color space type.
     */
    @Override
    public final int getTypeId() {
        return 4;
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
        return 4;
    }

    /**
     * Converts the source components through the shared CMYK to RGB ICC
     * transform, reusing cached results where possible.
     *
     * @param source
     *            the source components.
     * @param destination
     *            receives the converted components.
     */
    public final void convert(double[] source, double[] destination) {
        // The outer check skips locking once the transform exists. The inner check stops a thread
        // that waited on the lock from building the transform a second time.
        if (iccProfile == null) {
            synchronized (lock) {
                if (iccProfile == null) {
                    ColorTransform transform = new ColorTransform();
                    // Profiles are added in the order shown; RgbIccColorSpace adds the same two
                    // resources in the opposite order.
                    transform
                            .addProfile(ResourceLoader
                                    .getInstance()
                                    .loadResource(
                                            "com/aspose/pdf/engine/presentation/independentimpl/colorinitializerstrategies/IccProfile/SWOP2006_Coated3v2.icc"));
                    transform
                            .addProfile(ResourceLoader
                                    .getInstance()
                                    .loadResource(
                                            "com/aspose/pdf/engine/presentation/independentimpl/colorinitializerstrategies/IccProfile/sRGB_IEC61966-2-1_black_scaled.icc"));
                    iccProfile = transform;
                }
            }

        }
        if (lookupModel == null) {
            lookupModel = new ShadingCache();
        }
        // When lookup reports a miss, the transform fills destination and the pair is stored, so
        // the same source can be answered from the cache next time.
        if (!lookupModel.lookup(source, destination)) {
            iccProfile.transformDouble(source, destination);
            lookupModel.store(source, destination);
        }
    }
}
