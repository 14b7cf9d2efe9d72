/*
 * Creates and drives image readers and writers for a fixed set of formats, each identified by a
 * GuidFormatter ID. The static factories (createReader, createWriter, fromStream) first try a
 * built-in reader or writer, chosen by ID or by sniffing the stream's leading bytes. Failing that,
 * they take the first javax.imageio provider registered for the format's MIME type. Lazily built
 * decoder and encoder maps describe every available codec as an ImageEntry, merging built-in
 * descriptors with ImageIO provider data. An instance must get its stream through setInput2 before
 * any read, write or sequence call, and dispose releases its reader and writer.
 */
package app.image.formats;

import imaging.reader.PluginImageReader;
import app.image.bmp.BmpImageReader;
import app.image.bmp.BmpImageWriter;
import app.image.tiff.TiffImageReader;
import app.image.tiff.TiffImageWriter;
import app.image.util.LockProvider;
import app.imageio.ImageWriterAdapter;
import wmf.io.WmfImageReader;
import wmf.io.WmfImageWriter;
import image.reader.SpiImageReader;
import image.io.PdfImageReader;
import image.io.PdfImageWriter;
import psd.error.NotSupportedException;
import psd.error.ArgumentNullException;
import psd.error.InvalidOperationException;
import app.errors.io.WrappedIoException;
import app.geom.path.Ref;
import app.image.metafile.BlockCore;
import app.image.metafile.ConverterOptions;
import app.image.metafile.FrameData;
import app.image.metafile.ImageEntry;
import app.image.metafile.MacroblockInfo;
import app.array2.GuidFormatter;
import app.file.ByteStream;
import app.array2.StringUtils2;
import app.arrays.Disposable;
import app.array2.Convert;
import app.collections2.HashDictionary;
import app.collections2.MapEntry;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.spi.ImageReaderWriterSpi;
import javax.imageio.spi.ImageWriterSpi;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStreamImpl;

/**
 * Factory object which creates image codecs used to convert images from and to various
 * formats.
 * 
 */
public class ImageCodec implements Disposable
{
    /**
     * Static descriptors keyed by format ID. Only the six formats with a built-in reader and
     * writer (bmp, png, jpeg, gif, tiff, ico) get an entry, so the raw and jbig2 IDs have none.
     * buildCodecInfo reads an entry only after confirming that a built-in codec exists, so a
     * missing descriptor is never dereferenced.
     */
    private static HashMap<GuidFormatter, FormatDescriptor> formatTable = 
        new HashMap<GuidFormatter, FormatDescriptor>(6);

    /**
     * Filled by getDecoderMap on its first call and reused for the life of the class; maps format
     * IDs to ImageEntry objects and is never cleared.
     */
    private static HashMap decoderCache = null;
    /**
     * Encoder counterpart of decoderCache, built once by getEncoderMap and consulted by
     * findCodecInfo.
     */
    private static HashMap encoderCache = null;
    /**
     * These IDs are compared by equals throughout. newReader, newWriter, formatOf and idForFormat
     * all branch on the same constants, so adding a format means updating all of those methods
     * together.
     */
    static GuidFormatter bmpId = new GuidFormatter("557cf400-1a04-11d3-9a73-0000f81ef32e");
    static GuidFormatter jpegId = new GuidFormatter("557cf401-1a04-11d3-9a73-0000f81ef32e");
    static GuidFormatter gifId = new GuidFormatter("557cf402-1a04-11d3-9a73-0000f81ef32e");
    static GuidFormatter rawId = new GuidFormatter("557cf403-1a04-11d3-9a73-0000f81ef32e");
    static GuidFormatter jbig2Id = new GuidFormatter("557cf404-1a04-11d3-9a73-0000f81ef32e");
    static GuidFormatter tiffId = new GuidFormatter("557cf405-1a04-11d3-9a73-0000f81ef32e");
    static GuidFormatter pngId = new GuidFormatter("557cf406-1a04-11d3-9a73-0000f81ef32e");
    static GuidFormatter icoId = new GuidFormatter("557cf407-1a04-11d3-9a73-0000f81ef32e");

    /**
     * Maps MIME types to current format IDs
     */
    private static final HashDictionary<String, GuidFormatter> registry;

    /**
     * Keyed by the format's toString(). readFrame falls back to it for resolution when neither the
     * image properties nor DpiReader supply one.
     */
    private static final HashDictionary<String, ResolutionInfo> resolutionCache;

    /**
     * Signature tables filled once in the static block and handed out in pairs by fillSignatures.
     * The holders receive these same shared arrays, not copies, so a caller that modifies one
     * changes it for every later caller.
     */
    private static byte[][] bmpMagic;
    private static byte[][] ffPrefix;
    private static byte[][] exifHeader;
    private static byte[][] icoSignature;
    private static byte[][] jpegSoi;
    private static byte[][] jpegMarker;
    private static byte[][] pngMagic;
    private static byte[][] wildcardSignature;
    private static byte[][] gifSignatures;
    private static byte[][] tiffSignatures;
    private static byte[][] tiffSignature;
    private static byte[][] tiffByteOrders;
    private static byte[][] tiffMarkers;
    private static byte[][] wmfMagic;
    private static byte[][] ffTrailer;
    private static byte[][] exifPadding;

    /**
     * Per-instance state: at most one reader and one writer, the stream object given to setInput2,
     * the detected format, the frame index used by readFrame, and whether writes go to an open
     * sequence.
     */
    private ImageReader reader = null;
    private ImageWriter writer = null;
    private Object input = null;
    private ConverterOptions format = null;
    /**
     * Starts at 0, so readFrame returns the first frame; readNext increments it before reading.
     */
    private int imageIndex = 0;
    /**
     * When true, appendImage is allowed and writeSequence leaves the sequence open after the first
     * image instead of ending it.
     */
    private boolean sequenceMode = false;

