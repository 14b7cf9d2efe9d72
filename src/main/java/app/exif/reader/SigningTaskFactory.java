/*
 * Decodes a raw image from a sub-stream into a RawImageDecoder. It prepares a slice whose
 * descriptor reads through a buffered decoder, lets decodeRaw fill one-element arrays of slice,
 * tile buffer and matrix, then initializes the image with these and a TileProcessor output writer.
 */
package app.exif.reader;

import app.imaging.stream.BufferedStreamDecoder;
import app.render.text.RawImageDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import css.values.ComponentLookup;
import app.tile.decode.TileProcessor;
import gif.encode.state.EncoderContext;
import image.png.settings.BaseStyle;
import app.format.records.TileMatrix;
import app.format.records.TileSlice;

public class SigningTaskFactory implements Resolver {

    public SigningTaskFactory() {
    }

    @Override
    public Image2 resolve(SubStream subStream, ImageState state) {
        Object lock = subStream.value();
        // The sub-stream's lock object is held for the whole decode so other users of the same
        // stream cannot interleave seeks and reads with it.
        synchronized (lock) {
            subStream.seek(0L, 0);
            BufferedStreamDecoder streamSource = new BufferedStreamDecoder(subStream.getStream());
            TileSlice slice = new TileSlice();
            slice.getInput().setOwner(streamSource);
            EncoderContext srcTile = new EncoderContext();
            TileMatrix matrix = new TileMatrix();
            // Rewinds a second time so decodeRaw starts at offset 0 whatever position the setup
            // left.
            subStream.seek(0L, 0);
            TileSlice tiles[] = {
                slice
            };
            EncoderContext tileBufs[] = {
                srcTile
            };
            TileMatrix tileMatrices[] = {
                matrix
            };
            // The arrays are in/out parameters, so the results are read back from element 0 rather
            // than from the original locals.
            RawImageDecoder.decodeRaw(subStream, tiles, tileBufs, tileMatrices);
            TileSlice slice1 = tiles[0];
            EncoderContext current = tileBufs[0];
            TileMatrix matrix1 = tileMatrices[0];
            slice1.getInput().setIndex(1);
            RawImageDecoder image = new RawImageDecoder();
            // The payload is copied as a tag only when both state and payload exist, but state is
            // passed on below even when null.
            if (state != null && state.getPayload() != null)
                image.setTag(state.getPayload());
            TileProcessor outputWriter = new TileProcessor(image);
            outputWriter.setTile(ComponentLookup.getComponent(state, BaseStyle.class));
            image.initialize(slice1, current, matrix1, outputWriter);
            return image;
        }
    }
}
