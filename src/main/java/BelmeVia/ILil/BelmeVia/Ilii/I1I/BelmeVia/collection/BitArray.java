/*
 * Packs a fixed number of boolean bits into 32-bit int words, with bit ix stored in word ix/32 at
 * position ix%32. setBit and getBit check the index against bitCount and do the masking. copyTo
 * exports the bits as one boolean per element, as bytes built by readByte, or as whole words.
 * Every setBit raises modCount. BitArrayIterator records that count when it is created, so hasNext
 * and reset throw once the array has changed under it.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.SystemArray;
import app.arrays.Cloneable_Marker;
import app.arrays.InvalidStateException;
import app.arrays.NotImplementedException;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;

import java.util.Iterator;

/**
 * A BitArray object represents a one-dimensional bitwise value, in which it
 * stores items as a series of bool (0 or 1), where true is represented by 1
 * and false is represented by 0.
 */
public final class BitArray implements ICollection, Cloneable_Marker
{
    /**
     * Length is (bitCount + 31) / 32. Only setBit writes here and it rejects indexes at or past
     * bitCount, so the unused high bits of the last word stay zero.
     */
    private int[] words; // stores the items, packed into 32-bit words
    private int bitCount; // the number of items in the BitArray
	private int modCount = 0;
    
    /**
     * 位数组大小
     * This object stores bool values.
     * 
     * @param length
     * number of bits
     */
    public BitArray(int length)
    {
        // Zero is accepted and gives an empty word array; length 33, for example, allocates two
        // words.
        if (length < 0)
            throw new ArgumentOutOfRangeException("length");
        bitCount = length;
        words = new int[(length + 31) / 32];
    }

	/**
	 * Returns byte number index of the packed data, lowest byte of each word first. Byte 5 is word
	 * 1 with shift 8, which is bits 8 to 15 of words[1]. The cast keeps only the low eight bits,
	 * so the sign of the shifted value does not matter.
	 */
	private byte readByte(int index)
    {
		int i = index / 4; 
		int pInt = index % 4;
		int shift = pInt << 3;
		int x = words[i] & (0xff << shift);
        return (byte)(x >> (shift));
    }

    public final void setBit(int ix, boolean value)
    {
        // The index must lie in 0..bitCount-1.
        if( ix<0 || ix>=bitCount )
            throw new ArgumentOutOfRangeException();           

        // ix >> 5 picks the word and ix & 31 picks the bit; for ix 37 that is word 1 with mask 1
        // << 5.
        if( value )
            words[ix >> 5] |= (1 << (ix & 31));
        else
            words[ix >> 5] &= ~(1 << (ix & 31));
		
		// Counted even when the bit already held this value, so any call invalidates open
		// iterators.
		modCount++;
    }

    /**
     * Gets the bool value at the specified index.
     * 
     * @param i
     * index of the bit
     */
    public final boolean get(int i)
    {
        return getBit(i);
    }

	@Override
	public final Object getSyncRoot(){
        return this;
    }
    
