/*
 * Creates a RasterLoader for data at a sub-stream offset, given the header, a block decoder, two
 * buffers and the target image.
 */
package app.codec.reader;

import image.resource.buffer.BufferedResource;
import app.psd.document.PsdHeader;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public interface TileLoader {
    RasterLoader loadTile(SubStream stream, long offset, PsdHeader header, BlockDecoder decoder,
            BufferedResource firstBuffer, BufferedResource secondBuffer, ImageState image);

    short getMode();
}
