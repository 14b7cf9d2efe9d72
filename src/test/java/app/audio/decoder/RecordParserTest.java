package app.audio.decoder;

import static org.junit.Assert.assertEquals;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.color.RequestMessage;
import app.file.ByteSink;

import org.junit.Test;

/**
 * A colour space record ends where its byte size says: the file name after the fixed fields is
 * read up to there, and the next record's bytes stay unread.
 */
public class RecordParserTest {

    @Test
    public void fileNameEndsAtTheDeclaredSize() {
        ByteSink sink = new ByteSink();
        BinaryWriter writer = new BinaryWriter(sink);
        writer.writeInt(0x50534F43);
        writer.writeInt(0x400);
        // 64 bytes of fixed fields and an 8-byte name.
        writer.writeInt(72);
        writer.writeInt(0);
        for (int i = 0; i < 12; i++) {
            writer.writeInt(0);
        }
        writer.writeBytesRange("a.icm\0\0\0".getBytes(), 0, 8);
        writer.writeInt(0x12345678);
        writer.flush();

        sink.setPosition(0);
        BinaryReader reader = new BinaryReader(sink);
        RequestMessage record = RecordParser.readRecord(reader);

        assertEquals(72, reader.getBaseStream().position2());
        assertEquals("a.icm", record.getText().replace("\0", ""));
        assertEquals(0x12345678, reader.readInt32());
    }
}
