/*
 * Stores a fixed number of bits packed 32 to an int word, with bit n in word n / 32 at position n
 * % 32. Bits are read through testBit and written through setBit, and every write bumps setCount,
 * which BitVectorIterator takes a snapshot of to detect changes during iteration. copyInto,
 * copyBytesInto and copyWordsInto export the bits as one boolean per bit, as bytes taken four per
 * word from the low end, or as raw words. size reports the bit count, not the number of set bits.
 */
package app.collections;

import app.array2.Copyable;
import app.array2.ObjectArray;
import image.png.util.Registered;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.InvalidOperationException;
import psd.error.NotImplementedException;

import java.util.Iterator;

@Registered
public final class BitVector implements Copyable, SizedCollection {

    /**
     * Holds (length + 31) / 32 words; bits past length in the last word are never reached by
     * testBit.
     */
    private int[] words;
    private int length;
    /**
     * A change counter rather than a count of set bits: it rises on every setBit call and on every
     * byte packed by the byte array constructor.
     */
    private int setCount = 0;

    public BitVector(int length) {
        if (length < 0) {
            throw new ArgumentOutOfRangeException("length");
        }
        this.length = length;
        // Rounds up, so 33 bits need 2 words and 0 bits need none.
        int arrayLength = (length + 31) / 32;
        words = new int[arrayLength];
    }

    public BitVector(BitVector bits) {
        if (bits == null) {
            throw new ArgumentNullException("bits");
        }
        this.length = bits.length;
        this.words = new int[(length + 31) / 32];
        // Copies exactly as many words as this length needs, taken from the source's array.
        if (words.length == 1) {
            words[0] = bits.words[0];
        } else {
            System.arraycopy(bits.words, 0, words, 0, words.length);
        }
    }

