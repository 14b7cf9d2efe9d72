/*
 * Reads binary records and item tables from the stream held by a GenerationContext. readRecords
 * picks a layout from the reader's kind. Kind 1 hands the object to the visitor's begin, kind 2
 * walks length-prefixed records through readRecord, and both then call finish; any other kind
 * returns the object untouched. The clamp helpers cap a 16-bit count to what the remaining bytes
 * can hold, and readItems clamps this way before allocating its array.
 */
package text.io;

import imaging.psd.core.engine.nodes.ViewSettings;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.array2.ReflectInvoker;
import app.file.ByteStream;
import app.image.convert.StreamHelper;
import codegen.context.GenerationContext;

public abstract class TextCodec {
    // Skips zero bytes and steps back onto the first non-zero byte, if any.
    public static boolean skipToEnd(GenerationContext s) {
        ByteStream streamLength = s.getType();
        BinaryReader reader = s.getFactory();
        while (!StreamHelper.isAtEnd(streamLength)) {
            if (reader.readByte() != 0) {
                break;
            }
        }
        // This also returns false when the only non-zero byte found was the last byte of the
        // stream.
        if (StreamHelper.isAtEnd(streamLength)) {
            return false;
        }
        // Steps back one byte so the caller reads the non-zero byte again.
        reader.getBaseStream().seek(-1L, 1);
        return true;
    }

    @SuppressWarnings("unchecked")
    public final <TCmxObject> TCmxObject readRecordsOfType(Class type, GenerationContext s, RecordVisitor<TCmxObject> visitor, int parameter) {
        // The target is created through its no-argument constructor before readRecords fills it.
        TCmxObject returnedObject = (TCmxObject) ReflectInvoker.invokeNoArgs(TypeUtil.typeOf(type));
        return readRecords(s, returnedObject, visitor, parameter);
    }

    protected final <TCmxObject> TCmxObject readRecords(GenerationContext s, TCmxObject e, RecordVisitor<TCmxObject> visitor, int parameter) {
        int defaultObjectType = s.getFactory().readKind();
        if (defaultObjectType != 1) {
            if (defaultObjectType != 2) {
                return e;
            }
            // Records: a code byte, a 16-bit length counting its 3 header bytes, then the body.
            long position;
            int b2;
            byte recordCode;
            do {
                position = s.getType().position2();
                recordCode = s.getFactory().readByte();
                // A code byte of -1 ends the record list.
                if (recordCode == -1) {
                    break;
                }
                b2 = s.getFactory().readUInt16();
                // A length under 3 is raised to 3 so the walk always moves past the header. For
                // example, length 0 gives end = position + 3 and a body length of 0.
                if ((65535 & b2) < 3) {
                    b2 = 3;
                }
                long end = position + (b2 & 65535);
                // A record that reaches or passes the stream length stops the walk without being
                // visited.
                if (s.getType().length3() <= end) {
                    break;
                }
                visitor.readRecord(s, e, recordCode, (b2 & 65535) - 3);
                // Seeking to end skips any body bytes the visitor left unread, so the next record
                // starts at its header.
                s.getType().seek(end, 0);
            } while (recordCode != -1);
        } else {
            visitor.begin(s, e);
        }
        visitor.finish(s, e, parameter);
        return e;
    }

    public static void clampCount(GenerationContext s, int[] counter, int countFactor) {
        // Each item takes countFactor bytes, so 100 remaining bytes with factor 8 caps the count
        // at 12. A countFactor of 0 throws ArithmeticException.
        long maximum = StreamHelper.remaining(s.getType()) / countFactor;
        if ((counter[0] & 65535) > maximum) {
            counter[0] = (int) maximum;
        }
    }

    public final void clampCountWithOffset(GenerationContext s, int[] counter, int countFactor, int offsetFactor, int offset) {
        int defaultCount = countFactor;
        // Passes offsetFactor + 3 * offset + 1 as the per-item size used for kind 2. For example,
        // offsetFactor 4 and offset 2 give 11.
        clampCountOrDefault(s, counter, defaultCount, offsetFactor + (offset * 3) + 1);
    }

    protected final ViewSettings[] readItems(GenerationContext s, int countFactor) {
        int[] count = new int[1];
        count[0] = s.getFactory().readUInt16();
        // The count is capped before allocation, so the header cannot request more items than the
        // stream can supply.
        clampCount(s, count, countFactor);
        int i = 0;
        ViewSettings[] values = new ViewSettings[(count[0] & 65535)];
        while (true) {
            int i2 = i;
            if ((i2 & 65535) >= (count[0] & 65535)) {
                break;
            }
            values[i2 & 65535] = new ViewSettings();
            values[i2 & 65535].setAngle(s.getFactory().readSize());
            values[i2 & 65535].setScale(s.getFactory().readSize());
            i = i2 + 1;
        }
        int i3 = 0;
        // One flag byte per item: bit 3 enabled, bits 6-7 the index (node type), bits 4-5 the order.
        while ((i3 & 65535) < (count[0] & 65535)) {
            byte flag = (byte) (s.getFactory().readByte() & 255);
            ViewSettings p = values[i3 & 65535];
            // For example, flag 0xD8 gives enabled true, index 3 and order 1.
            p.setEnabled(((flag & 255) & 8) > 0);
            values[i3 & 65535].setIndex((((flag & 255) & 192) >> 6) & 255);
            values[i3 & 65535].setOrder((((flag & 255) & 48) >> 4) & 255);
            i3++;
        }
        return values;
    }

    public final void clampCountOrDefault(GenerationContext s, int[] counter, int countFactor, int defaultCount) {
        int countMultiplier = countFactor;
        // Kind 1 keeps countFactor, kind 2 uses defaultCount as the per-item size, and any other
        // kind falls back to 1.
        if (s.getFactory().readKind() != 1) {
            if (s.getFactory().readKind() == 2) {
                countMultiplier = defaultCount;
            } else {
                countMultiplier = 1;
            }
        }
        clampCount(s, counter, countMultiplier);
    }

    public static boolean isAtPosition(GenerationContext s, long p) {
        // The 32-bit value read is consumed from the stream whether or not it matches p.
        return s.getFactory().readUInt32() == p;
    }
}