    /**
     * Runs once at class load: registers the six format descriptors, creates the MIME and
     * resolution maps, and builds every signature table through LockProvider.signature with a null
     * second argument.
     */
    static 
    {
        // Each descriptor holds the reader and writer descriptions (index 0 and 1) and flags 0x01.
        // It also holds the extensions used to build ImageEntry titles and the format names joined
        // into the ImageEntry file name.
        formatTable.put(bmpId, 
            new FormatDescriptor(new String[] { "Aspose BMP image reader", "Aspose BMP image writer" }, 0x01,
                                 new String[] { "bmp" }, new String[] { "bmp", "BMP" }, new String[] { "image/bmp" }));
        formatTable.put(pngId, 
                        new FormatDescriptor(new String[] { "Aspose PNG image reader", "Aspose PNG image writer" },
                                             0x01, new String[] { "png" }, new String[] { "png", "PNG" },
                                             new String[] { "image/png", "image/x-png" }));
        formatTable.put(jpegId, 
                            new FormatDescriptor(
                                                 new String[] { 
                                                     "Aspose JPEG image reader",
                                                     "Aspose JPEG image writer" }, 0x01, new String[] { 
                                                                                                       "jpg",
                                                                                                       "jpeg" },
                                                                                                                new String[] { 
                                                                                                                               "JPEG",
                                                                                                                               "jpeg",
                                                                                                                               "JPG",
                                                                                                                               "jpg" },
                                                                                                                new String[] { 
                                                                                                                "image/jpeg",
                                                                                                                "image/jpg" }));
        formatTable.put(gifId, new FormatDescriptor(new String[] { "Aspose GIF image reader",
                                                                  "Aspose GIF image writer" }, 0x01,
                                                    new String[] { "gif" }, new String[] { "gif", "GIF", },
                                                    new String[] { "image/gif" }));
        formatTable.put(tiffId, 
                            new FormatDescriptor(
                                             new String[] { "Aspose TIFF image reader",
                                                                                  "Aspose TIFF image writer" }, 0x01,
                                                                                                           new String[] { 
                                                                                                                           "tif",
                                                                                                                           "tiff" },
                                                                                                                        new String[] { 
                                                                                                                       "tif",
                                                                                                                       "TIF",
                                                                                                                       "tiff",
                                                                                                                       "TIFF" },
                                                                                                                        new String[] { "image/tiff" }));
        formatTable.put(icoId, new FormatDescriptor(new String[] { "Aspose ICON image reader",
                                                                  "Aspose ICON image writer" }, 0x01,
                                                    new String[] { "ico" }, new String[] {"ico", "ICO"},
                                                      new String[] { "image/vnd.microsoft.icon, image/x-icon" }));
        // registry supplies the MIME-to-ID pairs that drive getDecoderMap, getEncoderMap and
        // SpiLookupBase.buildFormatTable.
        registry = new MimeTypeMap();
        resolutionCache = new FormatInfoMap();

        bmpMagic = new byte[][] { LockProvider.signature(new int[] { 0x42, 0x4D }, null) };
        ffPrefix = new byte[][] { LockProvider.signature(new int[] { 0xFF, 0xFF }, null) };
        exifHeader = new byte[][] { LockProvider.signature(new int[] {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0x20, 0x45, 0x4D, 0x46 }, null) };
        icoSignature = new byte[][] { LockProvider.signature(new int[] { 0xFF, 0xFF, 0xFF, 0xFF }, null) };
        jpegSoi = new byte[][] { LockProvider.signature(new int[] { 0xFF, 0xD8 }, null) };
        jpegMarker = new byte[][] { LockProvider.signature(new int[] { 0xFF, 0xFF }, null) };
        pngMagic = new byte[][] { LockProvider.signature(new int[] { 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A }, null) };
        wildcardSignature = new byte[][] { LockProvider.signature(
            new int[] { 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF }, null) };
        gifSignatures = new byte[][] { 
                LockProvider.signature(new int[] { 0x47, 0x49, 0x46, 0x38, 0x39, 0x61 }, null),
                LockProvider.signature(new int[] { 0x47, 0x49, 0x46, 0x38, 0x37, 0x61 }, null) };
        tiffSignatures = new byte[][] { LockProvider.signature(
            new int[] { 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF }, null),
            LockProvider.signature(new int[] { 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF }, null) };
        tiffSignature = new byte[][] { LockProvider.signature(new int[] {0, 0, 1, 0}, null) };
        tiffByteOrders = new byte[][] { LockProvider.signature(new int[] { 0x49, 0x49 }, null),
        LockProvider.signature(new int[] { 0x4D, 0x4D }, null) };
        tiffMarkers = new byte[][] { LockProvider.signature(new int[] { 0xFF, 0xFF }, null),
        LockProvider.signature(new int[] { 0xFF, 0xFF }, null) };
        wmfMagic = new byte[][] { LockProvider.signature(new int[] { 0xD7, 0xCD, 0xC6, 0x9A }, null) };
        ffTrailer = new byte[][] { LockProvider.signature(new int[] { 0xFF, 0xFF, 0xFF, 0xFF }, null) };
        exifPadding = new byte[][] { LockProvider.signature(new int[] {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0xFF, 0xFF, 0xFF, 0xFF }, null) };
    }
    
    /**
     * Default constructor
     */
    protected ImageCodec()
    {
    }

    /**
     * Asks the reader for its image count with searching allowed, so readers that must scan the
     * stream can still answer. An index equal to or above the count yields false; for example,
     * index 1 on a one-image stream. Needs a reader whose input is set, and IOException is
     * rethrown unchecked as WrappedIoException.
     */
    private boolean hasImageAt(int index)
    {
        try
        {
            return index < getReader().getNumImages(true);
        }
        catch (IOException e)
        {
            throw new WrappedIoException(e.getMessage(), e);
        }
    }

    /**
     * Creates an image codec which can be used to write images of the
     * specified file format.
     * 
     * @param formatId ID of the file format used for writing.
     */
    public static ImageCodec createWriter(GuidFormatter formatId)
    {
        // Built-in writers take precedence. The ImageIO path below runs only when newWriter
        // returns null, which happens for every ID except the six built-in ones.
        ImageCodec codec = null;
        ImageWriter writer = newWriter(formatId);

        if (writer != null)
        {
            codec = new ImageCodec();
            codec.setWriter(writer);
            // Overrides the format that setWriter derived from the provider's MIME types, so on
            // this path the requested ID always decides the format.
            codec.format = formatOf(formatId);
        }

        if (codec == null)
        {
            try
            {
                Iterator writers;

                // findCodecInfo returns the PNG entry when the ID has no encoder entry, so the
                // MIME type used here can be PNG's. Only the first ImageIO writer found is kept,
                // and its format comes solely from setWriter.
                writers = ImageIO.getImageWritersByMIMEType(findCodecInfo(formatId.toId()).getComment());
                ImageCodec found = null;
                if (writers.hasNext())
                {
                    found = new ImageCodec();
                    found.setWriter((ImageWriter)writers.next());
                }
                codec = found;
            }
            catch (Exception ex)
            {
            }

            // Any failure in the lookup above is swallowed, leaving codec null so that this check
            // reports the format as not installed. The message names the format when formatOf
            // knows the ID and shows the ID's string otherwise.
            if (codec == null)
            {
                ConverterOptions format = formatOf(formatId.toId());
                String formatStr = format != null ? format.toString() : formatId.toString();
                throw new NotSupportedException(StringUtils2.formatInvariant(
                    "The '{0}' format encoder is not installed.",
                         formatStr));
            }
        }

        return codec;
    }

