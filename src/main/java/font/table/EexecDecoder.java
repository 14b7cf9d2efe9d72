/*
 * Parser that registers four "currentfile eexec" line variants as patterns and a run of zeros as
 * the end pattern, passing each data byte through the Type1Cipher made in reset. When the source
 * flag is set the input is hex text whose digit pairs form bytes; otherwise it is binary segments,
 * each opened by a six-byte header whose last four bytes hold a little-endian length. reset must
 * precede advanceCounter, which sizes the output on first use, and notifyListener copies the
 * written bytes into the array that getDecoded returns.
 */
package font.table;

import app.arrays.encoding.CodePage;
import app.arrays.SystemArray;
import app.collections.generic.GrowableList;

class EexecDecoder extends Parser {
    /**
     * Holds the first hex digit of a pair until its partner arrives.
     */
    private byte[] nibbles = new byte[2];
    private int nibbleCount;
    private Type1Cipher sink;

    private byte[] result;
    private FixedByteBuffer output;
    /**
     * Data bytes left in the current binary segment; at zero the next byte is read as a header
     * byte.
     */
    private int pendingSkip;
    /**
     * Collects header bytes until all six are present.
     */
    private GrowableList<Byte> headerBytes;

    public EexecDecoder(TableOptions options, Parser parent) {
        super(options, parent);
        patterns = new byte[][] { CodePage.getInstance().getBytes("currentfile eexec\n"),
                CodePage.getInstance().getBytes("currentfile eexec\r\n"),
                CodePage.getInstance().getBytes("currentfile eexec\r"),
                CodePage.getInstance().getBytes("currentfile eexec ") };
        endPatterns = new byte[][] { CodePage.getInstance().getBytes("0000000000000000000") };
        headerBytes = new GrowableList<Byte>(6);
    }

    @Override
    protected final void advanceCounter(int num) {
        var b = bytes[num];
        var b10 = false;
        if (output == null) {
            // Capacity comes from the input left; with 100 bytes and num 20, hex mode allocates 90
            // and binary mode 80.
            output = getContext().isFlag() ? new FixedByteBuffer(bytes.length - (num / 2))
                    : new FixedByteBuffer(bytes.length - num);
        }
        if (getContext().isFlag()) {
            // hex digit to nibble value; two nibbles make one byte
            var value = new byte[1];
            value[0] = bytes[num];
            if ((value[0] & 0xff) >= '0' && (value[0] & 0xff) <= '9') {
                value[0] -= '0';
                b10 = true;
            } else if ((value[0] & 0xff) >= 'A' && (value[0] & 0xff) <= 'F') {
                value[0] -= 'A' - 10;
                b10 = true;
            } else if ((value[0] & 0xff) >= 'a' && (value[0] & 0xff) <= 'f') {
                value[0] -= 'a' - 10;
                b10 = true;
            }
            // Characters that are not hex digits, such as whitespace, leave b10 false and are
            // dropped.
            b = value[0];
            if (b10) {
                nibbles[nibbleCount++] = b;
                if (nibbleCount >= 2) {
                    // Digits A and 3 give 10 * 16 + 3 = 163, and the first digit of a pair writes
                    // nothing.
                    b = (byte) ((nibbles[0] & 0xff) * 16 + (nibbles[1] & 0xff));
                    nibbleCount = 0;
                    b10 = true;
                } else {
                    b10 = false;
                }
            }
        } else if (pendingSkip <= 0) {
            // binary segment header: 0x80 marker, type byte, 4-byte little-endian length
            if (headerBytes.size() != 0 || (bytes[num] & 0xff) == 128) {
                // A second header byte other than 1 or 2 makes everything from here on one
                // unbounded data run, starting with this byte.
                if (headerBytes.size() == 1 && bytes[num] != 2 && bytes[num] != 1) {
                    pendingSkip = Integer.MAX_VALUE;
                    b10 = true;
                }
            } else {
                // A first byte other than 0x80 means there is no header, so all later bytes are
                // data.
                pendingSkip = Integer.MAX_VALUE;
                b10 = true;
            }
            headerBytes.add(bytes[num]);
            if (headerBytes.size() == 6) {
                // Header bytes 80 02 10 27 00 00 give 0x2710, so 10000 data bytes follow; the
                // header bytes themselves are never written.
                pendingSkip = ((headerBytes.getAt(5) & 0xff) << 24) + ((headerBytes.getAt(4) & 0xff) << 16)
                        + ((headerBytes.getAt(3) & 0xff) << 8) + (headerBytes.getAt(2) & 0xff);
                // Clearing lets the next header start fresh once this segment runs out.
                headerBytes.clear();
            }
        } else {
            b10 = true;
        }
        if (b10) {
            output.writeByte(sink.encrypt(b));
            // Only binary mode counts down, so each segment ends after exactly its header's
            // length.
            if (!getContext().isFlag())
                pendingSkip--;
        }
        super.advanceCounter(num);
    }

    @Override
    public final void reset() {
        // A new cipher per run, and pendingSkip at zero puts binary input back in header mode.
        sink = new Type1Cipher(0);
        pendingSkip = 0;
        headerBytes.clear();
        nibbleCount = 0;
        output = null;
        super.reset();
    }

    @Override
    protected final void notifyListener() {
        // Only the bytes written are copied, and output is cleared so the next run allocates a
        // fresh buffer.
        this.result = new byte[output.getPosition()];
        SystemArray.copy(SystemArray.wrapVector(output.getData()), 0, SystemArray.wrapVector(result), 0,
                output.getPosition());
        output = null;
        super.notifyListener();
    }

    public final byte[] getDecoded() {
        return this.result;
    }
}
