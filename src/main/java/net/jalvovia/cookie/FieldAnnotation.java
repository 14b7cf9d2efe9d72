/*
 * The headers of a request or response: names compared without regard to case, each with its
 * values in the order added. The kind says whose headers they are (9 a file request, 10 a file
 * response). set takes a response header by its number; addTrailer takes a whole "name: value"
 * line, as a chunked body's trailer gives it.
 */
package net.jalvovia.cookie;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FieldAnnotation
{
	/**
	 * The response headers by number, as set takes them.
	 */
	private static final String[] RESPONSE_HEADERS = {
		"Cache-Control", "Connection", "Date", "Keep-Alive", "Pragma", "Trailer", "Transfer-Encoding", "Upgrade",
		"Via", "Warning", "Allow", "Content-Length", "Content-Type", "Content-Encoding", "Content-Language",
		"Content-Location", "Content-MD5", "Content-Range", "Expires", "Last-Modified", "Accept-Ranges", "Age",
		"ETag", "Location", "Proxy-Authenticate", "Retry-After", "Server", "Set-Cookie", "Vary", "WWW-Authenticate"
	};

	private final int kind;
	private final Map<String, List<String>> values = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);

	public FieldAnnotation(int kind)
	{
		this.kind = kind;
	}

	/**
	 * The values of the header joined with commas, or null when it is absent.
	 */
	public String getHeader(String name)
	{
		List<String> list = values.get(name);
		return list == null ? null : String.join(",", list);
	}

	/**
	 * The header's values as getHeader gives them.
	 */
	public String findHeader(String name)
	{
		return getHeader(name);
	}

	/**
	 * Replaces the values of the response header with the given number.
	 */
	public void set(int header, String value)
	{
		List<String> list = new ArrayList<String>();
		list.add(value);
		values.put(RESPONSE_HEADERS[header], list);
	}

	/**
	 * Adds a "name: value" line.
	 */
	public void addTrailer(String line)
	{
		int colon = line.indexOf(':');
		if (colon <= 0)
		{
			throw new IllegalArgumentException("Invalid header line: " + line);
		}
		String name = line.substring(0, colon).trim();
		List<String> list = values.get(name);
		if (list == null)
		{
			list = new ArrayList<String>();
			values.put(name, list);
		}
		list.add(line.substring(colon + 1).trim());
	}
}
