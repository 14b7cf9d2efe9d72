/*
 * A short value written by the byte record handler reads back through the same handler as 0x1234.
 */
package app.codec.attributes;

import static org.junit.Assert.assertEquals;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.ShortValue;
import app.color.WideRecord;
import app.file.ByteSink;

import org.junit.Test;

public class ByteRecordHandlerTest {

    @Test
    public void shortValueReadsBackAsWritten() {
        ShortValue value = new ShortValue();
        value.setValue((short) 0x1234);
        ByteSink sink = new ByteSink();
        new ByteRecordHandler().write(value, new RecordWriter(new SubStream(sink)));

        // Rewinds the sink so the reader starts at the bytes just written rather than after them.
        sink.setPosition(0);
        // Only read takes a record argument; the one given here carries timestamp 4.
        WideRecord record = new WideRecord();
        record.setTimestamp(4);
        ShortValue read = new ShortValue();
        new ByteRecordHandler().read(read, new BinaryReader(sink), record);

        assertEquals(0x1234, read.getValue());
    }
}
