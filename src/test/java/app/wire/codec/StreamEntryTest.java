package app.wire.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.codec.model.Label;
import app.file.ByteSink;

import org.junit.Test;

/**
 * A Label record read back from the bytes its writer produced: the stored offsets point at the
 * string and int data after the record's 40-byte fixed part.
 */
public class StreamEntryTest {

    @Test
    public void recordReadsBackWhatWasWritten() {
        for (int width = 1; width <= 2; width++) {
            Label label = new Label();
            label.setName("Hello");
            label.setValuesA(new int[] {1, 2, 3, 4, 5});
            ByteSink sink = new ByteSink();
            BinaryWriter writer = new BinaryWriter(sink);
            new StreamEntry(0, width).writeRecord(writer, label);
            writer.flush();

            sink.setPosition(0);
            Label read = new StreamEntry(0, width).readRecord(new BinaryReader(sink));
            assertEquals("Hello", read.getName());
            assertArrayEquals(new int[] {1, 2, 3, 4, 5}, read.getValuesA());
        }
    }
}
