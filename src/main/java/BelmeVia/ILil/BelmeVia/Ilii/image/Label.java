/*
 * Entity describing a label through its text, an int level, a double scale, a Record marker and a
 * Item anchor. All of these are independent fields with no cross-checks, so any
 * combination, including nulls, can be stored.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

public class Label extends Entity
{
	private Record marker;
	public final Record getMarker ()
	{
		return marker;
	}
	
	public final void setScale (double scale)
	{
		this.scale = scale;
	}
	
	private Item anchor;
	public final void setAnchor (Item anchor)
	{
		this.anchor = anchor;
	}
	
	public final Item getAnchor ()
	{
		return this.anchor;
	}
	
	/**
	 * Default to 0.0 and 0 until their setters run.
	 */
	private double scale;
	private int level;

    // The text for the label.
    private String text;
    public final void setText (String text)
    {
        this.text = text;
    }

    public final int getLevel ()
    {
        return level;
    }

    public final void setMarker (Record marker)
    {
        this.marker = marker;
    }

    public final void setLevel (int level)
    {
        this.level = level;
    }

    public final String getText ()
    {
        return text;
    }

    public final double getScale ()
    {
        return scale;
    }
}
