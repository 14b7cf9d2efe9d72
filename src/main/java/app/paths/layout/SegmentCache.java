/*
 * Caches fit flags and vertical metrics per character for one string measured with one font and
 * scale. setText sizes the element array to the text length and keeps it while the same string
 * instance, font and scale come in. Callers fill entries through copyElementTo and read them back
 * with get and allFit.
 */
package app.paths.layout;

import app.font.model.FontModel;
import app.collect.Ref;
import app.arrays.ArrayUtils;
import app.arrays.ObjectHelper;

class SegmentCache extends Object
{
	/**
	 * Value object holding whether a character fits plus its top, bottom and the kerning after it. duplicate,
	 * clone and copy each return a separate field-by-field copy.
	 */
	public static class Segment extends Ref<Segment>
	{
		/**
		 * Shared instance that get returns for indexes past the end. It is a public mutable field,
		 * so writing into it changes what every later out-of-range lookup returns.
		 */
		public static Segment EMPTY = new Segment();			
                public boolean fits;
		public double top;
		public double bottom;
		public double kerning;
			
                public final void copyInto(Segment value)
		{
			value.fits = this.fits;
			value.top = this.top;
			value.bottom = this.bottom;
			value.kerning = this.kerning;
		}
			
		public final Segment duplicate()
		{
			Segment result = new Segment();
			this.copyInto(result);
			return result;
		}
			
		@Override
		public Object clone()
		{
			return this.duplicate();
		}
			
		@Override
		public boolean equals(Object obj)
		{
			if (ObjectHelper.referenceEquals(null, obj)) {
				return false;
			}
				
			if (ObjectHelper.referenceEquals(this, obj)) {
				return true;
			}
				
			if (!(obj instanceof Segment)) {
				return false;
			}
				
			Segment other = (Segment) obj;
			// Doubles are compared with ==, so a NaN field never compares equal and 0.0 equals
			// -0.0.
			return (other.fits == this.fits)
			&& (other.top == this.top)
		    && (other.bottom == this.bottom)
			&& (other.kerning == this.kerning);
		}
			
		@Override
		public Segment copy()
		{
			return this.duplicate();
		}
	}
		
	private FontModel font;
	private Segment[] elements;
	private String text;
	private float scale;
		
	public SegmentCache() 
	{ 
		super(); 
	}
		
	public final Segment get(int index)
	{
		// Indexes past the end yield EMPTY instead of throwing. A negative index still throws
		// ArrayIndexOutOfBoundsException.
		if (index > elements.length - 1) {
			return Segment.EMPTY;
		}
		else {
			return this.elements[ index ];
		}
	}
		
	final void copyElementTo(int index, Segment value)
	{
		// Copies the fields into the existing element instead of storing value, so the caller
		// keeps its own object.
		value.copyInto(this.elements[ index ]);
	}
		
	public final void setText(String value, FontModel font,
				  float scale)
	{
		// Text is compared by reference, so an equal but distinct string also reallocates and
		// drops every cached entry.
		if ((this.text == null) 
		|| (!ObjectHelper.referenceEquals(this.text, value))
			         || (this.font != font) 
			         || (this.scale != scale)) {
			this.text = value;
			this.font = font;
			this.scale = scale;
			elements = 
				ArrayUtils.newArray(
			         Segment.class, value.length()
				);
		}
	}
	
	/**
	 * Checks the inclusive range begin to end. An end past the array returns false, and begin
	 * greater than end returns true. For example, with length 5, allFit(3, 5) reaches index 5 and
	 * returns false.
	 */
	final boolean allFit(int begin, int end)
	{
		int num = begin;
		
		while (num <= end) {
			if (num > elements.length - 1) {
				return false;
			}
			else {
				Segment instance = elements[num];
			
				if (!instance.fits) { 
					return false;
				}
			}				
			num++;				
		}
		return true;
	}
}; // class SegmentCache
