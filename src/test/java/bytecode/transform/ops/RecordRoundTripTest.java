/*
 * Writes record bodies with PreviewStepBase steps and reads them back through readBlock. The write
 * helper captures the body alone, and the read helper wraps it in a file that starts with an
 * 8-byte header and ends with 16 zero bytes. The first test hand-builds a body to check an offset
 * measured from the record start, the second writes a sprite and reads it back, and the third
 * checks only the first two ints written.
 */
package bytecode.transform.ops;

import static org.junit.Assert.assertEquals;

import app.codec.model.Label;
import app.file.ByteSink;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.ChainLinkNode;
import app.node.SpriteGroupNode;
import app.node.SpriteNode;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

import org.junit.Test;

/**
 * Record bodies as the metafile writer writes them (into a fresh buffer), read back from a stream
 * where the 8-byte record header comes first and another record follows.
 */
public class RecordRoundTripTest {

    private static byte[] write(PreviewStepBase step, TableDirectory node) {
        ByteSink body = new ByteSink();
        // A fresh sink and Counter for each call, so the body starts at offset 0 of its own
        // buffer.
        step.applyStep(node, new BinaryWriter(body), new Counter());
        return body.toByteArray();
    }

    private static TableDirectory read(PreviewStepBase step, byte[] body) {
        ByteSink file = new ByteSink();
        BinaryWriter writer = new BinaryWriter(file);
        // Header: type 1, then the record size, 8 + body length, which counts the header too.
        writer.writeInt(1);
        writer.writeInt(8 + body.length);
        writer.writeBytesRange(body, 0, body.length);
        // With these trailing bytes the record does not end at the end of the stream, as when
        // another record follows it.
        writer.writeBytesRange(new byte[16], 0, 16);
        // Reading starts at offset 8, where the body begins.
        file.setPosition(8);
        // readBlock stores its node in the array's first slot, and the cast in the first test
        // relies on it replacing this placeholder.
        TableDirectory[] nodes = {new TableDirectory()};
        step.readBlock(nodes, new BinaryReader(file), new ResizeState());
        return nodes[0];
    }

    @Test
    public void spriteGroupTextIsReadAtItsOffsetFromTheRecordStart() {
        ByteSink body = new ByteSink();
        BinaryWriter writer = new BinaryWriter(body);
        // bounds, index, scale, opacity, then the text part: reference point, 2 characters,
        // their offset from the record start (8 header + 68 body bytes), flags, rectangle, no ints
        writer.writeBytesRange(new byte[36], 0, 36);
        writer.writeInt(2);
        // 76 = 8 header bytes + 36 + 4 + 4 + 24 body bytes before the text, so the offset lands on
        // the first character.
        writer.writeInt(8 + 68);
        writer.writeBytesRange(new byte[24], 0, 24);
        // Two 2-byte little-endian characters, 'a' and 'b'.
        writer.writeBytesRange(new byte[] {'a', 0, 'b', 0}, 0, 4);

        SpriteGroupNode read = (SpriteGroupNode) read(new SizedTableRewriter(), body.toByteArray());

        assertEquals("ab", read.getMaterial().getName());
    }

    @Test
    public void spriteScaleAndOpacityAreReadBackAsFloats() {
        SpriteNode sprite = new SpriteNode();
        // 1.5 and 0.25 are exact in binary, so a delta of 0 can hold after the round trip.
        sprite.setScale(1.5f);
        sprite.setOpacity(0.25f);
        Label material = new Label();
        material.setName("");
        sprite.setMaterial(material);
        SizedRecordEncoder step = new SizedRecordEncoder();

        SpriteNode read = (SpriteNode) read(step, write(step, sprite));

        assertEquals(1.5f, read.getScale(), 0f);
        assertEquals(0.25f, read.getOpacity(), 0f);
    }

    @Test
    public void chainLinkIsWrittenWithItsOwnCountAndIndex() {
        ChainLinkNode link = new ChainLinkNode(new TableDirectory());
        link.setCount(3);
        link.setIndex(7);

        // Only the first two ints of the body are read: count, then index.
        BinaryReader written = new BinaryReader(new ByteSink(write(new StackMapOp(), link)));

        assertEquals(3, written.readInt32());
        assertEquals(7, written.readInt32());
    }
}
