/*
 * Reads and writes a TableSection as a header through HeaderCodec, then as many rects as the
 * header's frame count names. A data length of zero or less yields an empty section, with a fresh
 * Counter at frame count zero and no rects.
 */
package app.wire.codec;

import app.errors2.TimeoutException;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.codec.model.Counter;
import app.codec.model.TableSection;
import app.audio.decoder.RectCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

/**
 * Codec for TableSection binary serialization.
 */
public final class ChunkCodec {

    public static TableSection read(BinaryReader reader, int dataLength) {
        TableSection section = new TableSection();

        if (dataLength > 0) {
            ByteStream stream = reader.getBaseStream();
            long startPos = stream.position2();

            section.setWriter(HeaderCodec.readHeader(reader));
            section.setItems(RectCodec.readRects(
                    section.getWriter().getFrameCount(), reader));

            // the section must consume exactly dataLength bytes
            int consumed = (int)(stream.position2() - startPos);
            // This throws when fewer bytes are consumed as well as when more are, whatever its
            // message says.
            if (consumed != dataLength) {
                throw new TimeoutException("Read more than data.");
            }
        } else {
            section.setWriter(new Counter());
            section.getWriter().setFrameCount(0);
            section.setItems(new Rect2[0]);
        }
        return section;
    }

    public static void write(BinaryWriter writer, TableSection section) {
        // writeSection runs before the counter is fetched. Rects are written only for a positive
        // frame count, matching the empty section that read builds for a zero count.
        section.writeSection();
        Counter counter = section.getWriter();
        HeaderCodec.writeHeader(writer, counter);

        if (counter.getFrameCount() > 0) {
            RectCodec.writeRects(writer, section.getItems());
        }
    }
}
