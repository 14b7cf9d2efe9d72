/*
 * Reads one image resource block from a stream and turns its data into an ImageResource. A static
 * table, filled once when the class loads, maps resource ids to parser objects. readResource reads
 * the block in stream order: the seven-byte header (signature, id, name length), the padded name,
 * the four-byte size and the data. It then passes the data bytes to the parser registered for the
 * id, or to the default parser when none is, and sets the name and id on the result. Every read
 * goes through readFully, so a failing stream always surfaces as a CacheIoException.
 */
package app.codec.reader;

import app.errors2.CacheIoException;
import app.geometry.ByteConverter;
import app.collections.Hashtable2;
import app.encoding.TextCodec;
import psd.error.ArgumentNullException;
import app.resource.decoder.CaptionDigestLoader;
import app.resource.decoder.ColorHalftoneParser;
import app.resource.decoder.ColorPaletteLoader;
import app.resource.decoder.ColorTransferDecoder;
import app.resource.decoder.CopyrightFlagParser;
import app.resource.decoder.DataBlockLoader;
import app.resource.decoder.DefaultResourceParser;
import app.resource.decoder.DocumentIdsDecoder;
import app.resource.decoder.GlobalAltitudeParser;
import app.resource.decoder.GlobalAngleParser;
import app.resource.decoder.GridGuidesLoader;
import app.resource.decoder.IccUntaggedLoader;
import app.resource.decoder.LayerGroupsParser;
import app.resource.decoder.LayerLoader;
import app.resource.decoder.LayerSelectionParser;
import app.resource.decoder.LayerStateParser;
import app.resource.decoder.PixelAspectRatioLoader;
import app.resource.decoder.PrintFlagsParser;
import app.resource.decoder.PrintScaleParser;
import app.resource.decoder.QuickMaskLoader;
import app.resource.decoder.RawDataLoader;
import app.resource.decoder.ResolutionInfoParser;
import app.resource.decoder.ShortArrayLoader;
import app.resource.decoder.TextResourceDecoder;
import app.resource.decoder.ThumbnailParser;
import app.resource.decoder.TransparencyIndexParser;
import app.resource.decoder.UnicodeAlphaNamesParser;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.palette.registry.ImageResource;

public final class PsdResourceReader
{
    private static final Hashtable2 handlers; // resource block parsers keyed by resource id
    private static final DefaultResourceParser defaultHandler;

    /**
     * Runs once when the class loads. Each of the 26 parser instances is registered under the id
     * returned by its own getter, which is getId, getResourceId or getTypeId depending on the
     * class. These shared instances serve every later readResource call.
     */
    static
    {
        handlers = new Hashtable2();
        defaultHandler = new DefaultResourceParser();

        final GridGuidesLoader v0 = new GridGuidesLoader();
        final ThumbnailParser v1 = new ThumbnailParser();
        final ColorPaletteLoader v2 = new ColorPaletteLoader();
        final TransparencyIndexParser v3 = new TransparencyIndexParser();
        final DataBlockLoader v4 = new DataBlockLoader();
        final ResolutionInfoParser v5 = new ResolutionInfoParser();
        final CaptionDigestLoader v6 = new CaptionDigestLoader();
        final PrintScaleParser v7 = new PrintScaleParser();
        final GlobalAngleParser v8 = new GlobalAngleParser();
        final GlobalAltitudeParser v9 = new GlobalAltitudeParser();
        final PrintFlagsParser v10 = new PrintFlagsParser();
        final ColorHalftoneParser v11 = new ColorHalftoneParser();
        final ColorTransferDecoder v12 = new ColorTransferDecoder();
        final LayerStateParser v13 = new LayerStateParser();
        final ShortArrayLoader v14 = new ShortArrayLoader();
        final RawDataLoader v15 = new RawDataLoader();
        final LayerSelectionParser v16 = new LayerSelectionParser();
        final LayerGroupsParser v17 = new LayerGroupsParser();
        final PixelAspectRatioLoader v18 = new PixelAspectRatioLoader();
        final IccUntaggedLoader v19 = new IccUntaggedLoader();
        final DocumentIdsDecoder v20 = new DocumentIdsDecoder();
        final LayerLoader v21 = new LayerLoader();
        final QuickMaskLoader v22 = new QuickMaskLoader();
        final CopyrightFlagParser v23 = new CopyrightFlagParser();
        final UnicodeAlphaNamesParser v24 = new UnicodeAlphaNamesParser();
        final TextResourceDecoder v25 = new TextResourceDecoder();

        // The keys must equal the ints readResource looks up, and readResource casts each stored
        // value to ReaderFactory, so every parser put here has to be one.
        handlers.putEntry(v0.getId(), v0);
        handlers.putEntry(v1.getResourceId(), v1);
        handlers.putEntry(v2.getResourceId(), v2);
        handlers.putEntry(v3.getResourceId(), v3);
        handlers.putEntry(v4.getId(), v4);
        handlers.putEntry(v5.getResourceId(), v5);
        handlers.putEntry(v6.getId(), v6);
        handlers.putEntry(v7.getResourceId(), v7);
        handlers.putEntry(v8.getResourceId(), v8);
        handlers.putEntry(v9.getResourceId(), v9);
        handlers.putEntry(v10.getResourceId(), v10);
        handlers.putEntry(v11.getResourceId(), v11);
        handlers.putEntry(v12.getTypeId(), v12);
        handlers.putEntry(v13.getResourceId(), v13);
        handlers.putEntry(v14.getId(), v14);
        handlers.putEntry(v15.getId(), v15);
        handlers.putEntry(v16.getResourceId(), v16);
        handlers.putEntry(v17.getResourceId(), v17);
        handlers.putEntry(v18.getId(), v18);
        handlers.putEntry(v19.getId(), v19);
        handlers.putEntry(v20.getTypeId(), v20);
        handlers.putEntry(v21.getId(), v21);
        handlers.putEntry(v22.getId(), v22);
        handlers.putEntry(v23.getResourceId(), v23);
        handlers.putEntry(v24.getResourceId(), v24);
        handlers.putEntry(v25.getTypeId(), v25);
    }