    /**
     * Fills the two signature tables of the given format. Nothing is set for a null
     * format; unknown formats get empty tables.
     * @param format image format, may be null
     * @param exts receives the first signature table
     * @param thumbnails receives the second signature table
     */
    public static void fillSignatures(ConverterOptions format, Ref<byte[][]> exts, Ref<byte[][]> thumbnails)
    {
        // A null format returns without touching the holders, so callers keep whatever values they
        // preset (null in buildCodecInfo and buildInfo).
        if (format == null)
        {
            return;
        }

        // Formats are matched by comparing key() with each preset's key in toId() form. The first
        // table goes to exts and the second to thumbnails, which callers store as preview data and
        // thumbnail data respectively.
        if (format.key().equals(ConverterOptions.bmp().key().toId()))
        {
            exts.value = ffPrefix;
            thumbnails.value = bmpMagic;
        }
        else if (format.key().equals(ConverterOptions.jpeg().key().toId()))
        {
            exts.value = jpegMarker;
            thumbnails.value = jpegSoi;
        }
        else if (format.key().equals(ConverterOptions.gif().key().toId()))
        {
            exts.value = tiffSignatures;
            thumbnails.value = gifSignatures;
        }
        else if (format.key().equals(ConverterOptions.raw().key().toId()))
        {
            exts.value = exifPadding;
            thumbnails.value = exifHeader;
        }
        else if (format.key().equals(ConverterOptions.jbig2().key().toId()))
        {
            exts.value = ffTrailer;
            thumbnails.value = wmfMagic;
        }
        else if (format.key().equals(ConverterOptions.tiff().key().toId()))
        {
            exts.value = tiffMarkers;
            thumbnails.value = tiffByteOrders;
        }
        else if (format.key().equals(ConverterOptions.png().key().toId()))
        {
            exts.value = wildcardSignature;
            thumbnails.value = pngMagic;
        }
        else if (format.key().equals(ConverterOptions.ico().key().toId()))
        {
            exts.value = icoSignature;
            thumbnails.value = tiffSignature;
        }
        else
        {
            // Unknown formats get zero-length arrays rather than null, so callers can iterate them
            // without a null check.
            exts.value = new byte[0][];
            thumbnails.value = new byte[0][];
        }
    }

    /**
     * Passing null clears the reader but leaves format unchanged, which dispose relies on. With a
     * provider present, the format is derived from its MIME types through getFormatForMime, which
     * builds the decoder map on first use.
     */
    private void setReader(ImageReader reader)
    {
        this.reader = reader;
        if (reader == null)
        {
            return;
        }

        if (reader.getOriginatingProvider() != null)
        {
            this.format = getFormatForMime(reader.getOriginatingProvider().getMIMETypes());
        }
    }

    /**
     * Wraps only the first reader the iterator yields and ignores the rest; returns null for an
     * empty iterator.
     */
    private static ImageCodec firstReader(Iterator iterator)
    {
        ImageCodec codec;
        if (!iterator.hasNext())
        {
            codec = null;
        }
        else
        {
            codec = new ImageCodec();
            codec.setReader((ImageReader)iterator.next());
        }
        return codec;
    }

    /**
     * Null or unknown formats map to GuidFormatter.Empty, for which openReader finds no built-in
     * reader, so openDecoder decides. openDecoder either returns an ImageIO-backed codec or throws
     * NotSupportedException, so this method never returns null.
     */
    public static ImageCodec createReader(ConverterOptions imageType)
    {
        GuidFormatter id = idForFormat(imageType).toId();
        ImageCodec result = openReader(id);
        if (result == null)
        {
            result = openDecoder(id);
        }
        return result;
    }

    /**
     * Requires setInput2 to have been called. IOException becomes WrappedIoException, which
     * readFrame catches so that missing metadata does not stop a frame from loading.
     */
    private IIOMetadata getMetadataAt(int index)
    {
        if (input == null)
        {
            throw new RuntimeException("Input stream not specified");
        }
        try
        {
            return getReader().getImageMetadata(index);
        }
        catch (IOException ex)
        {
            throw new WrappedIoException(ex.getMessage(), ex);
        }
    }

    /**
     * Built in two passes: first from registry entries backed by a built-in writer, then from
     * ImageIO writers, which only fill IDs not yet present, so built-in descriptions win. Entries
     * with a null title are dropped and the result is cached in encoderCache.
     */
    public static HashMap getEncoderMap()
    {
        if (encoderCache == null)
        {
            HashMap newMap = new HashMap(10);
            for (Iterator iterator = registry.iterator(); iterator.hasNext();)
            {
                MapEntry entry = (MapEntry)iterator.next();
                GuidFormatter formatId = (GuidFormatter)entry.getValue();
                // buildCodecInfo returns null for IDs without a built-in writer, such as raw and
                // jbig2; ImageIO may still supply those in the second pass.
                ImageEntry info = buildCodecInfo(formatId, (String)entry.getKey(), false);
                if (info != null && info.getTitle() != null)
                {
                    newMap.put(formatId.toId(), info);
                }

            }

            HashMap ioEntries = new WriterSpiLookup().buildFormatTable();

            for (Iterator iterator = ioEntries.keySet().iterator(); iterator.hasNext();) 
            {
                GuidFormatter currentKey = (GuidFormatter) iterator.next();
                // Presence is tested with a clone of the key, so this relies on GuidFormatter
                // equality rather than identity.
                if (!newMap.containsKey(currentKey.clone()))
                {
                    newMap.put(currentKey.toId(), ioEntries.get(currentKey));
                }
            }
            encoderCache = newMap;
        }

        return encoderCache;
    }

    /**
     * Returns a new built-in reader on every call, constructed with a null provider, or null for
     * raw, jbig2 and any other ID. buildCodecInfo calls it only to test whether a built-in decoder
     * exists.
     */
    private static ImageReader newReader(GuidFormatter formatId)
    {
        if (bmpId.equals(formatId))
        {
            return new BmpImageReader(null);
        }
        if (pngId.equals(formatId))
        {
            return new PluginImageReader(null);
        }
        if (jpegId.equals(formatId))
        {
            return new SpiImageReader(null);
        }
        if (gifId.equals(formatId))
        {
            return new PdfImageReader(null);
        }
        if (tiffId.equals(formatId))
        {
            return new TiffImageReader(null);
        }
        if (icoId.equals(formatId))
        {
            return new WmfImageReader(null);
        }
        return null;

    }
    
