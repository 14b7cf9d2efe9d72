/*
 * Shared helpers for descriptor value readers. openChecked reads a length-prefixed key, then a
 * four-byte type tag, and throws CacheException when the tag differs from the expected one.
 * readTag and hasValidBlock back the subclasses' accepts probes, which skip the key and then
 * compare the tag without throwing.
 */
package app.format.boxes;

import app.geometry.ByteConverter;
import app.codec.reader.PsdUtil;
import app.array2.StringUtils2;
import app.array2.TypeBase;
import app.errors2.CacheException;
import psd.layer.effects.ClassId;
import psd.layer.effects.CurveTagVisitor;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public abstract class ResourceFormatBase implements CurveTagVisitor {
    /**
     * Returns the key as a ClassId once the tag matches; type only supplies the name used in the
     * error message.
     */
    static ClassId openChecked(SubStream substream, TypeBase type, int tag) {
        ClassId classId = new ClassId(PsdUtil.readLengthPrefixedBytes(substream));
        int readTag = ByteConverter.readInt(PsdUtil.readFully(substream, 4L), 0);
        if (readTag != tag)
            throw new CacheException(
                    StringUtils2.concatStrings("The OSType key does not correspond to the specified ", type.getName()));
        return classId;
    }

    static int readTag(SubStream substream) {
        byte[] buf = new byte[4];
        // A short read yields 0, so a truncated stream never matches a nonzero tag.
        return substream.read(buf) == 4 ? ByteConverter.readInt(buf, 0) : 0;
    }

    // Reads a length-prefixed block and checks that it fits in the stream, skipping over it.
    static boolean hasValidBlock(SubStream substream) {
        byte[] buf = new byte[4];
        int read = substream.read(buf);
        if (read == 4) {
            int expectedNumBytes = ByteConverter.readInt(buf, 0);
            if (expectedNumBytes < 0)
                return false;
            // A zero length is accepted only if four further bytes can be read, and those bytes
            // are consumed.
            if (expectedNumBytes == 0)
                return substream.read(buf) == 4;
            long pos = substream.getPosition();
            // A body longer than what remains is rejected without seeking.
            if (pos + (long) expectedNumBytes > substream.getLength())
                return false;
            long expectedPosition = substream.getPosition() + (long) expectedNumBytes;
            return substream.seek((long) expectedNumBytes, 1) == expectedPosition;
        }
        return false;
    }
}
