/*
 * Wraps an anyURI string for the RequestInfo base and compares values by the original string. Text
 * without a valid scheme goes to the base as "anyuri:" plus the text, with the flag set, while
 * equals, hashCode and toString use the unprefixed string.
 */
package xml.schema.model;

import app.arrays.RequestInfo;
import app.arrays.StringHelper;

final class AnyUriValue extends RequestInfo
{
	private String value;

	public AnyUriValue(String uri)
	{
		this(uri, hasValidScheme(uri));
	}


	private AnyUriValue(String uri, boolean hasAnyUriScheme)
	{
		super(hasAnyUriScheme ? uri : StringHelper.concatStrings("anyuri:", uri), ! hasAnyUriScheme);
		value = uri;
	}

	public static boolean valuesEqual(AnyUriValue a, AnyUriValue b)
	{
		return StringHelper.equalsNullSafe(a.value, b.value);
	}

	private static boolean hasValidScheme(String uri)
	{
		int pos = StringHelper.indexOfChar(uri, ':');
		if (pos < 0)
		{
			return false;
		}

		// Every char before the first ':' must be a letter, digit, '+', '-' or '.': "urn:x"
		// passes, and "a/b" has no ':' and fails.
		for (int i = 0; i < pos; i++)
		{
			char c = uri.charAt(i);
			if (c != '+' && c != '-' && c != '.' && ! Character.isLetterOrDigit(uri.charAt(i)))
			{
				return false;
			}
		}

		return true;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (obj instanceof AnyUriValue)
		{
			return valuesEqual((AnyUriValue)obj, this);
		}

		return false;
	}

	@Override
	public final int hashCode()
	{
		return value.hashCode();
	}

	@Override
	public final String toString()
	{
		return value;
	}
}