    /**
     * Packs the bytes four to a word, the first byte in the low bits.
     *
     * @param bytes
     */
    public BitVector(byte[] bytes) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        // Each byte adds 8 bits, so 5 bytes give a length of 40 and 2 words.
        this.length = bytes.length << 3;
        this.words = new int[(length + 31) / 32];
        for (int i = 0; i < bytes.length; i++) {
            int byteN = bytes[i];
            int iindex = i / 4;
            // Byte i goes to word i / 4 at bit offset (i % 4) * 8; for example, byte 5 lands in
            // word 1 at bits 8 to 15.
            int shift = (i % 4) << 3;
            words[iindex] = (words[iindex] & (~(255 << shift)));
            // Masking with 255 keeps a negative byte from sign-extending over the higher bytes of
            // the word.
            words[iindex] = (words[iindex] | (byteN & 255) << shift);
            setCount++;
        }
    }

    public BitVector(boolean[] values) {
        if (values == null) {
            throw new ArgumentNullException("values");
        }
        this.length = values.length;
        words = new int[(length + 31) / 32];
        for (int i = 0; i < values.length; i++) {
            // Each bit goes through setBit, so setCount ends equal to values.length.
            assignBit(i, values[i]);
        }
    }

    private byte packedByte(int index) {
        int iindex = index / 4;
        int shift = (index % 4) << 3;
        int mask = 255 << shift;
        // Reverses the byte constructor's packing; the cast to byte keeps only the 8 selected
        // bits.
        return (byte) ((words[iindex] & mask) >> shift);
    }

    public final int getLength() {
        return length;
    }

    public final boolean get(int index) {
        return testBit(index);
    }

    @Override
    public final Object getSelf() {
        return this;
    }

    @Override
    public final void copyInto(ObjectArray array, int index) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (index < 0) {
            throw new ArgumentOutOfRangeException("index");
        }
        if (array.getRank() != 1) {
            throw new ArgumentException("array", "Array rank must be 1");
        }
        // The index bound is waived for an empty vector, so copying zero bits at the array's end
        // is allowed.
        if (index >= array.getLength() && length > 0) {
            throw new ArgumentException("index", "index is greater than array.Length");
        }
        Object obj = ObjectArray.getArray(array);
        // Dispatches on the runtime type of the wrapped array: boolean arrays get one element per
        // bit, byte arrays get packed bytes, and int arrays get the raw words.
        if (obj instanceof Boolean[]) {
            if ((array.getLength() - index) < length) {
                throw new ArgumentException();
            }
            Boolean[] arrays = (Boolean[]) obj;
            for (int i = 0; i < length; i++) {
                arrays[i + index] = get(i);
            }
        } else if (obj instanceof boolean[]) {
            if ((array.getLength() - index) < length) {
                throw new ArgumentException();
            }
            boolean[] arrays = (boolean[]) obj;
            for (int i = 0; i < length; i++) {
                arrays[i + index] = get(i);
            }
        } else if (obj instanceof Byte[]) {
            // Rounds up to whole bytes, so 10 bits need 2 bytes of room after index.
            int numBytes = (this.length + 7) / 8;
            if ((array.getLength() - index) < numBytes) {
                throw new ArgumentException();
            }
            Byte[] arrays = (Byte[]) obj;
            for (int i = 0; i < numBytes; i++) {
                arrays[i + index] = packedByte(i);
            }
        } else if (obj instanceof byte[]) {
            int numBytes = (length + 7) / 8;
            if ((array.getLength() - index) < numBytes) {
                throw new ArgumentException();
            }
            byte[] brs = (byte[]) obj;
            for (int i = 0; i < numBytes; i++) {
                brs[i + index] = packedByte(i);
            }
        } else if (obj instanceof Integer[]) {
            ObjectArray wrapVector = ObjectArray.wrapVector(words);
            ObjectArray.copy(wrapVector, 0, array, index, (length + 31) / 32);
        } else if (obj instanceof int[]) {
            ObjectArray wrapVector = ObjectArray.wrapVector(words);
            ObjectArray.copy(wrapVector, 0, array, index, (length + 31) / 32);
        } else {
            throw new ArgumentException("array", "Unsupported type");
        }
    }

    public final void copyBytesInto(byte[] brs, int index) {
        if (brs == null) {
            throw new ArgumentNullException("array");
        }
        if (index < 0) {
            throw new ArgumentOutOfRangeException("index");
        }
        if (index >= brs.length && length > 0) {
            throw new ArgumentException("index", "index is greater than array.length");
        }
        // Uses the same packing as copyInto does for byte arrays; for example, 10 bits fill 2
        // bytes starting at index.
        int i = (length + 7) / 8;
        if ((brs.length - index) < i) {
            throw new ArgumentException();
        }
        for (int j = 0; j < i; j++) {
            brs[j + index] = packedByte(j);
        }
    }

    @Override
    public final Cursor2 iterator_2() {
        return new BitVectorIterator(this);
    }

    public final void copyWordsInto(int[] intArray, int index) {
        if (intArray == null) {
            throw new ArgumentNullException("array");
        }
        if (index < 0) {
            throw new ArgumentOutOfRangeException("index");
        }
        if (index >= intArray.length && length > 0) {
            throw new ArgumentException("index", "index is greater than array.length");
        }
        int usedWords = (length + 31) / 32;
        // The target needs usedWords free slots from index, otherwise System.arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(words, 0, intArray, index, usedWords);
    }

    public final void setBit(int bit, boolean value) {
        if (bit < 0 || bit >= length) {
            throw new ArgumentOutOfRangeException();
        }
        if (value) {
            // bit >> 5 picks the word and bit & 31 the position within it, so bit 37 is word 1,
            // position 5.
            words[bit >> 5] = words[bit >> 5] | 1 << (bit & 31);
        } else {
            words[bit >> 5] = words[bit >> 5] & ~(1 << (bit & 31));
        }
        // Counted even when the bit already held that value, so any write invalidates open
        // iterators.
        setCount++;
    }

    @Override
    public final Iterator iterator() {
        return iterator_2();
    }

    @Override
    public final int size() {
        return length;
    }

    public final void assignBit(int bit, boolean value) {
        setBit(bit, value);
    }

    public final boolean testBit(int bit) {
        if (bit < 0 || bit >= length) {
            throw new ArgumentOutOfRangeException();
        }
        // Range-checked against length rather than the word array, so bits past length in the last
        // word cannot be read.
        return (words[bit >> 5] & (1 << (bit & 31))) != 0;
    }

    @Registered
    static final class BitVectorIterator implements Copyable, Cursor2 {

        /**
         * Stays -1 until the first hasNext and becomes size once iteration has ended.
         */
        private int index = -1;
        private boolean currentBit;
        private BitVector bits;
        private int expectedCount;

        public BitVectorIterator(BitVector bits) {
            this.bits = bits;
            this.expectedCount = bits.setCount;
        }

        private void checkModCount() {
            if (expectedCount != bits.setCount) {
                throw new InvalidOperationException();
            }
        }

        @Override
        public final boolean hasNext() {
            checkModCount();
            if (index < bits.size() - 1) {
                // hasNext advances and caches the bit, so next can be called repeatedly without
                // moving.
                currentBit = bits.get(++index);
                return true;
            } else {
                index = bits.size();
                return false;
            }
        }

        /**
         * @return the current bit as a {@link Boolean}
         */
        @Override
        public final Object next() {
            // next throws before the first hasNext or after hasNext has returned false; only
            // hasNext compares setCount.
            if (index == -1) {
                throw new InvalidOperationException("Enum not started");
            }
            if (index >= bits.size()) {
                throw new InvalidOperationException("Enum Ended");
            }
            // The cached boolean is autoboxed to a Boolean.
            return currentBit;
        }

        @Override
        public final void remove() {
            throw new NotImplementedException();
        }
    }
}
