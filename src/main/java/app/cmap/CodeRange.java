/*
 * A value type for a named range of codes from start to end, supporting copy and value equality.
 * copy15, clone and copy all return a new instance with the same three fields. Because name is an
 * immutable String, the copy is fully independent of its source.
 */
package app.cmap;

import app.arrays.ObjectHelper;
import app.collect.Ref;

/**
 * Диапазон кода
 */

class CodeRange extends Ref<CodeRange>
{

	public int start;

	public int end;

	public String name;

	public CodeRange()
	{
	}

	/**
	 * No ordering between start and end is checked here.
	 */
	public CodeRange(int start, int end, String name)
	{
		this.start = start;
		this.end = end;
		this.name = name;
	}

	private void copyTo(CodeRange target)
	{
		target.start = this.start;
		target.end = this.end;
		target.name = this.name;
	}

	public final CodeRange copy15()
	{
		CodeRange dst = new CodeRange();
		copyTo(dst);
		return dst;
	}

	@Override
	public Object clone()
	{
		return copy15();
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
		// An object that is not a CodeRange maps to null and compares unequal; otherwise both
		// bounds and the name must match.
		CodeRange o = obj instanceof CodeRange ? (CodeRange)obj : null;
		return o != null && (o.start == start && o.end == end && ObjectHelper.objectEquals(o.name, name));
	}

	@Override
	public Object copy()
	{
		return copy15();
	}
}
