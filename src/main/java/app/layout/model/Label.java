/*
 * Holds a text value that only this package can set; by default a label is not atomic and has no
 * summary.
 */
package app.layout.model;

public class Label
{
	private String text;

	public String getText()
	{
		return text;
	}

	final void setText(String text)
	{
		this.text = text;
	}

	public boolean isAtomic()
	{
		return false;
	}

	public String getSummary()
	{
		return null;
	}
}
