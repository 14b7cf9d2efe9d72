/*
 * Decodes prediction residuals and run lengths from Golomb-Rice codes read through the shared bit
 * reader. Codes of up to 8 bits come from sixteen precomputed tables, one per parameter k, indexed
 * by a peek of the next bits. Longer codes go through readGolombValue, which has an escape of
 * fixed width. decodeSample builds one sample from a context option and a base value, while
 * decodeRun and decodeRunPlane repeat a byte and then predict the sample that ends the run.
 */
package app.jpeg.segment;

import app.lib.core.internal.failures.AppFailure;
import app.core.runtime.platform.system.lib.Contracts.Logger2;
import css.values.Copyable;
import app.arrays.TypeUtil;
import app.array2.MathOps;
import app.array2.ObjectArray;
import app.array2.ObjectUtil;

public class GolombDecoder extends FieldAnnotation {

    static {
        // Registered before the tables below are built, so that every slot of a new table starts
        // as a GolombCode of length 0.
        TypeUtil.register(GolombDecoder.GolombCode.class, new GolombDecoder.CodeFactory());
    }

    /**
     * One table per k from 0 to 15; decodeSample picks one by the option's table index, which must
     * stay in that range.
     */
    private static final GolombDecoder.CodeTable[] CODE_TABLES = {buildTable(0), buildTable(1), buildTable(2), buildTable(3),
            buildTable(4), buildTable(5), buildTable(6), buildTable(7), buildTable(8), buildTable(9),
            buildTable(10), buildTable(11), buildTable(12), buildTable(13), buildTable(14), buildTable(15)};

    public GolombDecoder(ImageCodecBase codec, ScanComponent component, LineCodec lineCodec) {
        super(codec, component, lineCodec);
    }

    /**
     * Each 1 bit adds a block of 2^sizeBits samples, clipped to the space left, and a 0 bit is
     * followed by sizeBits remainder bits. With sizeBits 2 and limit 10, bits 1,1,1 give 4, 8,
     * then a clipped 2, so no remainder is read; bits 1,0 and then 01 give 5.
     */
    private int readRun(int limit) {
        int fallback = 0;
        int run = 0;

        while (((MapEntry) bitPos).readBit()) {
            int step = MathOps.minInt(1 << sizeBits[getComponentIndex()], limit - run);
            run += step;
            Logger2.check(run <= limit, "InvalidCompressedData");
            if (step == 1 << sizeBits[getComponentIndex()]) {
                resetRun();
            }
            if (run == limit) break;
        }
        if (run != limit) {
            run += sizeBits[getComponentIndex()] > 0 ? ((MapEntry) bitPos).readBits(sizeBits[getComponentIndex()]) : fallback;
        }
        // Remainder bits can overshoot the space left, which is rejected as corrupt data.
        if (run > limit) {
            throw new AppFailure("InvalidCompressedData");
        } else {
            return run;
        }
    }

    /**
     * Length counts value>>k prefix bits, a 1 terminator and k low bits; bits holds the terminator
     * and the low bits. For k=2 and value 5, the length is 4 and the bits are 5, i.e. 0101.
     */
    private static void computeCode(int k, int value, int[] lengthOut, int[] bitsOut) {
        lengthOut[0] = (value >> k) + k + 1;
        int mask = 1 << k;
        bitsOut[0] = mask | value & mask - 1;
    }

    /**
     * A unary prefix of at least limit-(escapeBits+1) means the value is stored directly in
     * escapeBits bits, plus one. Otherwise the prefix forms the high part, e.g. k=2, prefix 3, low
     * bits 2 gives 14.
     */
    private int readGolombValue(int k, int limit, int escapeBits) {
        int unary = ((MapEntry) bitPos).readUnary();
        if (unary >= limit - (escapeBits + 1)) {
            return ((MapEntry) bitPos).readBits(escapeBits) + 1;
        } else {
            return k == 0 ? unary : (unary << k) + ((MapEntry) bitPos).readBits(k);
        }
    }

    private int readCode(PdfFont reader) {
        int k = reader.getK();
        int golomb = readGolombValue(k, getCodec().getOffset() - sizeBits[getComponentIndex()] - 1, getCodec().getMcuStride());
        int value = reader.readAt(reader.getPosition() + golomb, k);
        reader.update(value, golomb);
        return value;
    }

