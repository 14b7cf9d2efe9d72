/*
 * A tables segment (ITU-T T.88, 7.4.13 and B.2): a Huffman table that later symbol dictionaries
 * and text regions refer to. The flags give whether the table has an out-of-band line and the
 * bit sizes of the prefix and range lengths; then come the lowest and highest value of the
 * ranges and, bit packed, the lines covering the values between them, the lower and upper range
 * lines and the out-of-band line.
 */
package app.codec.prefix;

import java.util.ArrayList;
import java.util.List;

final class ValueNode extends CodeNode {

    private final DecodeEntry table;

    ValueNode(TableHeader segment) {
        super(segment);
        int flags = readInt(1);
        boolean hasOob = (flags & 0x01) != 0;
        int prefixBits = ((flags >> 1) & 0x07) + 1;
        int rangeBits = ((flags >> 4) & 0x07) + 1;
        int low = readSigned(4);
        int high = readSigned(4);
        BitReader bits = bitPos.getBitReader();
        bits.reset();
        List<int[]> lines = new ArrayList<>();
        long current = low;
        while (current < high) {
            int prefixLength = (int) bits.readBits(prefixBits);
            int rangeLength = (int) bits.readBits(rangeBits);
            lines.add(new int[] { prefixLength, rangeLength, (int) current, 0 });
            current += 1L << rangeLength;
        }
        lines.add(new int[] { (int) bits.readBits(prefixBits), 32, low - 1, 1 });
        lines.add(new int[] { (int) bits.readBits(prefixBits), 32, high, 0 });
        if (hasOob) {
            lines.add(new int[] { (int) bits.readBits(prefixBits), 0, 0, 2 });
        }
        bits.reset();
        table = new DecodeEntry(lines.toArray(new int[0][]));
    }

    DecodeEntry getTable() {
        return table;
    }
}
