/*
 * Each test writes with one codec into the sink, rewinds through readBack, reads with the same
 * codec and compares fields.
 */
package app.codec2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.anim.AnimationClip;
import app.anim.ParticleState;
import app.anim.Ramp;
import app.anim.SegmentList;
import app.anim.VersionField;
import app.file.ByteSink;

import org.junit.Test;

/**
 * EMF+ objects written by their codec read back the same from the same bytes, with every byte
 * written consumed.
 */
public class ObjectCodecTest {

    /**
     * JUnit creates a new instance for each test, so every test starts with an empty sink and
     * writer.
     */
    private final ByteSink sink = new ByteSink();
    private final BinaryWriter writer = new BinaryWriter(sink);

    /**
     * Flushing first makes any bytes the writer still buffers reach the sink before it is rewound
     * to 0.
     */
    private BinaryReader readBack() {
        writer.flush();
        sink.setPosition(0);
        return new BinaryReader(sink);
    }

    @Test
    public void stringFormatWithTabStopReadsBack() {
        ParticleState format = new ParticleState();
        VersionField version = new VersionField();
        version.setVersion(0xDBC01);
        format.setBinding(version);
        format.setMass(2.5f);
        format.setTag(1);
        SegmentList data = new SegmentList();
        data.setWeights(new float[] {36f});
        format.setSegmentList(data);
        RecordCodec.writeRecord(format, writer);

        ParticleState read = RecordCodec.readRecord(readBack());
        assertEquals(2.5f, read.getMass(), 0f);
        assertArrayEquals(new float[] {36f}, read.getSegmentList().getWeights(), 0f);
        // Position equal to length shows the read consumed exactly the bytes the write produced,
        // no more and no fewer.
        assertEquals(sink.getLength(), sink.getPosition());
    }

    @Test
    public void arrowCapReadsBackItsHotSpots() {
        Ramp arrow = new Ramp();
        arrow.setSegments(2);
        arrow.getStart().setX(1.5f);
        arrow.getEnd().setY(-3f);
        ImageAttributesCodec.write(arrow, writer);

        Ramp read = ImageAttributesCodec.read(readBack());
        assertEquals(2, read.getSegments());
        assertEquals(1.5f, read.getStart().getX(), 0f);
        assertEquals(-3f, read.getEnd().getY(), 0f);
        assertEquals(sink.getLength(), sink.getPosition());
    }

    @Test
    public void penDataWithAlignmentReadsBack() {
        AnimationClip pen = new AnimationClip();
        pen.setPriority(7);
        pen.setFlags(1);
        // The same flag mask, 64 | 512 (576), is passed on reading as on writing.
        FlagsCodec.writeFlagged(pen, 64 | 512, writer);

        AnimationClip read = FlagsCodec.readFlagged(64 | 512, readBack());
        assertEquals(7, read.getPriority());
        assertEquals(1, read.getFlags());
        assertEquals(sink.getLength(), sink.getPosition());
    }

    @Test
    public void curvePointsFromAnOffsetSkipTheWholePointsBefore() {
        // Two points from each codec are written back to back into one stream.
        RangeListCodec.writeAll(new MutablePoint[] {new MutablePoint(1, 2), new MutablePoint(3, 4)}, writer);
        RangeArrayCodec.writeAll(new MutablePoint[] {new MutablePoint(5, 6), new MutablePoint(7, 8)}, writer);

        BinaryReader reader = readBack();
        // Reading from offset 1 gives the second point (3, 4) first; since the second codec then
        // reads (7, 8) correctly and the final check passes, the bounded read still consumes the
        // whole first list.
        assertEquals(3f, RangeListCodec.readArrayBounded(1, 2, reader)[0].getX(), 0f);
        assertEquals(7f, RangeArrayCodec.readArrayBounded(1, 2, reader)[0].getX(), 0f);
        assertEquals(sink.getLength(), sink.getPosition());
    }
}
