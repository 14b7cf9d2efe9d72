/*
 * Carries out the steps of ArithBitmapDecoder.decodeInt, with arrays standing in for the caller's
 * locals. For each bit, decodeChoose picks between decodeDirect, which grows the context tree held
 * in RunCodecBase by one node, and decodeIndirect, which reuses the node at the cell's index. Both
 * return the bit and replace the cell with the zero or one child. terminate handles the sign bit,
 * and after it updateState drives nextState for the unary phase and adjustRange for the narrowing
 * phase.
 */
package app.image.tree;

import bytes.decode.Cell;

// Static steps of the integer decoding loop in ArithBitmapDecoder.
public final class ArithDecodeHelper {
    /**
     * Halves the step in range and moves offset up or down by half the new step for each bit. When
     * the step reaches 1, a zero bit lowers offset by one; for example offset 2, range 2 and bit 0
     * give range 1 and offset 1.
     */
    public static void adjustRange(boolean bit, int[] offset, int[] range) {
        range[0] /= 2;
        if (range[0] != 1) {
            if (!bit) {
                offset[0] -= range[0] >> 1;
            } else {
                offset[0] += range[0] >> 1;
            }
        } else if (!bit) {
            offset[0]--;
        }
    }

    /**
     * State 2 may switch to 3 through nextState, and state 3 stays 3. The cell's value is copied
     * out so the next bit starts from the chosen child.
     */
    public static int updateState(Cell<Integer> cell, int d, boolean r, boolean[] s, int[] mask, int[] j,
                                  int[] dictSize) {
        switch (d) {
            case 2:
                d = nextState(r, mask, j);
                break;
            case 3:
                adjustRange(r, mask, j);
        }

        dictSize[0] = cell.getValue();
        return d;
    }

    /**
     * A zero bit marks the value negative and mirrors the bounds to -upper-1 and -lower-1. For
     * example, -262143..262142 maps onto itself, while 0..262142 becomes -262143..-1.
     */
    public static int terminate(int[] a, int[] b, int[] dictSize, boolean bit, boolean[] s, int[] mask,
                                RunCodecBase runCodecBase) {
        s[0] = !bit;
        if (s[0]) {
            if (runCodecBase.isEnabled()) {
                dictSize[0] = -dictSize[0] - 1;
            }
            int v = -a[0] - 1;
            a[0] = -b[0] - 1;
            b[0] = v;
        }
        mask[0] = 1;
        return 2;
    }

    /**
     * Allocates a node: the cell receives the current alphaPresent() as its index, and a fresh
     * context byte and two child cells holding 0 are appended.
     */
    public static boolean decodeDirect(int a, int b, Cell<Integer>[] cell, int dictSize, int mask,
                                       RunCodecBase runCodecBase) {
        cell[0].setValue(runCodecBase.getIndex());
        Cell<Byte> byteCell = new Cell<Byte>((byte) 0);
        Cell<Integer> zeroCell = new Cell<Integer>(0);
        Cell<Integer> oneCell = new Cell<Integer>(0);
        runCodecBase.getByteLists().add(byteCell);
        boolean flag = true;
        runCodecBase.setIndex(runCodecBase.getIndex() + 1);
        runCodecBase.getIndexList().add(zeroCell);
        runCodecBase.getPendingList().add(oneCell);
        // When not flipped, a bit is read only when lower < mask <= upper: lower >= mask forces 1
        // and upper < mask forces 0. For example, bounds 0..262142 with the initial mask 0 give 1
        // without reading the stream.
        boolean condition = a < mask && b >= mask;
        boolean accepted = !runCodecBase.isEnabled() && (a >= mask || b >= mask && runCodecBase.acceptByte(false, byteCell));

        // In the flipped mode, outside that window the bit is 1 exactly when the passed offset is
        // at least mask.
        if (runCodecBase.isEnabled()) {
            if (condition) {
                if (dictSize < mask) {
                    flag = false;
                }
                flag = runCodecBase.acceptByte(flag, byteCell);
            } else if (dictSize < mask) {
                flag = false;
            }
        } else {
            flag = accepted;
        }

        cell[0] = flag ? oneCell : zeroCell;
        return flag;
    }

    public static boolean decodeChoose(int lower, int upper, Cell<Integer>[] value, int offset, int dictSize,
                                       int mask, RunCodecBase parent) {
        return dictSize == 0 ? decodeDirect(lower, upper, value, offset, mask, parent) :
                decodeIndirect(lower, upper, value, offset, dictSize, mask, parent);
    }

    /**
     * Follows the same bit rule as decodeDirect, but uses the existing context at index dictSize
     * and its stored children.
     */
    public static boolean decodeIndirect(int lower, int upper, Cell<Integer>[] value, int offset, int dictSize,
                                         int mask, RunCodecBase parent) {
        boolean flag = true;
        boolean condition = lower < mask && upper >= mask;
        boolean accepted = !parent.isEnabled() && (lower >= mask || upper >= mask && parent.acceptByte(false, parent.getByteLists().get(dictSize)));

        if (parent.isEnabled()) {
            if (condition) {
                if (offset < mask) {
                    flag = false;
                }
                flag = parent.acceptByte(flag, parent.getByteLists().get(dictSize));
            } else if (offset < mask) {
                flag = false;
            }
        } else {
            flag = accepted;
        }

        value[0] = (flag ? parent.getPendingList() : parent.getIndexList()).get(dictSize);
        return flag;
    }

    /**
     * A one bit extends the unary run, giving mask 1, 3, 7 and so on. A zero bit sets range to
     * (offset+1)>>1, centres offset in the remaining span and returns state 3; offset 7 gives
     * range 4 and offset 5, and range 1 ends the value at 0.
     */
    public static int nextState(boolean bit, int[] offset, int[] range) {
        int number = 0;
        if (!bit) {
            number = 3;
            range[0] = offset[0] + 1 >> 1;
            if (range[0] == 1) {
                offset[0] = 0;
            } else {
                offset[0] -= range[0] >> 1;
            }
        } else {
            number = 2;
            offset[0] = (offset[0] << 1) + 1;
        }
        return number;
    }
}
