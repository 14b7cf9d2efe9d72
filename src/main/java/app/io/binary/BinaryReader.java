/*
 * Reads typed values (ints, shorts, unsigned shorts, 4-byte longs, floats, doubles, and pairs of
 * these as rationals) at absolute positions, from either a window of a byte array or a SubStream.
 * Every typed getter follows one path. It shifts the count into a byte total and rejects a
 * negative total, throwing in strict mode and otherwise returning null. It then clips the total
 * with availableBytes to whole elements that fit before length, fetches the bytes through
 * readBytes and copyBytes, and hands them to a protected decode hook. Reads never move a cursor,
 * and subclasses change only the decode hooks.
 */
package app.io.binary;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.arrays2.ArrayUtils;
import app.lib.core.io.internal.common.conversion.FontSet;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import app.lib.core.io.internal.common.runtime.SyncRoots;
import app.lib.core.io.internal.common.util.LongUtils;
import app.lib.core.io.internal.common.util.MathUtils;
import app.array2.StringUtils2;
import image.jpeg.Rational;
import image.jpeg.ShortRational;
import app.file.ByteSink;

/**
 * The class contains various helper methods for the reading of binary data.
 * The BinaryReader class is known as safe reader, which highlights some
 * interpretation (byte conversion) errors; strict mode should be turned off
 * to disable this feature.
 */
public class BinaryReader {
    /**
     * The stream
     */
    private SubStream stream;
    /**
     * The data
     */
    private final byte[] data;
    /**
     * data length
     */
    private final long length;
    /**
     * The offset
     */
    private int offset;
    /**
     * Represent throws or not the exception in case of interpretation errors (e.g. a negative total count of bytes to read)
     */
    private boolean strictMode = true;

    /**
     * Wraps a stream. data stays null, and every later method tests that to choose the stream
     * branch; offset stays 0, so positions are used directly as stream positions.
     */
    public BinaryReader(SubStream stream) {
        this.stream = stream;
        data = null;
        length = stream.getLength();
    }

    /**
     * The null guard stops the data.length access from failing before the three-argument
     * constructor can throw its ArgumentNullException; a non-null array is used whole.
     */
    public BinaryReader(byte[] data) {
        this(data, 0, data != null ? data.length : 0);
    }

    /**
     * Positions given to the getters are relative to startIndex: offset holds startIndex and
     * length holds dataLength, so position 0 maps to data[startIndex].
     */
    public BinaryReader(byte[] data, int startIndex, int dataLength) {
        if (data == null)
            throw new ArgumentNullException("data");

        if (startIndex < 0)
            throw new ArgumentOutOfRangeException("startIndex", "The start index should be positive number.");

        // A start index equal to data.length is accepted when dataLength is 0, which gives an
        // empty reader; for example, a 10-byte array with startIndex 10 and dataLength 0 passes
        // every check.
        if (startIndex >= data.length && dataLength > 0)
            throw new ArgumentOutOfRangeException("startIndex", "The start index should be less than the byte array data length.");

        if (dataLength < 0)
            throw new ArgumentOutOfRangeException("dataLength", "The data length should be positive number.");

        // Together these checks keep offset + length within data, which copyBytes relies on to
        // keep its array copy inside the array.
        if (startIndex + dataLength > data.length)
            throw new ArgumentOutOfRangeException("dataLength", "The data length is out of byte array bounds.");

        this.data = data;
        offset = startIndex;
        length = dataLength;
    }

    /**
     * Set value that defines the behavior of the reader in case of errors
     *
     * @param value
     */
    public final void setStrictMode(boolean value) {
        // Only the negative byte total checks in the typed getters read this flag; copyBytes still
        // throws on bad arguments and on short stream reads whatever its value.
        strictMode = value;
    }

    /**
     * Returns a stream which starts from the specified position.
     *
     * @param position The position
     * @return Sub stream
     */
    public final SubStream subReader(long position) {
        // lock the original stream
        synchronized (SyncRoots.getSyncRoot(stream == null ? null : stream.getStream())) {
            // check for binary stream reading
            if (data != null)
                // wrap the binary data from the position into a sub stream
                return new SubStream(new ByteSink(data, offset + (int) position, (int) (length - position)), true);
            else
                // move the stream to the position and wrap it
                stream.seek(position, 0);
            // Unlike copyBytes, this branch does not restore the previous stream position, so the
            // shared stream is left at position after the call.
            return new SubStream(stream.getStream());
        }
    }

