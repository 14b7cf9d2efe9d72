/*
 * The header collection of an HTTP message. Names match without regard to case, and a name that
 * occurs more than once keeps all its values in the order they came. ChunkedInput adds the trailer
 * lines of a chunked body here, and HttpWebResponse reads single headers, whose values come back
 * joined with commas.
 */
package app.http.codec;

import psd.error.ArgumentException;
import psd.error.ArgumentNullException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PropertyBase
{

	/**
	 * Values by lower-cased name, in the order the names first appeared.
	 */
	private final Map<String, List<String>> values = new LinkedHashMap<String, List<String>>();

	/**
	 * Adds one "Name: value" line, such as a trailer line after the last chunk. The value is
	 * trimmed; a line without a colon or with an empty name is rejected.
	 */
	public void addTrailer(String line)
	{
		if (line == null)
		{
			throw new ArgumentNullException("header");
		}
		int colon = line.indexOf(':');
		if (colon <= 0 || line.substring(0, colon).trim().length() == 0)
		{
			throw new ArgumentException("Invalid header", "header");
		}
		String name = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
		List<String> list = values.get(name);
		if (list == null)
		{
			list = new ArrayList<String>();
			values.put(name, list);
		}
		list.add(line.substring(colon + 1).trim());
	}

	/**
	 * Adds a value to the named header, after any values it already has.
	 */
	public void add(String name, String value)
	{
		if (name == null || name.trim().length() == 0)
		{
			throw new ArgumentNullException("name");
		}
		String key = name.trim().toLowerCase(Locale.ROOT);
		List<String> list = values.get(key);
		if (list == null)
		{
			list = new ArrayList<String>();
			values.put(key, list);
		}
		list.add(value == null ? "" : value.trim());
	}

	/**
	 * Replaces every value of the named header with the given one.
	 */
	public void set(String name, String value)
	{
		if (name != null)
		{
			values.remove(name.trim().toLowerCase(Locale.ROOT));
		}
		add(name, value);
	}

	/**
	 * The headers by lower-cased name, each with its values in the order added.
	 */
	Map<String, List<String>> entries()
	{
		return java.util.Collections.unmodifiableMap(values);
	}

	/**
	 * Gets the values of the named header joined with commas, or null when it is absent.
	 */
	public String getGradientStops(String name)
	{
		if (name == null)
		{
			return null;
		}
		List<String> list = values.get(name.toLowerCase(Locale.ROOT));
		if (list == null)
		{
			return null;
		}
		return String.join(",", list);
	}

	/**
	 * The same lookup as getGradientStops; cookie headers are read through it.
	 */
	public String getHeader(String name)
	{
		return getGradientStops(name);
	}

}
