/*
 * Reads one record that names an embedded object by a 16-byte identifier followed by a
 * length-prefixed payload, and turns it into a ShapeTextBody created with the current parent. The
 * identifier's four parts are rebuilt as an ObjectId and stored as the body's text encoding. The
 * string form of that ObjectId is looked up in OBJECT_GUIDS, and its position picks which codec
 * parses the payload through a second reader over the payload bytes. readPayload pulls the payload
 * in bounded chunks, so a declared length longer than the remaining input gives a shorter array
 * rather than an error.
 */
package app.bytecode.handlers;

import java.io.ByteArrayOutputStream;

import app.errors2.TimeoutException;
import app.file.ByteSink;
import app.graphics.shapes.Entity;
import app.graphics.shapes.ShapeTextBody;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.codec2.ColorPaletteCodec;
import app.codec2.EmptyCodec;
import app.codec2.EmptyRecordCodec;
import app.codec2.EmptyRecordCodec2;
import app.codec2.GridCodec;
import app.codec2.MarkerCodec;
import app.codec2.PlaceholderCodec;
import app.codec2.SimpleRecordCodec;
import app.codec2.RectCodec;
import app.codec2.ReservedRecordCodec;
import app.codec2.ValueRecordCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.array2.StringUtils2;
import css.keywords.KeywordTable;
import BelmeVia.ILil.BelmeVia.Ilii.objectid.ObjectId;

public class ObjectGuidHandler extends RecordBase {

    /**
     * Upper bound on bytes requested per readBytes call and on the buffer's starting capacity, so
     * a large declared length never forces one big allocation up front.
     */
    private static final int READ_CHUNK_SIZE = 64 * 1024;

    /**
     * Position in this table is the dispatch key in readRecord: entry n selects case n of the
     * switch, so inserting or reordering entries changes which codec parses a payload. Entries are
     * compared with the text from ObjectId.toString().
     */
    public static final KeywordTable OBJECT_GUIDS = new KeywordTable(
            // 0x00
            "{633C80A4-1843-482B-9EF2-BE2834C5FDD4}",
            // 0x01
            "{D3A1DBE1-8EC4-4C17-9F4C-EA97AD1C343D}",
            // 0x02
            "{537E597D-251E-48DA-9664-29CA496B70F8}",
            // 0x03
            "{DD6A0022-58E4-4A67-9D9B-D48EB881A53D}",
            // 0x04
            "{A7CE72A9-0F7F-40D7-B3CC-D0C02D5C3212}",
            // 0x05
            "{718F2615-7933-40E3-A511-5F68FE14DD74}",
            // 0x06
            "{8B2DD6C3-EB07-4D87-A5F0-7108E26A9C5F}",
            // 0x07
            "{99C354EC-2A31-4F3A-8C34-17A803B33A25}",
            // 0x08
            "{74D29D05-69A4-4266-9549-3CC52836B632}",
            // 0x09
            "{63CBF3EE-C526-402C-8F71-62C540BF5142}",
            // 0x0A
            "{1077AF00-2848-4441-9489-44AD4C2D7A2C}"
    );

    @Override
    public boolean readBlock(Entity[] blackboard, BinaryReader reader, ResizeState state) {
        Entity parent = blackboard[0];

        ShapeTextBody body = new ShapeTextBody(parent);
        // The identifier is read as int32, int16, int16, int64 in that order, 16 bytes in all,
        // before the length field.
        int time1 = reader.readInt32();
        short time2 = reader.readInt16();
        short time3 = reader.readInt16();
        long time4 = reader.readInt64();

        body.setTextEncoding(new ObjectId(time1, time2, time3, time4));

        // A negative length makes readPayload throw; zero gives an empty payload, and the selected
        // codec still runs on it.
        int textLength = reader.readInt32();
        body.setTextLength(textLength);
        byte[] payload = readPayload(reader, body.getTextLength());
        body.setTextBytes(payload);

        // The codec reads through its own reader over the payload bytes, so however much or little
        // it consumes, the outer reader is left just past the payload.
        ByteSink wrap = new ByteSink(body.getTextBytes());

        BinaryReader subReader = new BinaryReader(wrap);

        try {
            // the embedded object is parsed, but the parsed value is not kept
            switch (OBJECT_GUIDS.indexOf(body.getTextEncoding().toString())) {
                case 0x00:
                    MarkerCodec.read(subReader);
                    break;
                case 0x01:
                    EmptyCodec.read(subReader);
                    break;
                case 0x02:
                    PlaceholderCodec.read(subReader);
                    break;
                case 0x03:
                    ReservedRecordCodec.read(subReader);
                    break;
                case 0x04:
                    ColorPaletteCodec.read(subReader);
                    break;
                case 0x05:
                    GridCodec.read(subReader);
                    break;
                case 0x06:
                    EmptyRecordCodec.read(subReader);
                    break;
                case 0x07:
                    SimpleRecordCodec.read(subReader);
                    break;
                case 0x08:
                    ValueRecordCodec.read(subReader);
                    break;
                case 0x09:
                    EmptyRecordCodec2.read(subReader);
                    break;
                case 0x0A:
                    RectCodec.read(subReader);
                    break;
                default:
                    // Any index outside 0x00 to 0x0A ends the read with this exception after the
                    // payload has already been consumed; the finally block still closes the
                    // sub-reader, and slot 0 keeps the parent.
                    throw new TimeoutException(StringUtils2.concatObjects("Unknown ObjectGuid: ", body.getTextEncoding()));
            }
        } finally {
            subReader.close();
        }

        // Reached only after a codec returned normally; the body then replaces the parent in slot
        // 0.
        blackboard[0] = body;

        return true;
    }

    /**
     * Reads up to length bytes in chunks of at most READ_CHUNK_SIZE; for length 150000 it asks for
     * 65536, 65536, then 18928. A null, empty or short chunk stops the loop, so the result can be
     * shorter than length and truncated input raises no error here.
     */
    private static byte[] readPayload(BinaryReader reader, int length) {
        if (length < 0) {
            throw new TimeoutException("Invalid ObjectGuid payload length: " + length);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, READ_CHUNK_SIZE));
        int remaining = length;
        while (remaining > 0) {
            int requested = Math.min(remaining, READ_CHUNK_SIZE);
            byte[] chunk = reader.readBytes(requested);
            if (chunk == null || chunk.length == 0) {
                break;
            }
            out.write(chunk, 0, chunk.length);
            remaining -= chunk.length;
            if (chunk.length < requested) {
                break;
            }
        }
        return out.toByteArray();
    }
}