    /**
     * Reads one long value stored in 4 bytes
     *
     * @param position The position
     * @return The value, or zero
     */
    public final long getLong(long position) {
        long[] arr = getLongs(position, 1);
        // Zero is returned both when non-strict mode yields null and when fewer than 4 bytes
        // remain at position, because availableBytes then clips the read to an empty array.
        return arr != null && arr.length == 1 ? arr[0] : 0;
    }

    /**
     * long Type, 4 bytes per value
     *
     * @param position The position
     * @param count    The count
     * @return Longs
     */
    public final long[] getLongs(long position, long count) {
        // The shift multiplies count by the element size. A negative count, or one large enough
        // that the shift reaches the sign bit (count = 2^61 gives Long.MIN_VALUE), yields a
        // negative total that is caught below.
        long totalbytes = count << 2;
        if (totalbytes < 0) {
            if (strictMode)
                throw new ArgumentOutOfRangeException("count", StringUtils2.concat("Total bytes cou" +
                        "nt is negative. ", LongUtils.toString(count), "x4=", LongUtils.toString(totalbytes)));

            return null;
        }

        // The read is clipped to whole elements: with length 10, position 3 and count 2, seven
        // bytes remain, availableBytes returns 4, and one value is decoded.
        return decodeLongs(readBytes(position, availableBytes(position, totalbytes, 4)));
    }

    /**
     * float Type
     *
     * @param position The position
     * @param count    The count
     * @return Floats
     */
    public final float[] getFloats(long position, long count) {
        // Same flow as getLongs with 4 bytes per float: shift, sign check, clip to whole elements,
        // read, then decodeFloats.
        long totalbytes = count << 2;
        if (totalbytes < 0) {
            if (strictMode)
                throw new ArgumentOutOfRangeException("count", StringUtils2.concat("Total bytes cou" +
                        "nt is negative. ", LongUtils.toString(count), "x4=", LongUtils.toString(totalbytes)));

            return null;
        }

        return decodeFloats(readBytes(position, availableBytes(position, totalbytes, 4)));
    }

    /**
     * double Type
     *
     * @param position The position
     * @param count    The count
     * @return Requested value, or null if the total byte count is negative and strict mode is off
     */
    public final double[] getDoubles(long position, long count) {
        // Eight bytes per double, so the shift is 3 and availableBytes clips with an element size
        // of 8.
        long totalbytes = count << 3;
        if (totalbytes < 0) {
            if (strictMode)
                throw new ArgumentOutOfRangeException("count", StringUtils2.concat("Total bytes cou" +
                        "nt is negative. ", LongUtils.toString(count), "x8=", LongUtils.toString(totalbytes)));

            return null;
        }

        return decodeDoubles(readBytes(position, availableBytes(position, totalbytes, 8)));
    }

    /**
     * long rational Type
     *
     * @param position The position
     * @param count    The count
     * @return Requested value, or null if the total byte count is negative and strict mode is off
     */
    public final Rational[] getRanges(long position, long count) {
        long totalbytes = count << 3;
        if (totalbytes < 0) {
            if (strictMode)
                throw new ArgumentOutOfRangeException("count", StringUtils2.concat("Total bytes cou" +
                        "nt is negative. ", LongUtils.toString(count), "x8=", LongUtils.toString(totalbytes)));

            return null;
        }

        // The read is clipped to a multiple of 8 bytes, so the 4-byte values come in complete
        // pairs; values 2*i and 2*i+1 form each Rational.
        long[] ints = decodeLongs(readBytes(position, availableBytes(position, totalbytes, 8)));
        // Halving drops any unpaired trailing value; for example, 16 bytes give four values and so
        // two Rationals.
        int resultCount = ints.length >> 1;
        Rational[] result = new Rational[resultCount];
        for (int i = 0; i < resultCount; i++) {
            int pos = i << 1;
            result[i] = new Rational(ints[pos], ints[pos + 1]);
        }

        return result;
    }

    /**
     * The int type
     *
     * @param position The position
     * @return The value, or zero
     */
    public final int getInt(long position) {
        // Zero also stands for "nothing to read", so to the caller a stored 0 looks the same as a
        // read past the end.
        int[] arr = getInts(position, 1);
        return arr != null && arr.length == 1 ? arr[0] : 0;
    }

