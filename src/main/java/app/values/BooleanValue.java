/*
 * Parses a non-empty string once with Booleans.parseBoolean and returns the stored flag as text
 * through Booleans.toText in getName.
 */
package app.values;

import app.core.lib.common.named.NamedBase;
import psd.error.ArgumentNullException;
import app.array2.Booleans;
import app.array2.StringUtils2;

public final class BooleanValue extends NamedBase
{
	private boolean flag;
	
	public BooleanValue(String value)
	{
		if (StringUtils2.isNullOrEmpty(value))
			throw new ArgumentNullException("value");
		flag=Booleans.parseBoolean(value);
	}
	
	
	@Override
	public final String getName()
	{
		return Booleans.toText(flag);
	}

}