    /**
     * When the block width is not 2 and the neighbours differ by at most the bit depth, readers[1]
     * supplies a code mapped against a. Otherwise readers[0] supplies a magnitude applied to b in
     * the sign of b minus a. Only the low 8 bits are returned.
     */
    private byte predict(int a, int b) {
        int value;
        if (component.getBlockWidth() != 2 && MathOps.absInt(a - b) <= getCodec().getBitDepth()) {
            int code = readCode(readers[1]);
            value = getCodec().mapPair(a, code);
        } else {
            int code = readCode(readers[0]);
            value = getCodec().mapPair(b, code * SignUtil.signum(b - a));
        }
        return (byte) value;
    }

    // Adds codes for 0, 1, 2, ... and then -1, -2, ... until a code no longer fits in 8 bits.
    private static GolombDecoder.CodeTable buildTable(int k) {
        GolombDecoder.CodeTable table = new GolombDecoder.CodeTable();
        int value = 0;
        int length = 0;
        int bits = 0;

        while (true) {
            int mapped = FieldAnnotation.toGray(value);
            // computeCode only writes these arrays, so the values seeded from the previous round
            // have no effect.
            int[] lengthOut = new int[]{length};
            int[] bitsOut = new int[]{bits};
            computeCode(k, mapped, lengthOut, bitsOut);
            length = lengthOut[0];
            bits = bitsOut[0];
            // A code longer than 8 bits can't be resolved from one 8-bit peek, so it is left to
            // readGolombValue.
            if (length > 8) {
                break;
            }
            table.add((byte) bits, (new GolombDecoder.GolombCode(value, length)).copy());
            value++;
            value = (short) value;
        }

        int negValue = -1;

        while (true) {
            int mapped = FieldAnnotation.toGray(negValue);
            int[] lengthOut = new int[]{length};
            int[] bitsOut = new int[]{bits};
            computeCode(k, mapped, lengthOut, bitsOut);
            length = lengthOut[0];
            bits = bitsOut[0];
            if (length > 8) {
                return table;
            }

            table.add((byte) bits, (new GolombDecoder.GolombCode(negValue, length)).copy());
            negValue--;
            negValue = (short) negValue;
        }
    }

    @Override
    protected final int decodeSample(int index, int extra, int base) {
        // The (x ^ mask) - mask pattern leaves x as it is for mask 0 and negates it for mask -1. A
        // negative index thus picks option -index and flips both the delta and the returned
        // residual.
        int mask = SignUtil.signMask(index);
        FieldOptions option = options[(index ^ mask) - mask];
        int tableIndex = option.getTableIndex();
        int predicted = getCodec().mapValue(base + ((option.getDelta() ^ mask) - mask));
        // Slots that no code filled keep length 0 and send decoding to the slower path below.
        GolombDecoder.GolombCode code = CODE_TABLES[tableIndex].get(((MapEntry) bitPos).peekBits());
        int codeBits = code.getLength();
        boolean ok;
        int residual;
        if (codeBits != 0) {
            ((MapEntry) bitPos).skipBits(code.getLength());
            residual = code.getValue();
            ok = true;
            if (MathOps.absInt(residual) >= '\uffff') {
                ok = false;
            }

            Logger2.check(ok, "The prediction error must be less than 65535.");
        } else {
            int golomb = this.readGolombValue(tableIndex, this.getCodec().getOffset(), this.getCodec().getMcuStride());
            // Maps the unsigned code back to a signed residual.
            residual = golomb >> 1 ^ golomb << 31 >> 31;
            // For example 4 maps to 2 and 5 maps to -3.
            if (MathOps.absInt(residual) > '\uffff') {
                throw new AppFailure("InvalidCompressedData");
            }
        }

        if (tableIndex == 0) {
            residual ^= option.predict(this.getCodec().getBitDepth());
        }

        option.update(residual, this.getCodec().getBitDepth(), this.getCodec().getCount());
        return this.getCodec().mapPair(predicted, (mask ^ residual) - mask);
    }