    /**
     * Decoder counterpart of getEncoderMap: same two passes and precedence, using built-in readers
     * and ReaderSpiLookup, cached in decoderCache. getFormatForMime iterates its values, so
     * setReader and setWriter can trigger building it indirectly.
     */
    public static HashMap getDecoderMap()
    {
        if (decoderCache == null)
        {
            HashMap newMap = new HashMap(10);
            for (Iterator iterator = registry.iterator(); iterator.hasNext();)
            {
                MapEntry entry = (MapEntry)iterator.next();
                GuidFormatter formatId = (GuidFormatter)entry.getValue();
                ImageEntry info = buildCodecInfo(formatId, (String)entry.getKey(), true);
                if (info != null && info.getTitle() != null)
                {
                    newMap.put(formatId.toId(), info);
                }

            }

            HashMap ioEntries = new ReaderSpiLookup().buildFormatTable();

            for (Iterator iterator = ioEntries.keySet().iterator(); iterator.hasNext();)
            {
                GuidFormatter currentKey = (GuidFormatter) iterator.next();
                if (!newMap.containsKey(currentKey.clone()))
                {
                    // Fallback entries are keyed by a clone of the ImageIO table's key, which that
                    // table stored in toId() form.
                    newMap.put(currentKey.clone(), ioEntries.get(currentKey));
                }
            }
            decoderCache = newMap;
        }

        return decoderCache;
    }

    /**
     * Mirrors setReader: null clears the writer but keeps format; otherwise the format is derived
     * from the provider's MIME types.
     */
    private void setWriter(ImageWriter writer)
    {
        this.writer = writer;
        if (writer == null)
        {
            return;
        }

        if (writer.getOriginatingProvider() != null)
        {
            this.format = getFormatForMime(writer.getOriginatingProvider().getMIMETypes());
        }
    }

    /**
     * Returns a fresh built-in writer on each call for the six built-in IDs, or null otherwise,
     * which sends createWriter to its ImageIO fallback.
     */
    private static ImageWriter newWriter(GuidFormatter formatId)
    {
        if (bmpId.equals(formatId))
        {
            return new BmpImageWriter(null);
        }
        else if (pngId.equals(formatId))
        {
            return new ImageWriterAdapter(null);
        }
        else if (jpegId.equals(formatId))
        {
            return new ImageWriterAdapter(null, "jpeg");
        }
        else if (gifId.equals(formatId))
        {
            return new PdfImageWriter(null);
        }
        else if (tiffId.equals(formatId))
        {
            return new TiffImageWriter(null);
        }
        else if (icoId.equals(formatId))
        {
            return new WmfImageWriter(null);
        }
        else
        {
            return null;
        }
    }

    /**
     * Inverse of idForFormat, comparing against each constant in toId() form. Returns null for an
     * unrecognized ID, and callers then use the ID's own string in error messages.
     */
    public static ConverterOptions formatOf(GuidFormatter formatId)
    {
        if (formatId.equals(bmpId.toId()))
            return ConverterOptions.bmp();
        if (formatId.equals(jpegId.toId()))
            return ConverterOptions.jpeg();
        if (formatId.equals(gifId.toId()))
            return ConverterOptions.gif();
        if (formatId.equals(rawId.toId()))
            return ConverterOptions.raw();
        if (formatId.equals(jbig2Id.toId()))
            return ConverterOptions.jbig2();
        if (formatId.equals(tiffId.toId()))
            return ConverterOptions.tiff();
        if (formatId.equals(pngId.toId()))
            return ConverterOptions.png();
        if (formatId.equals(icoId.toId()))
            return ConverterOptions.ico();
        return null;
    }

    /**
     * Looks the ID up in the encoder map and falls back to the PNG entry when it is absent; the
     * result is null only if the map has no PNG entry either.
     */
    public static ImageEntry findCodecInfo(GuidFormatter formatId)
    {
        ImageEntry info = (ImageEntry)getEncoderMap().get(formatId.toId());
        if (info == null)
        {
            info = (ImageEntry)getEncoderMap().get(pngId.toId());
        }
        return info;
    }

    /**
     * Looks the ID up in the encoder map; unlike findCodecInfo there is no fallback, so the result
     * is null for an ID without an encoder.
     */
    public static ImageEntry findEncoder(GuidFormatter formatId)
    {
        return (ImageEntry)getEncoderMap().get(formatId.toId());
    }

    /**
     * Describes a built-in codec only. Returns null when newReader or newWriter has nothing for
     * the ID, before formatTable is touched; once a codec exists, its formatTable entry is
     * expected to be present.
     */
    private static ImageEntry buildCodecInfo(GuidFormatter formatId, String mimeType, 
                                             boolean isDecoder)
    {
        ImageEntry info = new ImageEntry();
        info.copyPrimaryAttributesTo(formatId.toId());
        info.copySecondaryAttributesTo(formatOf(formatId.toId()).key().toId());
        info.setComment(mimeType);
        ImageReader reader = null;
        ImageWriter writer = null;
        GuidFormatter checkId = formatId.toId();
        if (isDecoder)
        {
            reader = newReader(checkId);
        }
        else
        {
            writer = newWriter(checkId);
        }
        if ((reader == null) && (writer == null))
        {
            return null;
        }

        FormatDescriptor desc = formatTable.get(formatId.toId());
        // Descriptions hold the reader text at index 0 and the writer text at index 1.
        info.setLabel(isDecoder ? desc.descriptions[0] : desc.descriptions[1]);
        // Extensions are joined into a filter string; for jpeg, {"jpg", "jpeg"} gives
        // "*.jpg;*.jpeg".
        for (String ext : desc.extensions)
        {
            String title;
            if (info.getTitle() == null)
            {
                title = new StringBuilder().append("*.").append(ext).toString();
            }
            else
            {
                title = new StringBuilder()
                    .append(info.getTitle()).append(";*.").append(ext).toString();
            }
            info.setTitle(title);
        }
        // Base type value. The next step ORs in the direction bit, so a decoder ends with 65540 |
        // 2 = 65542 and an encoder with 65540 | 1 = 65541.
        info.setType(65540);
        // 2 marks a decoder, 1 an encoder
        info.setType(reader != null ? info.getType() | 2 : info.getType() | 1);
        Ref<byte[][]> previewData = new Ref<byte[][]>(null);
        Ref<byte[][]> thumbnails = new Ref<byte[][]>(null);
        fillSignatures(formatOf(formatId), previewData, thumbnails);
        info.setPreviewData(previewData.value);
        info.setThumbnailData(thumbnails.value);
        // The file name is the descriptor's format names joined with ';', for example
        // "JPEG;jpeg;JPG;jpg" for jpeg. The index takes the descriptor flags.
        info.setFileName(StringUtils2.join(";", desc.formatNames));
        info.setIndex(desc.flags);
        return info;
    }

