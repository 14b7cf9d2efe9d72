/*
 * Wraps a string and returns it unchanged from getName; unlike the other values, it accepts null
 * or empty input.
 */
package app.values;

import app.core.lib.common.named.NamedBase;

public class TextValue extends NamedBase
{
	private String text;
	
	@Override
	public final String getName()
	{
		return text;
	}
	
	public TextValue(String text)
	{
		this.text = text;
	}

}
