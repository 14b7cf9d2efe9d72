/*
 * Encodes chars into an ISO-2022-style byte stream that switches between ASCII, JIS X 0208
 * two-byte and half-width katakana modes using escape sequences and SO/SI shift bytes. For U+FF61
 * to U+FF9F, the subclass hooks encodeKana and getKanaState supply the bytes and the mode; every
 * other char is looked up in a two-slot-per-char table. The mode is kept in currentState between
 * calls, so a stream split across calls stays continuous, and a final call with flush true closes
 * any shift and returns to ASCII.
 */
package app.codec.singlebyte;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.NullArgumentException;
import app.arrays.encoding.CharEncoder;

abstract class Iso2022Encoder extends CharEncoder {
    /**
     * Its charToBytes array is read at index c*2 and c*2+1 for every char outside the half-width
     * kana range.
     */
    private CodeTable table = CodeTable.DEFAULT;

    private byte[] escapeAscii;
    private byte[] escapeKana;
    private byte[] escapeJis0208;

    /**
     * Mode the output is in after the last byte written, as a CharsetState value; it starts at 1
     * (ASCII).
     */
    private int currentState;
    /**
     * Mode that SI restores, recorded when entering the kana state 4 from any other state.
     */
    private int savedState;

    public Iso2022Encoder() {
        escapeAscii = new byte[]{0x1B, '(', 'B'};
        escapeKana = new byte[]{0x1B, '(', 'I'};
        escapeJis0208 = new byte[]{0x1B, '$', 'B'};

        currentState = CharsetState.states[0]; //ASCII
        savedState = CharsetState.states[0]; //ASCII
    }

    @Override
    public void reset() {
        super.reset();
        currentState = CharsetState.states[0]; //ASCII
        savedState = CharsetState.states[0]; //ASCII
    }

    @Override
    public int encode(final char[] chars, final int charIndex, final int charCount,
                      final boolean flush) {
        //最大長
        int maxByteCount = charCount * 5 + 8;
        byte[] bytes = new byte[maxByteCount];

        return encodeInto(chars, charIndex, charCount, bytes, 0, flush);
    }

