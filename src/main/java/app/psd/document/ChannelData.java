/*
 * Captures a channel's compression method, the document header, the palette and the stream
 * position where its pixel data starts, so the data can be decoded later instead of read now. read
 * consumes the optional 2-byte compression word, builds the ColorFormat decoder from the header's
 * color mode, the compression and the bit depth, and records the offset. decodeChannel hands all
 * of that to ChannelDecoderFactory, while write emits only the compression word.
 */
package app.psd.document;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.codec.reader.CodecRegistry;
import app.codec.reader.ColorFormat;
import app.codec.reader.RasterLoader;
import app.errors2.CacheException;
import app.geometry.ByteConverter;
import image.resource.buffer.BufferedResource;
import app.palette.registry.PackedColorPalette;
import app.palette.registry.ShortPaletteRegistryHolder;
import app.arrays.TypeUtil;
import psd.error.ArgumentNullException;
import psd.error.NotImplementedException;

public class ChannelData {

    /**
     * Compression method
     */
    private short               compression;

    /**
     * Stream with raw data
     */
    private SubStream           stream;

    /**
     * Offset in stream to data section start
     */
    private long                dataOffset;

    /**
     * Header
     */
    private PsdHeader           header;

    /**
     * Channel palette
     */
    private BinaryReader        palette;

    /**
     * Color decoder
     */
    private ColorFormat         decoder;

    /**
     * Read ChannelData
     */
    public static ChannelData read(SubStream stream, PsdHeader psdHeader, TextLayout2 paletteBlock, boolean skipCompression) {
        if (stream == null)                                     throw new ArgumentNullException("stream");
        if (psdHeader == null)                                  throw new ArgumentNullException("psdHeader");

        ChannelData channel = new ChannelData();

        if (!skipCompression) {
            byte[] bytes = new byte[2];
            if (stream.read(bytes) != 2)
                                                                throw new CacheException("Image Data section is corrupt. The compression method cannot be determined.");

            short compression = ByteConverter.readShort(bytes, 0);
            // The value must be one of those of ShortPaletteRegistryHolder; anything else rejects
            // the section.
            if (!image.png.util.BitFlags.hasValue(TypeUtil.typeOf(ShortPaletteRegistryHolder.class), compression))
                                                                throw new CacheException("Image Data section is corrupt. The specified compression method is not valid. The valid values are: Raw image data = 0; RLE = 1; ZIP without prediction = 2; ZIP with prediction = 3.");

            channel.compression = compression;
        }

        // Created after the compression is known, so a skipped compression word gives a decoder
        // for method 0.
        channel.decoder = new ColorFormat(psdHeader.getColorMode(), channel.compression, psdHeader.getBitsPerChannel());
        channel.header = psdHeader.copy();
        channel.palette = PackedColorPalette.fromPalette(paletteBlock);

        // Taken after the compression word, so decoding starts at the first data byte rather than
        // at the method field.
        channel.dataOffset = stream.getPosition();
        channel.stream = stream;

        return channel;
    }

    /**
     * Get data compression method
     */
    public short getCompression() {
        return compression;
    }

    /**
     * Get raw image channel data
     */
    public RasterLoader decodeChannel(BufferedResource tempStorage, BufferedResource dataBuffer, ImageState brush) {
        RasterLoader    result = null;

        // Returns null for an instance with no stream, such as one made with the implicit
        // constructor instead of read.
        if (stream != null)     result = CodecRegistry.createDecoder(decoder, stream, dataOffset, header, palette, tempStorage, dataBuffer, brush);

        return result;
    }

    /**
     * Set data compression method
     */
    public void setCompression(short compression) {
        this.compression = compression;
    }

    /**
     * Write ChannelData to stream
     */
    public void write(SubStream stream){
        if (stream == null)                                     throw new ArgumentNullException("stream");

        // Only methods 0 and 1 can be written; any other value throws before a byte is written.
        if (compression != 0 && compression != 1)               throw new NotImplementedException("Only RAW and RLE data storage are supported.");

        stream.writeAll(ByteConverter.shortToBytes(compression));
    }

}// ChannelData class
