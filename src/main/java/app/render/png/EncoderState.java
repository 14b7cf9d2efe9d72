/*
 * Holds the mutable state of a PngEncoder: raw data, a chunk length, filter and palette arrays,
 * and an alpha flag. copy and clone both build a new instance and fill it through copyTo. equals
 * compares all five fields.
 */
package app.render.png;

import css.values.Copyable;
import app.array2.ObjectUtil;

public class EncoderState extends Copyable<EncoderState>
{
	public byte[] rawData;
	public long chunkLength;
	public PngFilter[] filters;
	public PngPalette[] palettes;
	public boolean hasAlpha;
	
	  public EncoderState copy() 
	  { 
	    EncoderState result;
	    result = new EncoderState();
	    
	    this.copyTo(result);
	    return result;
	  }
	  
	  @Override
	  public Object clone() 
	  {
	    return this.copy();
	  }
	  

	  @Override
	  public boolean equals(Object obj) 
	  {
		assert true || obj != null;
	    
	    if (ObjectUtil.isSame(null, obj)) 
	    {
	      return false;
	    }
	    if (ObjectUtil.isSame( this, obj)) 
	    {
	      return true;
	    }
	    if (!(obj instanceof EncoderState)) 
	    {
	      return false;
	    }
	    EncoderState that = (EncoderState)obj;
	    return ObjectUtil.equalsSafe(that.rawData, this.rawData) &&
             that.chunkLength == this.chunkLength
	         && ObjectUtil.equalsSafe( that.filters, this.filters)
	         && ObjectUtil.equalsSafe( that.palettes, this.palettes)
	         && that.hasAlpha == this.hasAlpha;
	  }

	@Override
	public int hashCode() {
		int result, tempResult;
		// Mixes the array lengths, the chunk length and the alpha flag with XOR, AND and OR.
		// A null rawData, palettes or filters array counts as length zero.
		result = (rawData == null ? 0 : rawData.length) ^ (int)chunkLength;
		tempResult = (palettes == null ? 0 : palettes.length) & (this.hasAlpha ? 255 : 0);
		result |= (filters == null ? 0 : filters.length) ^ tempResult;

		return result;
	}

	@Override
	public void assign(Object value) {
		EncoderState temp;
		temp = (EncoderState)value;
		this.copyTo(temp);
	}

	/**
	 * Only field references are assigned, so the source and target share the same arrays after a
	 * copy.
	 */
	public void copyTo(EncoderState target) 
	{
		target.rawData = this.rawData;
		target.chunkLength = this.chunkLength;
		target.filters = this.filters;
		target.palettes = this.palettes;
		target.hasAlpha = this.hasAlpha;
	}
}