    /**
     * Thumbnails are copied into a list in order; a null array stays a null list, so IIOImage gets
     * no thumbnails. Non-raster images are rejected with NotSupportedException after that copy.
     */
    private static IIOImage buildIioImage(Image image, Image[] thumbnails, IIOMetadata metadata)
    {
        ArrayList thumbnailsList;
        if (thumbnails != null)
        {
            thumbnailsList = new ArrayList(thumbnails.length);
            for (int i = 0; i < thumbnails.length; i++)
            {
                thumbnailsList.add(thumbnails[i]);
            }
        }
        else
        {
            thumbnailsList = null;
        }

        if (image instanceof BufferedImage == false)
        {
            throw new NotSupportedException("Only raster formats are supported");
        }
        return new IIOImage((BufferedImage)image, thumbnailsList, metadata);
    }

    /**
     * Shared by createReader and detectFormat. Wraps a built-in reader and forces the format for
     * the requested ID over the one setReader derived; returns null when no built-in reader
     * exists.
     */
    private static ImageCodec openReader(GuidFormatter formatId)
    {
        ImageReader reader = newReader(formatId);

        if (reader != null)
        {
            ImageCodec codec = new ImageCodec();
            codec.setReader(reader);
            codec.format = formatOf(formatId);
            return codec;
        }
        return null;
    }

    /**
     * Reader input and writer output come from the same field, so this check ensures setInput2 has
     * given the writer an output. Without a parameter the writer's default write is used; with
     * one, the image's own metadata is passed as the stream metadata argument.
     */
    private void writeImage(IIOImage image, ImageWriteParam info) throws IOException
    {
        if (input == null)
        {
            throw new RuntimeException("Output stream not specified");
        }
        if (info == null)
        {
            getWriter().write(image);
            return;
        }
        getWriter().write(image.getMetadata(), image, info);
    }

    /**
     * Peeks eight bytes between mark and reset, so the stream position is unchanged for the reader
     * that follows. A stream shorter than eight bytes makes readFully throw, which returns null,
     * as does any unlisted byte pattern; the first matching branch wins.
     */
    private static ImageCodec detectFormat(ImageInputStream input)
    {
        GuidFormatter formatId;
        try
        {
            byte[] marker = new byte[8];
            input.mark();
            input.readFully(marker);
            input.reset();
            GuidFormatter type;
            // Java bytes are signed, so values above 0x7F appear negative in these comparisons;
            // for example, 0x89 appears as -119, 0xFF as -1 and 0xD8 as -40.
            if ((marker[0] == 0x42) && (marker[1] == 0x4d))
            {
                type = bmpId;
            }
            else if ((marker[0] == -119) && (marker[1] == 80) && (marker[2] == 78) && (marker[3] == 71)
                && (marker[4] == 13) && (marker[5] == 10) && (marker[6] == 26) && (marker[7] == 10))
            {
                type = pngId;
            }
            else if ((marker[0] == -1) && (marker[1] == -40))
            {
                type = jpegId;
            }
            else if ((marker[0] == 71) && (marker[1] == 73) && (marker[2] == 70) && (marker[3] == 56)
                && ((marker[4] == 55) || (marker[4] == 57)) && (marker[5] == 97))
            {
                type = gifId;
            }
            else if ((((marker[0] == 73) && (marker[1] == 73) && (marker[2] == 42) && (marker[3] == 0)) || ((marker[0] == 77)
                && (marker[1] == 77) && (marker[2] == 0) && (marker[3] == 42))))
            {
                type = tiffId;
            }
            else if ((marker[0] == 0) && (marker[1] == 0) && (marker[3] == 0) && ((marker[2] == 1 || marker[2] == 2))
                     && (marker[4] > 0))
            {
                // Chosen when bytes 0, 1 and 3 are zero, byte 2 is 1 or 2, and byte 4 is positive.
                // Because bytes are signed, byte 4 must fall in 1..127. This test is checked last,
                // after the more specific patterns.
                type = icoId;
            }
            else
            {
                return null;
            }
            // Only IDs with a built-in reader are ever selected here, so openReader below always
            // finds one for a matched pattern.
            formatId = type.toId();
        }
        catch (IOException ignored)
        {
            return null;
        }
        return openReader(formatId);
    }

    /**
     * Content sniffing is tried first; only when it fails are ImageIO's registered readers asked,
     * and the first one is taken. Returns null when neither recognizes the stream.
     */
    public static ImageCodec fromStream(ImageInputStream stream)
    {
        ImageCodec detectedType = detectFormat(stream);
        if (detectedType == null)
        {
            detectedType = firstReader(ImageIO.getImageReaders(stream));
        }
        return detectedType;
    }

    /**
     * Every failure inside the try is swallowed, including the NotSupportedException thrown there.
     * A missing decoder is therefore reported once, by the null check below, with the same
     * message. The ImageIO reader is found through the MIME type stored as the entry's comment.
     */
    private static ImageCodec openDecoder(GuidFormatter formatId)
    {
        ImageCodec codec = null;
        try
        {
            GuidFormatter id = formatId.toId();
            ImageEntry info = (ImageEntry)getDecoderMap().get(id.toId());
            if (info == null)
            {
                ConverterOptions format = formatOf(id.toId());
                String formatStr = format != null ? format.toString() : id.toString();
                throw new NotSupportedException(
                    StringUtils2.formatInvariant("The '{0}' format decoder is not installed.",
                                                 formatStr));
            }
            codec = firstReader(ImageIO.getImageReadersByMIMEType(info.getComment()));
        }
        catch (Exception ex)
        {
        }

        if (codec == null)
        {
            ConverterOptions format = formatOf(formatId.toId());
            String formatStr = format != null ? format.toString() : formatId.toString();
            throw new NotSupportedException(
                StringUtils2.formatInvariant("The '{0}' format decoder is not installed.",
                                             formatStr));
        }
        return codec;
    }

