/*
 * Reads a Digest challenge: the scheme name, then comma-separated name=value pairs whose values
 * may be quoted. parse keeps the nonce and the algorithm, and fails on a malformed pair or a
 * challenge without a nonce.
 */
package net.jalvovia.cookie;

import java.util.Locale;

final class DigestChallenge
{
	private final String header;
	private String nonce;
	private String algorithm;

	DigestChallenge(String header)
	{
		this.header = header == null ? "" : header.trim();
	}

	public boolean parse()
	{
		if (!header.toLowerCase(Locale.ROOT).startsWith("digest"))
		{
			return false;
		}
		int pos = 6;
		int length = header.length();
		while (pos < length)
		{
			while (pos < length && (header.charAt(pos) == ',' || Character.isWhitespace(header.charAt(pos))))
			{
				pos++;
			}
			if (pos >= length)
			{
				break;
			}
			int eq = header.indexOf('=', pos);
			if (eq < 0)
			{
				return false;
			}
			String name = header.substring(pos, eq).trim().toLowerCase(Locale.ROOT);
			pos = eq + 1;
			while (pos < length && Character.isWhitespace(header.charAt(pos)))
			{
				pos++;
			}
			String value;
			if (pos < length && header.charAt(pos) == '"')
			{
				int end = header.indexOf('"', pos + 1);
				if (end < 0)
				{
					return false;
				}
				value = header.substring(pos + 1, end);
				pos = end + 1;
			}
			else
			{
				int end = header.indexOf(',', pos);
				if (end < 0)
				{
					end = length;
				}
				value = header.substring(pos, end).trim();
				pos = end;
			}
			if ("nonce".equals(name))
			{
				nonce = value;
			}
			else if ("algorithm".equals(name))
			{
				algorithm = value;
			}
		}
		return nonce != null;
	}

	public String getAlgorithm()
	{
		return algorithm;
	}

	public String getNonce()
	{
		return nonce;
	}
}