    /**
     * int Type
     *
     * @param position The position
     * @param count    The count
     */
    public final int[] getInts(long position, long count) {
        // Four bytes per int. The result may hold fewer than count values when the data ends
        // early, but never more.
        long totalbytes = count << 2;
        if (totalbytes < 0) {
            if (strictMode)
                throw new ArgumentOutOfRangeException("count", StringUtils2.concat("Total bytes cou" +
                        "nt is negative. ", LongUtils.toString(count), "x4=", LongUtils.toString(totalbytes)));

            return null;
        }

        return decodeInts(readBytes(position, availableBytes(position, totalbytes, 4)));
    }

    /**
     * int rational Type
     *
     * @param position The position
     * @param count    The count
     * @return Requested value, or null if the total byte count is negative and strict mode is off
     */
    public final ShortRational[] getIntPairs(long position, long count) {
        long totalbytes = count << 3;
        if (totalbytes < 0) {
            if (strictMode)
                throw new ArgumentOutOfRangeException("count", StringUtils2.concat("Total bytes cou" +
                        "nt is negative. ", LongUtils.toString(count), "x8=", LongUtils.toString(totalbytes)));

            return null;
        }

        // As in getRanges, whole 8-byte records are read and split into pairs, here decoded as
        // ints and packed into ShortRational.
        int[] ints = decodeInts(readBytes(position, availableBytes(position, totalbytes, 8)));
        int resultCount = ints.length >> 1;
        ShortRational[] result = new ShortRational[resultCount];
        for (int i = 0; i < resultCount; i++) {
            int pos = i << 1;
            result[i] = new ShortRational(ints[pos], ints[pos + 1]);
        }

        return result;
    }

    /**
     * short Type
     *
     * @param position The position
     * @return The value, or zero
     */
    public final short getShort(long position) {
        // Returns 0 when fewer than two bytes remain or when non-strict mode yields null.
        short[] arr = getShorts(position, 1);
        return arr != null && arr.length == 1 ? arr[0] : 0;
    }

    /**
     * short Type
     *
     * @param count    The count
     * @param position The position
     * @return Requested value, or null if the total byte count is negative and strict mode is off
     */
    public final short[] getShorts(long position, long count) {
        long totalbytes = count << 1;
        if (totalbytes < 0) {
            if (strictMode)
                throw new ArgumentOutOfRangeException("count", StringUtils2.concat("Total bytes cou" +
                        "nt is negative. ", LongUtils.toString(count), "x2=", LongUtils.toString(totalbytes)));

            return null;
        }

        // Two bytes per short; the clip leaves out an odd trailing byte at the end of the data.
        return decodeShorts(readBytes(position, availableBytes(position, totalbytes, 2)));
    }

    /**
     * The unsigned short type
     *
     * @param position The position
     * @return The value, or zero
     */
    public final int getUnsignedShort(long position) {
        int[] arr = getUnsignedShorts(position, 1);
        return arr != null && arr.length == 1 ? arr[0] : 0;
    }

    /**
     * unsigned short Type
     *
     * @param position The position
     * @param count    The count
     * @return Requested value, or null if the total byte count is negative and strict mode is off
     */
    public final int[] getUnsignedShorts(long position, long count) {
        long totalbytes = count << 1;
        if (totalbytes < 0) {
            if (strictMode)
                throw new ArgumentOutOfRangeException("count", StringUtils2.concat("Total bytes cou" +
                        "nt is negative. ", LongUtils.toString(count), "x2=", LongUtils.toString(totalbytes)));

            return null;
        }

        return decodeShortInts(readBytes(position, availableBytes(position, totalbytes, 2)));
    }

    private long availableBytes(long position, long totalbytes, int elementSize) {
        // A negative position counts as 0 here, so the clip is made against the whole length;
        // copyBytes later rejects the negative position itself.
        long available = Math.max(0L, length - Math.max(0L, position));
        // Rounds the remaining bytes down to a multiple of elementSize before capping by the
        // request; 7 bytes left with 4-byte elements allows 4, so a partial value is never
        // decoded.
        return Math.min(totalbytes, available - available % elementSize);
    }

