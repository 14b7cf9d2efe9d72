/*
 * Base state holding a bounding rectangle and a level; each instance starts with an empty
 * rectangle and level 3.
 */
package BelmeVia.ILil.BelmeVia.Ilii.jpeg;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

/** StreamState holds a bounding rectangle and a level, which defaults to 3. */
public abstract class StreamState
{
	private Rect2 bounds;
	private int level;
	/** Retrieves the rectangular boundary associated with the stream state. */
	public final Rect2 getStreamState()
	{
		return bounds;
	}
	/** Retrieves the level of this state. */
	public final int getLevel() { return level; }
	/** Retrieves the page region, as getStreamState gives it; an empty rectangle means whole pages. */
	public final Rect2 getRegion() { return bounds; }
	/** Retrieves the page selection kind, as getLevel gives it; 3 keeps every page. */
	public final int getKind() { return level; }
	protected StreamState()
	{
		// A fresh empty rectangle is assigned, so the bounds are never null.
		this.bounds = Rect2.empty();
		this.level = 3;
	}
}
