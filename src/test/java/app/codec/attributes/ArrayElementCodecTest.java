package app.codec.attributes;

import static org.junit.Assert.assertArrayEquals;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.ReferenceHolder;
import app.file.ByteSink;

import org.junit.Test;

/**
 * A pen record written back from what was read from it: the style word, the width point and the
 * colour keep their places.
 */
public class ArrayElementCodecTest {

    @Test
    public void penReadsBackAsItWasWritten() {
        byte[] pen = {0x01, 0x00, 0x03, 0x00, 0x00, 0x00, 0x11, 0x22, 0x33, 0x00};
        BinaryReader reader = new BinaryReader(new ByteSink(pen));
        reader.reset();
        ReferenceHolder holder = new ReferenceHolder();
        new ArrayElementCodec().read(holder, reader, null);

        ByteSink sink = new ByteSink();
        new ArrayElementCodec().write(holder, new RecordWriter(new SubStream(sink)));
        assertArrayEquals(pen, sink.toArray());
    }
}