    /**
     * Returns the format of the first decoder entry whose MIME comment contains any of the given
     * types as a substring, or null when none matches. HashMap iteration order is unspecified, so
     * when several entries match, which one is returned is not fixed.
     */
    private static ConverterOptions getFormatForMime(String[] mimeTypes)
    {
        for (Iterator iterator = getDecoderMap().values().iterator(); iterator.hasNext();) 
        {
            ImageEntry info = (ImageEntry) iterator.next();
            for (String element : mimeTypes)
            {
                if (info.getComment().contains(element))
                {
                    return formatOf(info.getPrimaryAttributes());
                }
            }
        }

        return null;
    }
    
    /**
     * Converts the image bundle into instance of javax.imageio.IIOImage class
     * @param bundle instance of image bundle
     * @return instance of javax.imageio.IIOImage class
     */
    private IIOImage toIioImage(FrameData bundle)
    {
        Image[] thumbnails = bundle.getImages();
        Image image = bundle.getImage();
        // A non-empty property table from the bundle is attached by rewrapping the same raster and
        // color model in a new BufferedImage; pixel data is shared, not copied.
        if (bundle.getColor().size() > 0)
        {
            BufferedImage bufImage = (BufferedImage)image;
            image = new BufferedImage(bufImage.getColorModel(), bufImage.getRaster(),
                bufImage.isAlphaPremultiplied(), bundle.getColor());
        }
        return buildIioImage(image, thumbnails, bundle.getMetadata());
    }

    /**
     * Null and unrecognized formats both give GuidFormatter.Empty, which matches none of the
     * built-in IDs.
     */
    public static GuidFormatter idForFormat(ConverterOptions format)
    {
        if (format == null)
        {
            return GuidFormatter.Empty;
        }

        if (format.key().equals(ConverterOptions.bmp().key().toId()))
        {
            return bmpId;
        }
        else if (format.key().equals(ConverterOptions.jpeg().key().toId()))
        {
            return jpegId;
        }
        else if (format.key().equals(ConverterOptions.gif().key().toId()))
        {
            return gifId;
        }
        else if (format.key().equals(ConverterOptions.raw().key().toId()))
        {
            return rawId;
        }
        else if (format.key().equals(ConverterOptions.jbig2().key().toId()))
        {
            return jbig2Id;
        }
        else if (format.key().equals(ConverterOptions.tiff().key().toId()))
        {
            return tiffId;
        }
        else if (format.key().equals(ConverterOptions.png().key().toId()))
        {
            return pngId;
        }
        else if (format.key().equals(ConverterOptions.ico().key().toId()))
        {
            return icoId;
        }
        else
        {
            return GuidFormatter.Empty;
        }
    }

    /**
     * Returns null rather than throwing when the index is past the last image; readFrame and
     * readNext use this to signal the end of the stream.
     */
    private Image readImage(int index)
    {
        if (input == null)
        {
            throw new RuntimeException("Input stream not specified");
        }
        if (!hasImageAt(index))
        {
            return null;
        }
        try
        {
            return getReader().read(index);
        }
        catch (IOException ex)
        {
            throw new WrappedIoException(ex.getMessage(), ex);
        }
    }

    /**
     * Gets the writer instance
     * @return instance of javax.imageio.ImageWriter class
     */
    public ImageWriter getWriter()
    {
        return writer;
    }

    /**
     * Gets the reader instance
     * @return Instance of javax.imageio.ImageReader class
     */
    public ImageReader getReader()
    {
        return reader;
    }

    /**
     * Sets whether writing is sequence based
     * @param value Instance of boolean value
     */
    public void setSequenceMode(boolean value)
    {
        sequenceMode = value;
    }
    
    /**
     * Sets the input for the current pair of streams input and output
     * @param value instance of the stream 
     */
    public void setInput2(Object value)
    {
        // The same object becomes the reader's input and the writer's output; codecs from the
        // factories hold only one of the two. Passing null clears the field but leaves the reader
        // and writer attached to the previous stream.
        input = value;
        if (input == null)
        {
            return;
        }
        if (getReader() != null)
        {
            getReader().setInput(value);
        }
        if (getWriter() != null)
        {
            getWriter().setOutput(value);
        }
    }

    /**
     * Gives the codec an Image I/O stream, the input of its reader or the output of its writer,
     * as setInput2 does.
     */
    public void setStream(Object value)
    {
        setInput2(value);
    }

