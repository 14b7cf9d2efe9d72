/*
 * A small value object holding a row, a column and two byte fields, mode and level. It compares
 * and hashes by all four fields and copies them field by field into a new or existing instance.
 */
package app.codec.bitio;

import app.array2.ObjectUtil;
import css.values.ComponentLookup;
import css.values.Copyable;

public class ColorPoint extends Copyable<ColorPoint>
{
	private static boolean assertionsDisabled = true;
	public byte	mode;
	public byte	level;
	public int row;
    public int column;
	
    public ColorPoint copy()
    {
      ColorPoint clone = new ColorPoint();
      copyInto(clone);
      return clone;
    }
	 
	@Override
	public Object clone()
	{
		return copy();
	}
	 
    @Override
    public boolean equals(Object obj)
    {
      // The AssertionError guard never fires, because assertionsDisabled is never changed from
      // true.
      if (!(assertionsDisabled || obj != null)) throw new AssertionError(); if (ObjectUtil.isSame(null, obj))
        return false;
      if (ObjectUtil.isSame(this, obj))
        return true; 
      if (!(obj instanceof ColorPoint))
        return false;
      
      ColorPoint point = (ColorPoint)obj;
      return (point.level == this.level && point.mode == this.mode && point.column == this.column && point.row == this.row);
    }

    
    @Override
    public int hashCode()
    {
      // Java binds ^ tighter than |, so this is (row ^ level) | (column ^ mode). For example, row
      // 5, level 1, column 2 and mode 0 give 4 | 2 = 6.
      return this.row ^ this.level | this.column ^ this.mode;
    }

    @Override
    public void copyTo(Object target) {
      copyInto((ColorPoint)target);
    }

    /**
     * Copies exactly the four fields that equals compares, so the target then equals this
     * instance.
     */
    public void copyInto(ColorPoint target) {
      target.level = this.level;
      target.mode = this.mode;
      target.column = this.column;
      target.row = this.row;
    }
} /* ! Class ColorPoint !*/
