/*
 * Tile loader for mode 0. Every call builds a new SyncedRangeReader and passes it the stream,
 * start offset, header, decoder, both buffers and image state unchanged.
 */
package app.imaging.format;

import app.codec.reader.BlockDecoder;
import app.codec.reader.RasterLoader;
import app.codec.reader.SyncedRangeReader;
import app.codec.reader.TileLoader;
import app.psd.document.PsdHeader;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import image.resource.buffer.BufferedResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;

public class DefaultFrameFactory implements TileLoader {

    public DefaultFrameFactory() {

    }

    @Override
    public RasterLoader loadTile(SubStream stream, long dataStart,
                                 PsdHeader header, BlockDecoder pixelUnpacker, BufferedResource array0,
                                 BufferedResource array1, ImageState imageState) {
        return new SyncedRangeReader(stream, dataStart, header, pixelUnpacker,
                array0, array1, imageState);
    }

    /**
     * AbstractFormatFactory copies this value into its ColorFormat key, which keeps these
     * factories apart from the mode 1 ones.
     */
    @Override
    public short getMode() {
        return 0;
    }

}
