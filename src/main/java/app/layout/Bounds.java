/*
 * Models an axis-aligned rectangle by its four edges and keeps left ≤ right and top ≤ bottom by
 * swapping edges in normalize, which the constructors and intersect run. The plain setters store
 * values as given, so width and height are taken as absolute differences. Equality is exact on all
 * four edges, compareTo orders by left, then top, right and bottom, and isEmpty needs both width
 * and height to be zero, so (0,0,0,5) is not empty.
 */
package app.layout;

import app.arrays.MathUtils;
import app.arrays.StringHelper;
import app.text.collation.CultureInfo;

/**
 * Class with rectangular bounds definition.
 */
public final class Bounds implements Comparable
{
	/**
	 * Shared instance built through the private constructor, the only place readOnly can become
	 * true; empty() instead returns a fresh writable instance on each call.
	 */
	public static Bounds ZERO = new Bounds(0, 0, 0, 0, true);

	private double left;
	private double top;
	private double right;
	private double bottom;

	/**
	 * Set only by the private constructor and read only by isReadOnly; clone always passes false,
	 * so a copy of a read-only instance is writable.
	 */
	private boolean readOnly;

	/**
	 * Creates a new instance of this class from specified bounds.
	 */
	public Bounds(double left, double top, double right, double bottom)
	{ this(left, top, right, bottom, false); }

	/**
	 * Creates a new instance of this class from specified bounds.
	 */
	private Bounds(double left, double top, double right, double bottom, boolean readOnly)
	{
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.readOnly = readOnly;
		// Swaps reversed edges, so new Bounds(10, 0, 0, 5) ends up with left 0, top 0, right 10
		// and bottom 5.
		normalize();
	}

	/**
	 * Converts <see cref="Bounds" /> into rectangle with preserving normal aspect.
	 */
	public void normalize()
	{
        // All four results are computed before any field is written, because writing left first
        // would lose the value that right still needs.
        double left1 = MathUtils.minDouble(this.left, this.right);
        double top1 = MathUtils.minDouble(this.top, this.bottom);
        double right1 = MathUtils.maxDouble(this.left, this.right);
        double bottom1 = MathUtils.maxDouble(this.top, this.bottom);
		this.left = left1;
		this.top = top1;
		this.right = right1;
		this.bottom = bottom1;
	}

	/**
	 * Returns an empty bounds.
	 */
	public static Bounds empty()
	{ return new Bounds(0, 0, 0, 0); }

	/**
	 * Gets Y coordinate of the top bound.
	 */
	public double getTop()
	{ return this.top; }

	/**
	 * Gets rectangle bounds height.
	 */
	public double getHeight()
	{ return MathUtils.absDouble(getBottom() - getTop()); }

	/**
	 * Gets X coordinate of the left bound.
	 */
	public double getLeft()
	{ return this.left; }

	/**
	 * Sets X coordinate of the right bound.
	 */
	public void setRight(double value)
	{ this.right = value; }

	/**
	 * Gets X coordinate of the right bound.
	 */
	public double getRight()
	{ return this.right; }

	/**
	 * Intersects another bounds with this bounds.
	 */
	public void intersect(Bounds other)
	{
		// Keeps the larger near edges and the smaller far edges, so (0,0,10,10) intersected with
		// (5,5,20,20) becomes (5,5,10,10).
		left = Math.max(getLeft(), other.getLeft());
		right = Math.min(getRight(), other.getRight());
		top = Math.max(getTop(), other.getTop());
		bottom = Math.min(getBottom(), other.getBottom());
		if (left > right || top > bottom)
		{
			right = left;
			bottom = top;
		}
		normalize();
	}

	/**
	 * Sets Y coordinate of the bottom bound.
	 */
	public void setBottom(double value)
	{ this.bottom = value; }

	/**
	 * Sets X coordinate of the left bound.
	 */
	public void setLeft(double value)
	{ this.left = value; }

	/**
	 * Indicates whether current bounds instance is read-only.
	 */
	public boolean isReadOnly()
	{ return this.readOnly; }

	/**
	 * Creates new instance of this class which is clone of this instance.
	 */
	public Object clone()
	{ return new Bounds(getLeft(), getTop(), getRight(), getBottom()); }

	/**
	 * Compares two bounds for order.
	 */
	public int compareTo(Object other)
	{
        // The cast throws ClassCastException for other types. A larger coordinate in other gives
        // 1, so this with left 0 against other with left 5 returns 1, and an ascending sort puts
        // the larger left edge first. Ties fall through to top, then right, then bottom.
        Bounds otherBounds = (Bounds)other;
		if (otherBounds.getLeft() > getLeft())
		{
			return 1;
		}
		else if (otherBounds.getLeft() < getLeft())
		{
			return -1;
		}
		else if (otherBounds.getTop() > getTop())
		{
			return 1;
		}
		else if (otherBounds.getTop() < getTop())
		{
			return -1;
		}
		else if (otherBounds.getRight() > getRight())
		{
			return 1;
		}
		else if (otherBounds.getRight() < getRight())
		{
			return -1;
		}
		else if (otherBounds.getBottom() > getBottom())
		{
			return 1;
		}
		else if (otherBounds.getBottom() < getBottom())
		{
			return -1;
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Checks if two bounds objects are equal.
	 */
	public boolean equals(Object other)
	{
        Bounds bounds;

        if ((other == null))
		{
			return false;
		}

		if (!(other instanceof Bounds))
		{
			return false;
		}
		else
		{
            bounds = (other) instanceof Bounds ? (Bounds) other : (Bounds) null;
            // Doubles are compared with ==, so every edge must match exactly. Two instances that
            // differ only in readOnly still count as equal.
            return (getLeft() == bounds.getLeft() && getTop() == bounds.getTop() && getRight() == bounds.getRight() && getBottom() == bounds.getBottom());
        }
    }

	/**
	 * Returns a hash code consistent with equals.
	 */
	public int hashCode()
	{
		int hash = hashEdge(getLeft());
		hash = 31 * hash + hashEdge(getTop());
		hash = 31 * hash + hashEdge(getRight());
		hash = 31 * hash + hashEdge(getBottom());
		return hash;
	}

	private static int hashEdge(double value)
	{
		long bits = Double.doubleToLongBits(value + 0.0);
		return (int) (bits ^ (bits >>> 32));
	}

	/**
	 * Gets rectangle bounds width.
	 */
	public double getWidth()
	{ return MathUtils.absDouble(getRight() - getLeft()); }

	/**
	 * Sets Y coordinate of the top bound.
	 */
	public void setTop(double value)
	{ this.top = value; }

	/**
	 * Gets Y coordinate of the bottom bound.
	 */
	public double getBottom()
	{ return this.bottom; }

	/**
	 * Returns the string representation of this instance.
	 */
	public String toString()
	{ return StringHelper.format(CultureInfo.getInvariant(),"{0},{1},{2},{3}", this.left, top, right, bottom); }

	/**
	 * Indicates whether this Bounds is empty.
	 */
	public boolean isEmpty()
	{ return this.left == this.right && this.top == this.bottom; }
}
