/*
 * Decodes a GIF stream into a GifImage. The header is read first, then the global colour table if
 * the header declares one, and that table is handed to every block handler. The loop turns
 * recognised blocks into RenderSink entries and keeps unknown extension blocks as RawSegment. It
 * stops at the end, at the last byte, or at an unrecognised byte. The first GifFrame is remembered
 * separately and passed to GifImage.create along with all blocks in stream order.
 */
package app.exif.reader;

import app.collections2.ResizableList;
import imaging.lib.engine.core.internal.common.gif.FrameDecoderFactory;
import imaging.lib.engine.core.internal.common.gif.GifHeader;
import imaging.lib.engine.core.internal.common.gif.GifIo;
import app.arrays.TypeUtil;
import app.gif.block.GifImage;
import app.gif.block.RenderHandler;
import app.gif.block.RenderHandlerRegistry;
import app.gif.block.RenderSink;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import app.image.segment.GifFrame;
import app.image.segment.RawSegment;

public class Point2F implements Resolver {
    @Override
    public Image2 resolve(SubStream subStream, ImageState state) {
        GifHeader header = GifHeader.readHeader(subStream, false);
        // Stays null when the header declares no global table, and handlers then receive null.
        TextLayout2 globalColorTable = null;
        if (header.hasGlobalColorTable()) {
            globalColorTable = GifIo.readPalette(subStream, header.getGlobalColorTableSize());
        }
        GifFrame firstFrame = null;
        ResizableList<RenderSink> blocks = new ResizableList<>();
        boolean hasTrailer = false;
        while (true) {
            if (subStream.getPosition() >= subStream.getLength()) {
                break;
            } else if (subStream.getPosition() == subStream.getLength() - 1) {
                // a final 0x3B byte is the GIF trailer
                if (subStream.getAvailable() == 59) {
                    hasTrailer = true;
                    break;
                }
                break;
            } else {
                // A null result means no registered handler accepted the next block, which falls
                // through to the raw two-byte check below.
                RenderHandler reader = RenderHandlerRegistry.select(subStream.getStream());
                if (reader != null) {
                    RenderSink block = reader.createCommands(subStream, globalColorTable);
                    if (TypeUtil.isInstance(block, GifFrame.class) && firstFrame == null) {
                        firstFrame = TypeUtil.cast(block, GifFrame.class);
                    }
                    blocks.add5(block);
                } else {
                    // Both bytes are consumed whether or not they match. A short read or a first
                    // byte other than 0x21 ends the scan, so any data after it is ignored.
                    // Otherwise the second byte labels a RawSegment holding the data blocks that
                    // follow.
                    byte[] buff = new byte[2];
                    // 0x21 introduces an extension block; anything else ends the scan
                    if (subStream.read(buff) == 2 && (buff[0] & 255) == 33) {
                        blocks.add5(new RawSegment(buff[1], FrameDecoderFactory.create(0).read(subStream)));
                    } else {
                        break;
                    }
                }
            }
        }
        // hasTrailer is true only when the loop stopped on a last byte of 0x3B. Reaching the end
        // or an unknown byte leaves it false.
        GifImage img = GifImage.create(header, blocks.toArray(new RenderSink[0]), globalColorTable, hasTrailer, firstFrame);
        if (!(state == null || state.getPayload() == null)) {
            img.setTag(state.getPayload());
        }
        return img;
    }
}