    /**
     * The reads must stay in this order, because each one starts where the previous one stopped in
     * the stream.
     */
    public static ImageResource readResource(final SubStream stream)
    {
        if (stream == null)
            throw new ArgumentNullException("stream");

        // Seven bytes hold the four-byte signature at 0, the two-byte resource id at 4 and the
        // name length byte at 6.
        final byte[] buff = new byte[7];
        readFully(stream, buff, null);

        // The first four bytes are compared as one int. Any other value stops the read before the
        // rest of the block is touched.
        final int sign = ByteConverter.readInt(buff, 0);
        if (sign != 943868237) // "8BIM"
            throw new CacheIoException("The resouce block signature is invalid. Expected: 0x3842494D", null);

        final short id = ByteConverter.readShort(buff, 4);
        // Masking with 0xff reads the length as 0 to 255 instead of a signed byte.
        final int nameLength = buff[6] & 0xff;
        // the name is a Pascal string padded to an even total length; its length byte is already read
        byte dataLength = buff[6];
        // The length byte plus the name must total an even count. For a name length of 4, 5 is
        // odd, so 5 bytes are read. For a length of 3, 4 is even and only 3 are read. For a length
        // of 0, one pad byte is read.
        if ((nameLength + 1) % 2 != 0) dataLength++;

        // The mask keeps the buffer size non-negative for name lengths above 127, whose byte value
        // is negative.
        final byte[] nameBuff = new byte[dataLength & 0xff];
        readFully(stream, nameBuff, null);
        // Only the first nameLength bytes are decoded, so the pad byte never appears in the name.
        final String name = TextCodec.getInstance().decode(nameBuff, 0, nameLength);

        final byte[] sizeBuff = new byte[4];
        readFully(stream, sizeBuff, null);
        final int dataSize = ByteConverter.readInt(sizeBuff, 0);
        // A size with the top bit set reads as a negative int and is refused here. A size of 0 is
        // allowed and gives the parser an empty array.
        if (dataSize < 0) throw new CacheIoException("Incorrect resource block data size. Expected positive integer.", null);

        final byte[] dataBuff = new byte[dataSize];
        readFully(stream, dataBuff, null);
        // resource data is padded to an even length
        if (dataSize % 2 != 0) stream.seek(1L, 1);
        ImageResource ir;

        // The short id is widened to int with its sign, so ids above 0x7FFF are looked up as
        // negative keys.
        if (handlers.containsKey((int) id))
        {
            final ReaderFactory handler = (ReaderFactory) handlers.getValue2((int) id);
            ir = handler.open(dataBuff);
        }
        else ir = defaultHandler.open(dataBuff);

        // Parsers receive only the data bytes, so the name and id from the header are applied to
        // the result here.
        ir.setName(name);
        ir.setId(id);

        return ir;
    }

    /**
     * Any exception thrown by the read is rethrown as a CacheIoException with it as the cause, so
     * callers handle a single exception type.
     */
    private static void readFully(final SubStream stream, final byte[] buff, final ImageResource ir)
    {
        try
        {
            stream.read(buff);
        }
        catch (Exception e)
        {
            throw new CacheIoException("Cannot load resource block header data.", null, e);
        }
    }
}
