/*
 * Holds a font name and an array of codes, and can be copied and compared by value. clone and copy
 * both build a new descriptor through copyTo. That copy shares the codes array with its source
 * rather than duplicating it, so changes to the array's elements show in both.
 */
package app.font;

import app.arrays.ObjectHelper;
import app.collect.Ref;

public class FontDescriptor extends Ref<FontDescriptor>
{

	public String name;

	public int[] codes;

	/**
	 * codes starts as null here; the no-argument constructor leaves both fields null.
	 */
	public FontDescriptor(String name)
	{
		this.codes = null;
		this.name = name;
	}

	public FontDescriptor()
	{
	}

	private void copyTo(FontDescriptor descriptor)
	{
		descriptor.name = this.name;
		descriptor.codes = this.codes;
	}

	private FontDescriptor copy14()
	{
		FontDescriptor descriptor = new FontDescriptor();
		copyTo(descriptor);
		return descriptor;
	}

	@Override
	public Object clone()
	{
		return copy14();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (ObjectHelper.referenceEquals(null, obj))
		{
			return false;
		}
		if (ObjectHelper.referenceEquals(this, obj))
		{
			return true;
		}
		// An object that is not a FontDescriptor maps to null and compares unequal.
		FontDescriptor fd = obj instanceof FontDescriptor ? (FontDescriptor)obj : null;
		return fd != null && (ObjectHelper.objectEquals(fd.name, this.name) && ObjectHelper.objectEquals(fd.codes, this.codes));
	}

	@Override
	public Object copy()
	{
		return copy14();
	}
}