    /**
     * 拷贝数据
     * Copies the contents of this BitArray to the specified array, which may
     * hold booleans, bytes (bits packed eight to a byte) or ints (bits packed
     * 32 to an int).
     * 
     * @param array
     * Array to copy contents to
     * 
     * @param index
     * Index to start at in the array
     */
	@Override
	public final void copyTo(SystemArray array, int index)
    {
        if(array == null) 
            throw new NullArgumentException("array");
        if(index < 0)
            throw new ArgumentOutOfRangeException("index");
        if(array.getRank() != 1) 
            throw new OutOfRangeException("array", "Array rank must be 1");
        // An index at or past the array length passes only when there are no bits to copy.
        if(index >= array.getTotalLength() && this.bitCount > 0) 
            throw new OutOfRangeException("index", "index is greater than array.Length");

        // 判断数据类型
        Object arr = SystemArray.getRawArray(array);
        if( arr instanceof Boolean[] )
        {
            if(array.getTotalLength() - index < this.bitCount) 
                throw new OutOfRangeException();

            Boolean[] a = (Boolean[])arr;
            for(int i=0; i < this.bitCount; i++)
                a[index + i] = this.get(i);
        }
        else if( arr instanceof boolean[] )
        {
            if(array.getTotalLength() - index < this.bitCount) 
                throw new OutOfRangeException();

            boolean[] a = (boolean[])arr;
            for(int i=0; i < this.bitCount; i++)
                a[index + i] = this.get(i);
        }
        else if( arr instanceof Byte[] )
        {
            // Bytes needed, rounded up: 10 bits need 2 bytes, each filled by readByte.
            int n = (this.bitCount + 7) / 8;
            if(array.getTotalLength() - index < n) 
                throw new OutOfRangeException();

            Byte[] a = (Byte[])arr;
            for(int i=0; i < n; i++)
                a[index + i] = this.readByte(i);
        }
        else if( arr instanceof byte[] )
        {
            int n = (this.bitCount + 7) / 8;
            if(array.getTotalLength() - index < n) 
                throw new OutOfRangeException();

            byte[] a = (byte[])arr;
            for(int i=0; i < n; i++)
                a[index + i] = this.readByte(i);
        }
        else
        {
            // Whole words are copied straight from the words array, so 33 bits copy 2 words; any
            // other element type is rejected.
            int n = (this.bitCount + 31 - 0) / 32;  // N*4 bytes

			SystemArray src = null;
			if( arr instanceof Integer[] )
				src = SystemArray.wrapVector(words);
			else if( arr instanceof int[] )
				src = SystemArray.wrapVector(words);
			else
				throw new OutOfRangeException("array", "Unsupported type");

			SystemArray.copy(src, 0, array, index, n);
        }
    }
    /// <summary>
    /// Gets the bool value at the specified index.
    /// </summary>
    public final boolean getBit(int ix)
    {
        if( ix<0 || ix>=bitCount )
            throw new ArgumentOutOfRangeException();

        return (words[ix >> 5] & (1 << (ix & 31))) != 0;
    }
    


    /**
     * Retrieves number of bits in BitArray.
     * 
     * @return
     * Length of BitArray object
     */
    @Override
    public final int size()
    {
        return bitCount;
    }

    @Override
    public final Object cloneArray()
    {
        BitArray copy = new BitArray(bitCount);
        copy.words = words.clone();
        return copy;
    }
    
    /**
     * Walks the bits in order. hasNext fetches the next bit into current and next only returns it,
     * so calling next twice without hasNext gives the same bit. index is -1 before the first
     * hasNext and size() after the last.
     */
    static final class BitArrayIterator implements ResettableIterator, Cloneable_Marker, Cloneable
    {
        private BitArray owner;
        private boolean current;
        private int index;
		private int expectedModCount;

        /**
         * Used only by clone, which sets every field itself.
         */
        private BitArrayIterator(){};

        public BitArrayIterator(BitArray owner)
        {
            this.index = -1;
            this.owner = owner;
			// Snapshot of the owner's modCount; any later setBit makes hasNext and reset throw.
			this.expectedModCount = owner.modCount;
        }
		
		private void checkModCount() 
		{
			if(expectedModCount != owner.modCount) 
				throw new InvalidStateException();
		}
	
		@Override
		protected final Object clone() throws CloneNotSupportedException 
		{
			// The copy shares the owner and continues from the same position and mod count.
			BitArrayIterator that = new BitArrayIterator();
			that.owner = this.owner;
			that.current = this.current;
			that.index = this.index;
			that.expectedModCount = this.expectedModCount;
			return that;
		}    

		@Override
		public final Object cloneArray()
		{
			try {
				return clone();
			} catch (CloneNotSupportedException e) {
				throw new IllegalStateException(e);
			}
		}
    
		@Override
		public final boolean hasNext() 
		{
			this.checkModCount();
			
			if(this.index < owner.size() - 1) {
				this.current = owner.get(++this.index);
				return true;
			} else {
				// Pinned at size so that next reports the end instead of returning a stale bit.
				this.index = owner.size();
				return false;
			}
        }

		@Override
        public final Object next() 
		{
			// next does not check modCount; that check happens only in hasNext and reset.
			if( this.index == -1 )
				throw new InvalidStateException("Enum not started");
			
			if(this.index >= owner.size()) 
				throw new InvalidStateException("Enum Ended");
			
            return this.current;
        }

		@Override
        public final void reset()
        {
			this.checkModCount();
			this.index = -1;
        }
		
		@Override
		public final void remove()
        {
			throw new NotImplementedException();
        }
    }

	@Override
	public final Iterator iterator() 
	{
		return this.iterator_2();
	}
	
	@Override
	public final ResettableIterator iterator_2()
	{
		return new BitArrayIterator(this);
	}


};