    @Override
    protected final int decodeRun(byte[][] bs, int i) {
        // A run never passes getXScale. A run that ends the line returns its length alone;
        // otherwise the sample at end is predicted on each plane and counted too. With xScale 16,
        // i 5 and run 3, positions 5 to 7 are filled, 8 is predicted and 4 is returned.
        int run = readRun(component.getXScale() - i);
        int row = 0;
        for (int plane = 0; plane < component.getBlockCount(); plane++) {
            byte[] bs1 = bs[plane];
            byte b = bs1[getRowOffset() + i - 1];
            for (int col = 0; col < run; col++) {
                bs1[getRowOffset() + i + col] = b;
            }
        }
        int end = run + i;
        if (end == component.getXScale()) {
            return end - i;
        }
        // row carries on from 0 as the plane index for this second pass.
        for (; row < component.getBlockCount(); row++) {
            byte[] bs1 = bs[row];
            byte b = bs1[getRowOffset() + i - 1];
            byte b1 = bs1[getSourceOffset() + end];

            bs1[getRowOffset() + end] = predict(b & 0xff, b1 & 0xff);
        }
        nextRow();
        return end - i + 1;
    }

    @Override
    protected final int decodeRunPlane(int plane, byte[] bs, int start) {
        byte b = bs[getRowOffset() + start - 1];
        // Single-plane form of decodeRun, bounded by this plane's getXIndices entry.
        int run = readRun(component.getXIndices()[plane] - start);

        for (int col = 0; col < run; col++) {
            bs[getRowOffset() + start + col] = b;
        }

        int end = run + start;
        if (end == component.getXIndices()[plane]) {
            return end - start;
        }
        byte b1 = bs[getSourceOffset() + end];
        bs[getRowOffset() + end] = predict(b & 0xff, b1 & 0xff);
        nextRow();
        return end - start + 1;
    }

    /**
     * A decoded value with its code length in bits; length 0 marks an unused slot in a CodeTable.
     */
    public static class GolombCode extends Copyable<GolombDecoder.GolombCode> {
        private int value;
        private int length;

        public GolombCode() {
        }

        public GolombCode(int value, int length) {
            this.value = value;
            this.length = length;
        }

        public int getValue() {
            return value;
        }

        @Override
        public Object copyAsObject() {
            return copy();
        }

        public GolombDecoder.GolombCode copy() {
            GolombDecoder.GolombCode ele = new GolombDecoder.GolombCode();
            copyInto(ele);
            return ele;
        }

        @Override
        public boolean equals(Object o) {
            if (ObjectUtil.isSame(null, o)) return false;
            else if (ObjectUtil.isSame(this, o)) return true;
            else {
                if (o instanceof GolombDecoder.GolombCode) {
                    GolombDecoder.GolombCode other = (GolombDecoder.GolombCode) o;
                    return other.value == value && other.length == length;
                } else return false;
            }
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public void assign(Object o) {
            copyInto((GolombDecoder.GolombCode) o);
        }

        public void copyInto(GolombCode target) {
            target.value = value;
            target.length = length;
        }


        public int getLength() {
            return length;
        }
    }

    private static final class CodeFactory implements app.canvas.Factory<GolombDecoder.GolombCode> {
        public final Object create() {
            return new GolombDecoder.GolombCode();
        }
    }

    static final class CodeTable {
        /**
         * 256 slots, one per 8-bit peek value, so every index passed to get must lie in 0 to 255.
         */
        private final GolombDecoder.GolombCode[] table = (GolombDecoder.GolombCode[])
                ObjectArray.getArray(ObjectArray.createVector(TypeUtil.componentType(GolombDecoder.GolombCode.class), 256));

        public CodeTable() {
        }

        public final void add(byte prefix, GolombDecoder.GolombCode code) {
            Logger2.check(code.getLength() <= 8, "Invalid length of the Golomb code.");
            int i = 0;

            int bound;
            // A code of length n and pattern p fills the 2^(8-n) slots whose top n bits equal p,
            // e.g. length 4 and pattern 5 fill 80 to 95.
            for (bound = 1 << 8 - code.getLength(); i < bound; ++i) {
                int index = ((prefix & 255) << 8 - code.getLength()) + i;
                boolean cond = table[index].getLength() == 0;
                Logger2.check(cond, "The length of the unintialized Golomb code must be equal to zero.");
                code.copyInto(table[index]);
            }
        }

        public final GolombDecoder.GolombCode get(int index) {
            return table[index];
        }
    }
}