    /**
     * Gives the codec a byte stream, for the built-in writers that write to one, as setInput2
     * does. The writers hand it to Image I/O, so it goes in as an Image I/O stream that reads,
     * writes and seeks in the byte stream from its current position on.
     */
    public void setByteStream(final ByteStream value)
    {
        final long start = value.getPosition();
        setInput2(new ImageOutputStreamImpl()
        {
            @Override
            public int read() throws IOException
            {
                bitOffset = 0;
                value.setPosition(start + streamPos);
                int b = value.readByte();
                streamPos += b < 0 ? 0 : 1;
                return b;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException
            {
                bitOffset = 0;
                value.setPosition(start + streamPos);
                int n = value.readBytes(b, off, len);
                streamPos += n;
                return n == 0 && len > 0 ? -1 : n;
            }

            @Override
            public void write(int b) throws IOException
            {
                write(new byte[] { (byte)b }, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException
            {
                flushBits();
                value.setPosition(start + streamPos);
                value.write(b, off, len);
                streamPos += len;
            }

            @Override
            public long length()
            {
                return value.getLength() - start;
            }
        });
    }
    
    /**
     * Loads next image from the stream
     * @return Instance of image bundle
     */
    public FrameData readNext()
    {
        // Advances before reading, so after readFrame has returned frame 0, the first readNext
        // returns frame 1; null marks the end.
        ++imageIndex;
        return readFrame();
    }
    
    /**
     * Appends image to sequence of images using appropriate writer instance
     * @param pic The pic.
     */
    public void appendImage(FrameData pic)
    {
        // Requires setSequenceMode(true) and a write sequence already opened by beginSequence or
        // by writeSequence in sequence mode. IOException is rethrown as WrappedIoException.
        if (pic == null)
        {
            throw new ArgumentNullException("pic");
        }

        if (!sequenceMode)
        {
            throw new InvalidOperationException("Can't write to sequence");
        }
        try
        {
            IIOImage image = toIioImage(pic);
            getWriter().writeToSequence(image, null);
        }
        catch (IOException e)
        {
            throw new WrappedIoException(e.getMessage(), e);
        }
    }
    
    /**
     * Frees all allocated resources 
     */
    @Override
    public void dispose()
    {
        // Releases the reader, then the writer, and nulls both while format and input stay set.
        // Calling it again does nothing because the null checks skip released parts.
        if (getReader() != null)
        {
            getReader().dispose();
            setReader(null);
        }
        if (getWriter() != null)
        {
            getWriter().dispose();
            setWriter(null);
        }
    }

    public void beginSequence()
    {
        try
        {
            // Opens a write sequence with no stream metadata, which appendImage then writes into.
            getWriter().prepareWriteSequence(null);
        }
        catch (IOException e)
        {
            throw new WrappedIoException(e.getMessage(), e);
        }

    }

    public ConverterOptions getFormat()
    {
        return format;
    }

    /**
     * Null or empty input writes nothing. In sequence mode only the first image is written and the
     * sequence stays open for appendImage; otherwise every image is written and the sequence is
     * ended. A writer that cannot write sequences gets only the first image through writeFrame,
     * and in sequence mode the mode is also switched off.
     */
    public void writeSequence(MacroblockInfo pics)
    {
        if (pics == null || pics.size() == 0) 
        {
            return;
        }
        
        if (sequenceMode)
        {
            if (getWriter().canWriteSequence())
            {
                try
                {
                    getWriter().prepareWriteSequence(null);
                    IIOImage img = toIioImage(pics.get(0));
                    getWriter().writeToSequence(img, null);
                }
                catch (IOException ex)
                {
                    throw new WrappedIoException(ex.getMessage(), ex);
                }
            }
            else
            {
                setSequenceMode(false);
                writeFrame(pics.get(0));
                return;
            }
        }
        else
        {
            try
            {
                if (getWriter().canWriteSequence())
                {
                    getWriter().prepareWriteSequence(null);
                    int i = 0;
                    // For three images this makes three writeToSequence calls followed by one
                    // endWriteSequence.
                    for (int count = pics.size(); i < count; i++)
                    {
                        IIOImage img = toIioImage(pics.get(i));
                        getWriter().writeToSequence(img, null);
                    }
                    getWriter().endWriteSequence();
                }
                else
                {
                    writeFrame(pics.get(0));
                    return;
                }
            }
            catch (IOException ex)
            {
                throw new WrappedIoException(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Writes a single image without a write parameter; requires input set through setInput2.
     */
    public void writeFrame(FrameData pic)
    {
        try
        {
            writeImage(toIioImage(pic), null);
        }
        catch (IOException ex)
        {
            throw new WrappedIoException(ex.getMessage(), ex);
        }
    }

    /**
     * Reads the frame at imageIndex and attaches metadata when available. Resolution comes from
     * the first source that provides it: the image's dpiX/dpiY properties, then DpiReader on the
     * input stream, then resolutionCache, and finally 0 by 0.
     */
    public FrameData readFrame()
    {
        Image image = readImage(imageIndex);
        if (image == null)
        {
            return null;
        }

        float[] dpi;
        IIOMetadata metaData = null;
        try
        {
            // Metadata is optional: a RuntimeException, including a wrapped IOException, leaves it
            // null instead of failing the read.
            metaData = getMetadataAt(imageIndex);
        }
        catch (RuntimeException ex)
        {
        }

        // ImageReader.read returns a BufferedImage, so this cast holds; its properties supply
        // resolution and bit depth.
        BufferedImage bitmap = (BufferedImage)image;
        Object propValue = bitmap.getProperty("dpiX"); //$NON-NLS-1$
        if (!propValue.equals(Image.UndefinedProperty))
        {
            dpi = new float[2];
            dpi[0] = ((Float)propValue).floatValue();
            dpi[1] = ((Float)bitmap.getProperty("dpiY")).floatValue(); //$NON-NLS-1$
        }
        else
        {
            // This branch casts input to ImageInputStream, so it needs setInput2 to have received
            // one.
            dpi = DpiReader.readDpi((ImageInputStream)input);
            if (dpi.length == 0)
            {
                ResolutionInfo[] resInfo = new ResolutionInfo[1];
                resInfo[0] = null;
                // The lookup result is read back from resInfo[0], which is preset to null so that
                // a missing entry leaves info null.
                if (getFormat() != null)
                {
                    resolutionCache.tryGetValue(getFormat().toString(), resInfo);
                }
                ResolutionInfo info = resInfo[0];
                dpi = new float[2];
                if (info == null)
                {
                    dpi[0] = 0;
                    dpi[1] = 0;
                }
                else
                {
                    // Resolution is units times scale; for example, xUnits 3780 with scale 0.0254
                    // gives about 96.
                    dpi[0] = info.xUnits * info.scale;
                    dpi[1] = info.yUnits * info.scale;
                }
            }
        }

        ConverterOptions format = getFormat();
        float dpix = dpi[0];
        float dpiy = dpi[1];
        BlockCore diagnostics;
        // Only gif and ico get specific diagnostics; every other format gets BlockCore.unknown().
        // A null format also gets unknown(), and it is tested first so that key() is never called
        // on null.
        if (getFormat() == null || getFormat().key().equals(ConverterOptions.bmp().key().toId())
            || getFormat().key().equals(ConverterOptions.jpeg().key().toId()))
        {
            diagnostics = BlockCore.unknown();
        }
        else if (getFormat().key().equals(ConverterOptions.gif().key().toId()))
        {
            diagnostics = BlockCore.gif();
        }
        else if (getFormat().key().equals(ConverterOptions.raw().key().toId())
            || getFormat().key().equals(ConverterOptions.jbig2().key().toId())
            || getFormat().key().equals(ConverterOptions.tiff().key().toId())
            || getFormat().key().equals(ConverterOptions.png().key().toId()))
        {
            diagnostics = BlockCore.unknown();
        }
        else if (getFormat().key().equals(ConverterOptions.ico().key().toId()))
        {
            diagnostics = BlockCore.ico();
        }
        else
        {
            diagnostics = BlockCore.unknown();
        }
        
        // The bundle records the codec's current format, which can be null for an ImageIO codec
        // whose MIME types match no decoder entry.
        FrameData pic = new FrameData(image, null, format, dpix, dpiy, diagnostics);
        pic.setMetadata(metaData);
        // A bits-per-pixel property above 0x20 (32) sets pixelFormat. Exactly 0x30 (48) selects
        // 2498570, any other larger value such as 64 selects 3424269, and 32 or less leaves it
        // unset.
        propValue = bitmap.getProperty("bitspPixel"); //$NON-NLS-1$
        if (!propValue.equals(Image.UndefinedProperty))
        {
            int pixFmt = ((Integer)propValue).intValue();
            if (pixFmt > 0x20)
            {
                pic.setProperty("pixelFormat", (pixFmt == 0x30) //$NON-NLS-1$
                    ? 2498570 : 3424269);
            }
        }
        return pic;
    }

    /** Stores information about a registered codec */
    static final class FormatDescriptor
    {
        /**
         * Two entries: the reader description at index 0 and the writer description at index 1, as
         * buildCodecInfo reads them.
         */
        String[] descriptions;
        /**
         * Joined with ';' into the ImageEntry file name.
         */
        String[] formatNames;
        int flags;
        /**
         * Each extension becomes a "*.ext" filter in the ImageEntry title.
         */
        String[] extensions;

        private FormatDescriptor(String[] descriptions, int flags, String[] extensions,
            String[] formatNames, String[] mimeTypes)
        {
            this.descriptions = descriptions;
            this.flags = flags;
            this.extensions = extensions;
            this.formatNames = formatNames;
        }

        FormatDescriptor(String[] descriptions, int flags, String[] extensions,
            String[] formatNames, String[] mimeTypes, byte pad)
        {
            this(descriptions, 0x01, extensions, formatNames, mimeTypes);
        }
    }

    /**
     * Resolution fallback stored in resolutionCache; readFrame multiplies each unit count by
     * scale.
     */
    final static class ResolutionInfo
    {
        public int xUnits;
        public int yUnits;
        public float scale;

        private ResolutionInfo(int xUnits, int yUnits, float scale)
        {
            this.xUnits = xUnits;
            this.yUnits = yUnits;
            this.scale = scale;
        }

        ResolutionInfo(int xUnits, int yUnits, float scale, byte pad)
        {
            this(xUnits, yUnits, scale);
        }
    }

    /**
     * Supplies the writer side of SpiLookupBase: the ImageIO writers for a MIME type and the
     * provider of the first one. Being a writer provider sets the encoder bit in buildInfo.
     */
    static final class WriterSpiLookup extends SpiLookupBase
    {
        @Override
        protected final Iterator mimeIterator(String key)
        {
            return ImageIO.getImageWritersByMIMEType(key);
        }

        @Override
        protected final ImageReaderWriterSpi firstProvider(Iterator iterator)
        {
            return ((ImageWriter)iterator.next()).getOriginatingProvider();
        }
    }

    /**
     * Reader counterpart of WriterSpiLookup, used by getDecoderMap.
     */
    static final class ReaderSpiLookup extends SpiLookupBase
    {
        @Override
        protected final Iterator mimeIterator(String key)
        {
            return ImageIO.getImageReadersByMIMEType(key);
        }

        @Override
        protected final ImageReaderWriterSpi firstProvider(Iterator iterator)
        {
            return ((ImageReader)iterator.next()).getOriginatingProvider();
        }
    }

    /**
     * Template for building ImageEntry descriptors from ImageIO providers. Subclasses supply only
     * how to list codecs for a MIME type and how to get the first one's provider; buildFormatTable
     * walks registry and buildInfo fills each entry.
     */
    abstract static class SpiLookupBase
    {
        protected abstract Iterator mimeIterator(String key);

        protected abstract ImageReaderWriterSpi firstProvider(Iterator iterator);

        /**
         * Constructs information about a codec from SPI information.
         * 
         * @param formatId Format associated with the codec
         * @param info ID of the image format of the codec
         * @param mimeType MIME type associated with the codec
         * @return Codec information or <code>null</code> if the SPI lookup fails
         */
        private ImageEntry buildInfo(GuidFormatter formatId, GuidFormatter info,
            String mimeType)
        {
            // The title stays null when ImageIO has no codec for the MIME type, and
            // buildFormatTable then drops the entry. Null is returned only when the MIME lookup
            // itself throws.
            ImageEntry result = new ImageEntry();
            formatId.copyTo(result.getPrimaryAttributes());
            info.copyTo(result.getSecondaryAttributes());
            result.setComment(mimeType);
            Iterator iterator;
            try
            {
                iterator = mimeIterator(mimeType);
            }
            catch (RuntimeException ex)
            {
                // ImageIO's MIME lookups throw IllegalArgumentException for a null MIME type, so a
                // missing registry key ends here.
                return null;
            }
            if (iterator.hasNext())
            {
                ImageReaderWriterSpi spi = firstProvider(iterator);
                result.setLabel(spi.getDescription(Locale.getDefault()));
                String[] exts = spi.getFileSuffixes();
                for (String ext : exts)
                {
                    String title;
                    if (result.getTitle() == null)
                    {
                        title = new StringBuilder().append("*.").append(ext).toString();
                    }
                    else
                    {
                        title = new StringBuilder()
                            .append(result.getTitle()).append(";*.").append(ext).toString();
                    }
                    result.setTitle(title);
                }
                // Same base type as buildCodecInfo. A provider implementing ImageReaderSpi adds 2
                // and one implementing ImageWriterSpi adds 1, giving 65542 or 65541.
                result.setType(65540);
                if (spi instanceof ImageReaderSpi)
                {
                    result.setType(result.getType() | 2);
                }

                if (spi instanceof ImageWriterSpi)
                {
                    result.setType(result.getType() | 1);
                }

                Ref<byte[][]> previewData = new Ref<byte[][]>(null);
                Ref<byte[][]> thumbnails = new Ref<byte[][]>(null);
                fillSignatures(formatOf(formatId), previewData, thumbnails);
                result.setPreviewData(previewData.value);
                result.setThumbnailData(thumbnails.value);
                result.setFileName(StringUtils2.join(";", spi.getFormatNames()));
                try 
                {
                  // The provider version string is converted to a double and truncated by the int
                  // cast, so 2.7 gives 2. If the conversion throws, the index falls back to 1.
                  result.setIndex((int) Convert.toDoubleFromString(spi.getVersion()));
                } 
                catch (RuntimeException ex) 
                {
                  result.setIndex(0x01);
                }
            }
            return result;
        }

        /**
         * Builds one ImageEntry per registry MIME type whose codec ImageIO supplies, keyed by
         * format ID in toId() form. formatOf must recognize every registry ID, because its
         * result's key() becomes the entry's secondary attributes.
         */
        final HashMap buildFormatTable()
        {
            HashMap result = new HashMap(10);
            for (Iterator iterator = registry.iterator(); iterator.hasNext();)
            {
                MapEntry entry = (MapEntry)iterator.next();
                GuidFormatter formatId = (GuidFormatter)entry.getValue();
                ConverterOptions format = formatOf(formatId.toId());
                GuidFormatter spiId = format.key();
                ImageEntry info = buildInfo(formatId, spiId, (String)entry.getKey());
                if (info != null && info.getTitle() != null)
                {
                    result.put(formatId.toId(), info);
                }
            }

            return result;
        }
    }

}