    /**
     * The bytes
     *
     * @param count   The count
     * @param kStream The position
     * @return A new buffer of the given size with the copied bytes
     */
    public final byte[] readBytes(long kStream, long count) {
        // Unlike availableBytes, this does not round to an element size; the buffer is exactly as
        // long as the bytes that fit, which may be 0.
        long available = Math.max(0L, length - Math.max(0L, kStream));
        long bounded = Math.min(count, available);
        byte[] buffer = new byte[(int) bounded];
        // Because the buffer length equals bounded, the check in copyBytes that the requested
        // length does not exceed buffer.length always passes here.
        copyBytes(buffer, 0, kStream, bounded);
        return buffer;
    }

    /**
     * Copies a block of original data to the buffer
     *
     * @param buffer           The buffer where the data should be copied to
     * @param bufferStartIndex Not used; the data is always copied to the start of the buffer
     * @param startIndex       The start position within the source
     * @param length           The number of bytes to copy.
     * @return The number of bytes actually copied, could be less than the specified number of bytes, depends on the limitations of the source
     */
    public final long copyBytes(byte[] buffer, int bufferStartIndex, long startIndex, long length) {
        if (buffer == null)
            throw new ArgumentNullException("array");

        // This compares the requested count, before any clipping, against the buffer.
        if (length > buffer.length)
            throw new ArgumentOutOfRangeException("count", "The number of bytes to retrieve exceeds the array b" +
                    "ounds.");

        if (startIndex < 0)
            throw new ArgumentOutOfRangeException("position", "Incorrect position specified. Must be positive " +
                    "number.");

        // Clips the copy to what lies before this.length: with this.length 100, startIndex 90 and
        // length 20, it gives 20 - max(0, 10) = 10 bytes copied.
        long actualCount = MathUtils.max(0,
                length - MathUtils.max(0L, length + startIndex - this.length));

        // if it is the binary data
        if (data != null)
            System.arraycopy(data, offset + (int) startIndex, buffer, 0, (int) actualCount);
        else {
            // lock the original stream
            synchronized (stream.value()) {
                // move to the requested position
                long previousStreamPosition = stream.getPosition();
                // The seek uses startIndex directly, so in stream mode positions are taken from
                // the start of the SubStream; the saved position is set back after the read,
                // inside the same lock.
                stream.seek(startIndex, 0);

                // read the data
                if (stream.read(buffer, 0, (int) actualCount) != actualCount)
                    throw new ArgumentOutOfRangeException("count", StringUtils2.concat("Cannot read ", LongUtils.toString(actualCount), " bytes from stream."));

                // reset back the original stream
                stream.setPosition(previousStreamPosition);
            }
        }

        // Callers that ignore this result, such as readBytes, rely on having sized the buffer to
        // the same clipped count.
        return actualCount;
    }

    /**
     * The number of bytes this reader covers.
     */
    public final long getLength() {
        return this.length;
    }

    /**
     * The byte type
     *
     * @param position The position
     * @param length   The byte length
     */
    public final byte[] getBytes(long position, long length) {
        // Alias of readBytes, with arguments in the same position-then-count order.
        return readBytes(position, length);
    }

    protected float[] decodeFloats(byte[] arr) {
        // The base hooks delegate to FontSet.DEFAULT; FastBinaryReader overrides them to use
        // FontSet.FAST.
        return FontSet.DEFAULT.toFloats(arr);
    }

    protected double[] decodeDoubles(byte[] arr) {
        return FontSet.DEFAULT.toDoubles(arr);
    }

    protected int[] decodeInts(byte[] arr) {
        return FontSet.DEFAULT.toInts(arr);
    }

    protected short[] decodeShorts(byte[] arr) {
        return FontSet.DEFAULT.toShorts(arr);
    }

    protected int[] decodeShortInts(byte[] arr) {
        // Empty input skips the converter and returns the shared ArrayUtils.EMPTY_INTS;
        // decodeLongs below does the same with EMPTY_LONGS.
        if (arr.length == 0)
            return ArrayUtils.EMPTY_INTS;
        int[] retValue = FontSet.DEFAULT.toUnsignedShorts(arr);
        return retValue;
    }

    protected long[] decodeLongs(byte[] arr) {
        if (arr.length == 0)
            return ArrayUtils.EMPTY_LONGS;
        long[] retValue = FontSet.DEFAULT.toLongs(arr);
        return retValue;
    }
}
