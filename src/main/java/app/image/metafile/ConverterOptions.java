/*
 * The file format of an image, identified by a GuidFormatter in the same GUID scheme as
 * app.image.raster.ImageFormat. One shared instance exists for each known format; a format built
 * from a GUID is equal to the shared one with that GUID, since equality and hashing use only the
 * GUID. Callers reach the shared formats under several names (for example png(), frames() and
 * getDefault() all give the PNG format), and toString shows the format's name, or the GUID for an
 * unknown one.
 */
package app.image.metafile;

import app.array2.GuidFormatter;

public final class ConverterOptions {

    private static final ConverterOptions MEMORY_BMP = new ConverterOptions("MemoryBMP", "b96b3caa-0728-11d3-9d7b-0000f81ef32e");
    private static final ConverterOptions BMP = new ConverterOptions("Bmp", "b96b3cab-0728-11d3-9d7b-0000f81ef32e");
    private static final ConverterOptions EMF = new ConverterOptions("Emf", "b96b3cac-0728-11d3-9d7b-0000f81ef32e");
    private static final ConverterOptions WMF = new ConverterOptions("Wmf", "b96b3cad-0728-11d3-9d7b-0000f81ef32e");
    private static final ConverterOptions JPEG = new ConverterOptions("Jpeg", "b96b3cae-0728-11d3-9d7b-0000f81ef32e");
    private static final ConverterOptions PNG = new ConverterOptions("Png", "b96b3caf-0728-11d3-9d7b-0000f81ef32e");
    private static final ConverterOptions GIF = new ConverterOptions("Gif", "b96b3cb0-0728-11d3-9d7b-0000f81ef32e");
    private static final ConverterOptions TIFF = new ConverterOptions("Tiff", "b96b3cb1-0728-11d3-9d7b-0000f81ef32e");
    private static final ConverterOptions ICON = new ConverterOptions("Icon", "b96b3cb5-0728-11d3-9d7b-0000f81ef32e");

    private static final ConverterOptions[] KNOWN = {MEMORY_BMP, BMP, EMF, WMF, JPEG, PNG, GIF, TIFF, ICON};

    private final GuidFormatter guid;
    private final String name;

    private ConverterOptions(String name, String guid) {
        this.name = name;
        this.guid = new GuidFormatter(guid);
    }

    /** A format for the given GUID; it takes the name of the known format with that GUID, if any. */
    public ConverterOptions(GuidFormatter guid) {
        this.guid = guid;
        String known = null;
        for (ConverterOptions format : KNOWN) {
            if (format.guid.equals(guid)) {
                known = format.name;
            }
        }
        this.name = known;
    }

    public static ConverterOptions bmp() {
        return BMP;
    }

    public static ConverterOptions jpeg() {
        return JPEG;
    }

    public static ConverterOptions gif() {
        return GIF;
    }

    /** The enhanced metafile format (the codec ImageCodec registers under its raw ID). */
    public static ConverterOptions raw() {
        return EMF;
    }

    /** The Windows metafile format (the codec ImageCodec registers under its jbig2 ID). */
    public static ConverterOptions jbig2() {
        return WMF;
    }

    public static ConverterOptions tiff() {
        return TIFF;
    }

    public static ConverterOptions png() {
        return PNG;
    }

    public static ConverterOptions ico() {
        return ICON;
    }

    /** The in-memory bitmap format that a newly created bitmap has. */
    public static ConverterOptions defaultFormat() {
        return MEMORY_BMP;
    }

    /** The format of a bitmap that wraps an existing buffered image. */
    public static ConverterOptions wrapFormat() {
        return MEMORY_BMP;
    }

    /** The in-memory bitmap format; an image saved in it is written as PNG instead. */
    public static ConverterOptions defaultOptions() {
        return MEMORY_BMP;
    }

    /** The format used to save an in-memory bitmap. */
    public static ConverterOptions frames() {
        return PNG;
    }

    /** The paged format, whose frames are selected by page. */
    public static ConverterOptions auto() {
        return TIFF;
    }

    /** The animated format, whose frames are selected by time. */
    public static ConverterOptions single() {
        return GIF;
    }

    /** The icon format: of several decoded frames only the last is kept. */
    public static ConverterOptions rawFormat() {
        return ICON;
    }

    public static ConverterOptions formatA() {
        return GIF;
    }

    public static ConverterOptions formatB() {
        return TIFF;
    }

    public static ConverterOptions formatC() {
        return ICON;
    }

    public static ConverterOptions formatD() {
        return PNG;
    }

    public static ConverterOptions getFormatA() {
        return GIF;
    }

    public static ConverterOptions getFormatB() {
        return TIFF;
    }

    public static ConverterOptions getFormatC() {
        return PNG;
    }

    /** The format of a metafile that is only a bitmap, such as a placeable WMF. */
    public static ConverterOptions applyStyleName() {
        return WMF;
    }

    /** The format of any other metafile. */
    public static ConverterOptions getEnumValue() {
        return EMF;
    }

    public static ConverterOptions getDouble() {
        return GIF;
    }

    public static ConverterOptions getSingle() {
        return TIFF;
    }

    public static ConverterOptions getInt() {
        return PNG;
    }

    public static ConverterOptions fontSubtypes() {
        return ICON;
    }

    /**
     * The format images are saved in when the caller names none: JPEG, which takes the quality
     * parameter callers pass with it.
     */
    public static ConverterOptions defaults() {
        return JPEG;
    }

    public static ConverterOptions getDefault() {
        return PNG;
    }

    public static ConverterOptions forDefault() {
        return JPEG;
    }

    /** A new format object equal to defaults(). */
    public static ConverterOptions newInstance() {
        return new ConverterOptions(JPEG.guid);
    }

    /** 32 bits per pixel keep their alpha in PNG. */
    public static ConverterOptions forBitDepth32() {
        return PNG;
    }

    public static ConverterOptions forBitDepth16() {
        return BMP;
    }

    /** 8 bits per pixel keep their palette in GIF. */
    public static ConverterOptions forBitDepth8() {
        return GIF;
    }

    public static ConverterOptions forBits32() {
        return forBitDepth32();
    }

    public static ConverterOptions forBits16() {
        return forBitDepth16();
    }

    public static ConverterOptions forBits8() {
        return forBitDepth8();
    }

    public final GuidFormatter key() {
        return guid;
    }

    public final GuidFormatter getId() {
        return guid;
    }

    public final GuidFormatter getValue() {
        return guid;
    }

    public final GuidFormatter getGuid() {
        return guid;
    }

    /** True for the metafile formats, which a raster image cannot be encoded to. */
    public final boolean enterStyle() {
        return EMF.equals(this) || WMF.equals(this);
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof ConverterOptions && ((ConverterOptions) obj).guid.equals(guid);
    }

    @Override
    public final int hashCode() {
        return guid.hashCode();
    }

    @Override
    public final String toString() {
        return name != null ? name : "[ImageFormat: " + guid.toString() + "]";
    }
}
