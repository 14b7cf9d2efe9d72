/*
 * Holds a long parsed from text by LongHexCodec.parseToLong and reports it through getName,
 * formatted again with LongHexCodec.formatDefault. Null or empty input is rejected.
 */
package app.values;

import app.core.lib.common.named.NamedBase;
import psd.error.ArgumentNullException;
import app.array2.LongHexCodec;
import app.array2.StringUtils2;

public final class LongValue extends NamedBase
{
	private long number;
	@Override
	public final String getName()
	{
		return LongHexCodec.formatDefault(number);
	}
	public LongValue(String value)
	{
		if (StringUtils2.isNullOrEmpty(value))
			throw new ArgumentNullException("value");
		this.number = LongHexCodec.parseToLong(value);
	}

}
