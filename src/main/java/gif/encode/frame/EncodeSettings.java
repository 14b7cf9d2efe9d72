/*
 * The encoding settings a GifFrame keeps for itself, copied from the JPEG 2000 options it was
 * built from or from the decoder it was loaded by: the comments (keys), the codec mode (0 bare
 * codestream, 1 JP2 file), the source, the XMP serializer, the decoder options and the bit depth.
 * The irreversible flag, the resolution, the transparency flag and the compression ratios have no
 * setter here, so a frame always encodes reversibly, losslessly and without them.
 */
package gif.encode.frame;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point3;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ReaderFactory;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ObjectsUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.StreamState;
import xmp.metadata.XmpSerializer;

public final class EncodeSettings {
    private String[] keys;
    private int mode;
    private ReaderFactory source;
    private XmpSerializer serializer;
    private StreamState decoder;
    private int bits;
    private boolean irreversible;
    private Point3 resolution;
    private boolean transparency;
    private int[] ratios;

    EncodeSettings() {
    }

    /** Copies the comments, mode, source, serializer and decoder of the JPEG 2000 options. */
    public EncodeSettings(ObjectsUtil options) {
        setKeys(options.getNames());
        setMode(options.getCount());
        setSource(options.getSource());
        setSerializer(options.getTransform());
        setDecoder(options.getDecoder());
    }

    void setKeys(String[] keys) {
        this.keys = keys;
    }

    /** The comments written into the codestream. */
    String[] getName() {
        return keys;
    }

    int getMode() {
        return mode;
    }

    void setMode(int mode) {
        this.mode = mode;
    }

    void setSource(ReaderFactory source) {
        this.source = source;
    }

    XmpSerializer getSerializer() {
        return serializer;
    }

    void setSerializer(XmpSerializer serializer) {
        this.serializer = serializer;
    }

    void setDecoder(StreamState decoder) {
        this.decoder = decoder;
    }

    void setBits(int bits) {
        this.bits = bits;
    }

    int getBitDepth() {
        return bits;
    }

    /** Whether the irreversible (9/7) transform is used. */
    boolean getDouble() {
        return irreversible;
    }

    Point3 getListener() {
        return resolution;
    }

    boolean getTransparency() {
        return transparency;
    }

    /** The compression ratio of each quality layer, or null for one lossless layer. */
    int[] getPalette() {
        return ratios;
    }
}
