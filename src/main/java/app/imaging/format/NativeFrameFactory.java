/*
 * Tile loader for mode 1. Every call builds a new RleChannelDecoder and passes it the stream,
 * start offset, header, decoder, both buffers and state unchanged.
 */
package app.imaging.format;

import app.codec.reader.BlockDecoder;
import app.codec.reader.RasterLoader;
import app.codec.reader.RleChannelDecoder;
import app.codec.reader.TileLoader;
import app.psd.document.PsdHeader;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import image.resource.buffer.BufferedResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;

public class NativeFrameFactory implements TileLoader {
    public NativeFrameFactory() {
    }

    @Override
    public RasterLoader loadTile(SubStream stream, long dataStart,
                                 PsdHeader header, BlockDecoder pixelUnpacker, BufferedResource bufferA,
                                 BufferedResource bufferB, ImageState state) {
        return new RleChannelDecoder(stream, dataStart, header, pixelUnpacker,
                bufferA, bufferB, state);
    }

    /**
     * AbstractFormatFactory puts this value into its ColorFormat key, so it separates factories
     * that share a channel count and depth.
     */
    @Override
    public short getMode() {
        return 1;
    }

}