    @Override
    public int encodeInto(final char[] chars, int charIndex, final int charCount,
                          final byte[] bytes, int byteIndex, final boolean flush) {
        if (chars == null)
            throw new NullArgumentException("chars");

        if (bytes == null)
            throw new NullArgumentException("bytes");

        if (charIndex < 0 || charIndex > chars.length)
            throw new ArgumentOutOfRangeException("charIndex");

        if (charCount < 0 || charCount > chars.length - charIndex)
            throw new ArgumentOutOfRangeException("charCount");

        if (byteIndex < 0 || byteIndex > bytes.length)
            throw new ArgumentOutOfRangeException("byteIndex");

        // Kept so that the result counts only the bytes written by this call.
        int start = byteIndex;
        int end = charIndex + charCount;

        for (; charIndex < end; charIndex++) {
            char c = chars[charIndex];
            int state = currentState;
            byte[] data = null;

            // Half-width katakana block: the subclass supplies both the bytes and the target
            // state.
            if (c > 0xFF60 && c < 0xFFA0) //半角カナ
            {
                data = encodeKana(c);
                state = getKanaState();

                // Records the mode in use before SO; when already shifted it is skipped, which
                // keeps the earlier mode rather than storing 4.
                if (state == CharsetState.states[3] && currentState != CharsetState.states[3])
                    savedState = currentState;
            } else {
                byte[] table = this.table.charToBytes;
                // Each char owns two slots, so 'A' (0x41) reads indexes 0x82 and 0x83; a zero
                // first byte marks a one-byte code, and only b2 is written.
                int j = c << 1; //2バイトテーブル
                byte b1 = table[j];
                byte b2 = table[j + 1];

                if (b1 != 0)
                    data = new byte[]{b1, b2};
                else
                    data = new byte[]{b2};
            }

            // Only the kana branch can reach here, because the table branch leaves state equal to
            // currentState; the switch bytes and data are written, and the checks below are
            // skipped.
            if (state != currentState) {
                if (currentState == CharsetState.states[3]) //半角カナ終了
                    bytes[byteIndex++] = (byte)0xF; //SI

                // Cases match the raw numbers 2, 3 and 4; any other value writes no switch bytes
                // and leaves currentState as it is.
                switch (state) {
                    case 2: //半角カナ (ESC ( I)
                        for (int i = 0; i < escapeKana.length; i++)
                            bytes[byteIndex++] = escapeKana[i];
                        currentState = state;
                        break;

                    case 3: //JIS X 0208
                        for (int i = 0; i < escapeJis0208.length; i++)
                            bytes[byteIndex++] = escapeJis0208[i];
                        currentState = state;
                        break;

                    case 4: //半角カナ (SO)
                        bytes[byteIndex++] = 0xE;
                        currentState = state;
                        break;

                    default:
                        break;
                }

                for (int i = 0; i < data.length; i++)
                    bytes[byteIndex++] = data[i];

                continue;
            }

            if (data.length == 1) //ASCII
            {
                //SO中の半角カナはそのまま出力
                boolean kanaContinues = currentState == CharsetState.states[3] && c > 0xFF60 && c < 0xFFA0;

                if (!kanaContinues) {
                    if (currentState == CharsetState.states[3]) //半角カナ終了
                    {
                        bytes[byteIndex++] = (byte)0xF; //SI
                        currentState = savedState;
                    }

                    // ESC ( B is written only when not already in state 1, so a run of single-byte
                    // chars shares one escape.
                    if (currentState != CharsetState.states[0]) //ASCII以外のとき
                    {
                        //1バイトコード開始
                        for (int i = 0; i < escapeAscii.length; i++)
                            bytes[byteIndex++] = escapeAscii[i];
                        currentState = CharsetState.states[0];
                    }
                }

                bytes[byteIndex++] = data[0];
            } else if (data.length == 2) //JIS X 0208
            {
                if (currentState == CharsetState.states[3]) //半角カナ終了
                {
                    bytes[byteIndex++] = (byte)0xF; //SI
                    currentState = savedState;
                }

                if (currentState != CharsetState.states[2]) //JIS X 0208以外のとき
                {
                    //2バイトコード開始
                    for (int i = 0; i < escapeJis0208.length; i++)
                        bytes[byteIndex++] = escapeJis0208[i];
                    currentState = CharsetState.states[2];
                }

                bytes[byteIndex++] = data[0];
                bytes[byteIndex++] = data[1];
            }
        }

        // Ends any SO shift and returns to state 1; without flush, the mode carries over into the
        // next call.
        if (flush) {
            if (currentState == CharsetState.states[3]) //半角カナ終了
            {
                bytes[byteIndex++] = (byte)0xF; //SI
                currentState = savedState;
            }

            if (currentState != CharsetState.states[0]) //ASCII以外のとき
            {
                //1バイトコード開始
                for (int i = 0; i < escapeAscii.length; i++)
                    bytes[byteIndex++] = escapeAscii[i];

                currentState = CharsetState.states[0];
            }
        }

        return byteIndex - start;
    }

    protected abstract byte[] encodeKana(final char c);

    protected abstract int getKanaState();

    //1: ASCII, 2: 半角カナ (ESC ( I), 3: JIS X 0208, 4: 半角カナ (SO/SI)
    static final class CharsetState {
        /**
         * As used above, index 0 is ASCII, index 2 is JIS X 0208 and index 3 is the SO kana shift.
         */
        private final static int[] states = new int[]{1, 2, 3, 4};

        /**
         * Returns a copy, so callers cannot alter the shared codes.
         */
        public static int[] values() {
            return states.clone();
        }

        protected CharsetState() {
        }
    }
}
