/*
 * Shared base for the format factories. The constructor fixes a ColorFormat key from the channel
 * count, the loader's mode and the bit depth. create asks the loader for a RasterLoader built
 * around a decoder from the subclass's createCodec.
 */
package app.imaging.format;

import app.codec.reader.BlockDecoder;
import app.codec.reader.ColorFormat;
import app.codec.reader.DecoderFactory;
import app.codec.reader.RasterLoader;
import app.codec.reader.TileLoader;
import app.psd.document.PsdHeader;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import image.resource.buffer.BufferedResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public abstract class AbstractFormatFactory implements DecoderFactory {
    private final ColorFormat descriptor;
    private final TileLoader factory;

    protected AbstractFormatFactory(short channels, int bitDepth, TileLoader factory) {
        this.descriptor = new ColorFormat(channels, factory.getMode(), bitDepth);
        this.factory = factory;
    }

    protected abstract BlockDecoder createCodec(TextLayout2 mode);

    @Override
    public RasterLoader create(SubStream stream, long dataStart,
                                 PsdHeader header, TextLayout2 mode, BufferedResource array0,
                                 BufferedResource array1, ImageState imageState) {
        // createCodec runs on every call, so each frame gets its own decoder rather than a shared
        // one.
        RasterLoader frame = this.factory.loadTile(stream, dataStart, header,
                this.createCodec(mode), array0, array1, imageState);

        // The buffer is allocated before the frame is returned, so callers get a frame that is
        // ready to read.
        frame.allocateBuffer();
        return frame;
    }

    @Override
    public ColorFormat getKey() {
        return this.descriptor;
    }

}
