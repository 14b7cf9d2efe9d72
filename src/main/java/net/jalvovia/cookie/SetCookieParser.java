/*
 * Turns a Set-Cookie style header into Cookie objects using one forward-moving cursor, position,
 * bounded by end. parseCookies reads a name with parseToken and an optional value after '=' with
 * parseValue. It then reads attribute pairs after ';', which applyAttribute stores on the cookie.
 * A ',' ends the cookie unless it follows a day name inside an expires value. A cookie whose
 * parsing throws is dropped, and the cursor skips to the next comma. Because the cursor lives in
 * the instance, a parser reads its header only once.
 */
package net.jalvovia.cookie;

import app.array2.DateTime;
import app.collect.Ref;
import app.collect.StringIndex;
import app.collect.Types;
import app.arrays.Attributes;
import app.arrays.CharCategories;
import app.arrays.InvalidStateException;
import app.arrays.NumberFormatUtil;
import app.arrays.ObjectHelper;
import app.arrays.RequestInfo;
import app.arrays.StringHelper;
import app.arrays.SystemArray;
import app.collections.generic.GrowableList;
import app.text.collation.CultureInfo;

class SetCookieParser extends Ref<SetCookieParser>
	{
	private static boolean assertEnabled =
		true;

	public SetCookieParser()
		{
		}

	/**
	 * Tried in order by parseExpires; the first format that parses the value wins. They are
	 * java.time patterns: RFC 1123, then the Netscape forms with dashes.
	 */
	private static String[] dateFormats =
		{
		"EEE, dd MMM yyyy HH:mm:ss 'GMT'",
		"EEE, dd'-'MMM'-'yyyy HH':'mm':'ss 'GMT'",
		"EEE, dd'-'MMM'-'yy HH':'mm':'ss 'GMT'"
		};

	/**
	 * applyAttribute switches on the index into this list, so the order is fixed: 0 to 10 are
	 * attribute names compared in upper case, and 11 to 24 are day names compared in lower case.
	 */
	private static final StringIndex knownAttributes =
			new StringIndex("COMMENT", "COMMENTURL", "DISCARD", "DOMAIN", "HTTPONLY", "MAX-AGE", "EXPIRES", "PATH", "PORT", "SECURE", "VERSION",
								 "mon", "tue", "wed", "thu", "fri", "sat", "sun",
								 "monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday");
	private String header;
	/**
	 * The cursor shared by every parsing method; end stays at header.length().
	 */
	private int end;
	private int position;

	public SetCookieParser(String header)
		{
		this.header = header;
		this.end = header.length();
		this.position = 0;
		}

	// Search until:
	// '=' sign
	// ';' semi colon
	// ',' comma

	private String parseToken()
		{
		// start moves with position over leading whitespace, so the token begins at the first
		// non-space character.
		int start = this.position;

		while (this.position < this.end && (CharCategories.isWhiteSpace(this.header.charAt(this.position))))
		{
			this.position++;
			start++;
		}
		
		int tokenStart = start;
		// Stops on a separator without consuming it, so the caller reads header.charAt(position)
		// to decide whether a value, an attribute or the next cookie follows.
		while (this.position < this.end && this.header.charAt(this.position) != ';' && this.header.charAt(this.position) != ',' && this.header.charAt(this.position) != '=')
		{
			this.position++;
		}

		// The third argument is a length; for " id=5" the token starts at 1 and stops at 3 on '=',
		// giving the 2 characters "id".
		return StringHelper.trimWhitespace((StringHelper.substring(this.header, tokenStart, this.position - tokenStart)));
		}

	// Search until:
	// '"' quote (if value is quotes)
	// ';' semi colon
	// ',' comma

	private String parseValue()
		{
		// Returns null at end of input, so "name=" at the very end yields a cookie whose value is
		// null, not empty.
		if (this.position >= this.end) return null;

		int start = this.position;

		while (this.position < this.end && CharCategories.isWhiteSpace(this.header.charAt(this.position)))
		{
			this.position++;
			start++;
		}
		
		int valueEnd;
		if (this.position < this.end && this.header.charAt(this.position) == '"')
		{
			this.position++;
			while (this.position < this.end && this.header.charAt(this.position) != '"')
			{
				this.position++;
			}

			// Steps past the closing quote so that valueEnd includes it; a quoted value therefore
			// keeps both of its quote characters.
			this.position++;
			// A quoted value ends with its closing quote; anything up to the separator is skipped
			valueEnd = this.position;
			while (this.position < this.end && this.header.charAt(this.position) != ';' && this.header.charAt(this.position) != ',')
			{
				this.position++;
			}

		}
		else
		{
			// An unquoted value ends at the next ';' or ',', so a comma splits it; applyAttribute
			// rejoins the parts only for an expires date after a day name.
			while (this.position < this.end && this.header.charAt(this.position) != ';' && this.header.charAt(this.position) != ',')
			{
				this.position++;
			}
			valueEnd = this.position;

		}

		return StringHelper.trimWhitespace((StringHelper.substring(this.header, start, valueEnd - start)));
		}

	public final GrowableList<Cookie> parseCookies()
		{
		GrowableList<Cookie> cookies = new GrowableList<Cookie>();

		// Exit when at the end of the string.
		boolean processNext = true;

		

		// Every branch that finishes a cookie sets processNext again, except the one at end of
		// input, where the position test ends the loop anyway.
		while (this.position < this.end && processNext)
		{
			Cookie thisCookie = null;

			processNext = false;

			try
			{
				String name = this.parseToken();

				// The header may end with a cookie that has no value.

				if (this.position >= this.end)
				{
					cookies.add(new Cookie(name, StringHelper.EMPTY));
					processNext = true;
					continue;
				}

				// Only move forwards and parse the value if there is an '=' sign.

				String value = StringHelper.EMPTY;

				// Without '=' the value stays empty: "flag; path=/" gives a cookie named flag with
				// an empty value and a path of "/".
				if (this.header.charAt(this.position) == '=')
				{
					// Move the position forwards past '=' before getting the value
					this.position++;
					value = this.parseValue();
				}

				thisCookie = new Cookie(name, value);

				if (this.position >= this.end)
				{
					cookies.add(thisCookie);
					continue;
				}

				// A comma starts the next cookie.
				if (this.header.charAt(this.position) == ',')
				{
					cookies.add(thisCookie);
					this.position++;
					processNext = true;
					continue;
				}

				// Attributes follow only after a semi colon.

				if (!(this.header.charAt(this.position++) == ';'))
				{
					cookies.add(thisCookie);
					processNext = true;
					continue;
				}

				// Reads attribute pairs until end of input, a ',' that starts the next cookie, or
				// a character other than ';'.
				do
				{
					if (this.position >= this.end)
					{
						break;
					}

					name = this.parseToken();
					value = StringHelper.EMPTY;

					if (this.position < this.end && this.header.charAt(this.position) == '=')
					{
						// Move the position forwards past '=' before getting the value
						this.position++;
						value = this.parseValue();
					}
					// applyAttribute may move position itself when it joins an expires date, so
					// the checks below read the cursor after that call.
					applyAttribute(thisCookie, name, value);

					if (this.position >= this.end)
					{
						break;
					}

					// A comma ends this cookie; skip it.
					if (this.header.charAt(this.position) == ',')
					{
						this.position++;
						break;
					}

					// If it's a semi colon then we keep going forwards to process the next attribute.
					if (!(this.header.charAt(this.position) == ';'))
					{
						break;
					}

					this.position++;
				}
				while (true);

				// Move the cookie to the array
				cookies.add(thisCookie);
				processNext = true;
			}
			catch (RuntimeException ignored)
			{
				// Go to the next cookie
				while (this.position < this.end)
				{
					if (this.header.charAt(this.position) == ',')
					{
						break;
					}

					this.position++;
				}

				// Steps past the comma, or past end when none was found, which stops the outer
				// loop.
				this.position++;
				processNext = true;
				continue;
			}

		}
		return cookies;
		}

	private void applyAttribute(Cookie cookie, String name, String value)
		{
		boolean exit = false;
		// A null or empty name throws, and parseCookies drops the whole cookie: in "a=1; =x, b=2"
		// the empty attribute name discards a, and only b is returned.
		if (name == null || StringHelper.stringEquals(name, StringHelper.EMPTY))
		{
			throw new InvalidStateException();
		}
		switch (knownAttributes.indexOf(StringHelper.toUpperCurrent(name)))
		{
			case 0: // COMMENT
				// If it is the first time that value has been set then use it.
				if (cookie.getComment() == null)
				{
					cookie.setComment(value);
				}
				break;
			case 1: // COMMENTURL
				// If it is the first time then use it.
				if (cookie.getCommentUri() == null)
				{
					cookie.setCommentUri(new RequestInfo(value));
					return;
				}
				break;
			case 2: // DISCARD
				cookie.setDiscard(true);
				return;
			case 3: // DOMAIN
				// If it is the first time that value has been set then use it.
				if ("".equals(cookie.getDomain()))
				{
					cookie.setDomain(value);
					return;
				}
				break;
			case 4: // HTTPONLY
				cookie.setHttpOnly(true);
				return;
			case 8: // PORT
				// If it is the first time then use it.
				if (cookie.getPortAttribute() == null)
				{
					cookie.setPortAttribute(value);
					return;
				}
				break;
			case 9: // SECURE
				cookie.setSecure(true);
				return;
			case 5: // MAX-AGE
				// MAX-AGE is applied only while the cookie's attribute set shares a flag with
				// Attributes.DEFAULT.
				if (!DateTime.isEqualTo(cookie.getExpires(), Attributes.DEFAULT))
					{
					return;
					}
				// A value that can't be parsed is ignored.
				try
				{
					cookie.setExpires(cookie.getTimeStamp().addSeconds(Types.toInt64(NumberFormatUtil.parseLong(value), 10)));
				}
				catch (RuntimeException ignored)
				{
				}
				return;

			case 6: // EXPIRES
				if (!DateTime.isEqualTo(cookie.getExpires(), Attributes.DEFAULT))
				{
					return;
				}

				// A comma directly after a day name belongs to the date, so the rest of the date is read as well.
				if (position < end && header.charAt(position) == ',')
				{
					// For an expires value "Wed" followed by ", " and the rest of a date, "wed" is
					// index 13, so the comma is consumed and the rest is appended to give one full
					// date string.
					String potentialDayOfWeek = StringHelper.toLowerCurrent(value);
					switch (knownAttributes.indexOf(potentialDayOfWeek))
					{
						case 11: // mon
						case 12: // tue
						case 13: // wed
						case 14: // thu
						case 15: // fri
						case 16: // sat
						case 17: // sun
						case 18: // monday
						case 19: // tuesday
						case 20: // wednesday
						case 21: // thursday
						case 22: // friday
						case 23: // saturday
						case 24: // sunday
							exit = true;
					}
					if (exit)
					{
						// Consuming the comma here keeps parseCookies from treating it as the
						// start of the next cookie.
						position++;
						String nextValue = parseValue();
						value = StringHelper.concatStrings(value, ", ", nextValue);
					}
				}

				// If the value can't be parsed then the default date is used.
				cookie.setExpires(SetCookieParser.parseExpires(value));
				break;
			case 10: // VERSION
				try
					{
					cookie.setVersion(Types.toInt32(NumberFormatUtil.parseLong(value), 10));
					}
				catch (RuntimeException e)
					{
					// Leave the version as the default.
					}

				break;
				
			case 7: // PATH
				// Unlike COMMENT, DOMAIN and PORT, each PATH overwrites the previous one, so the
				// last PATH wins.
				cookie.setPath(value);
				return;
			}
		}

	private static DateTime parseExpires(String value)
		{
		int i;
		// A null or empty value skips every format and falls through to a copy of
		// Attributes.DEFAULT.
		if (!(StringHelper.isNullOrEmpty(value)))
		{
			i = 0;
			// Try each date format in turn
			while (true)
			{
				// A format that throws moves on to the next index; after the last one the loop
				// breaks to the default.
				if (i < SystemArray.wrapVector(dateFormats).getTotalLength())
				{
                    try
                    	{
						// The date is in GMT; it is kept as local time.
						DateTime expires = DateTime.withKind(Attributes.parseDate(value, dateFormats[i], CultureInfo.current()), DateTime.UTC);
						long offset = java.util.TimeZone.getDefault().getOffset(expires.toMillis());
					    return DateTime.withKind(expires.addTicks(offset * DateTime.TICKS_PER_MILLISECOND), DateTime.LOCAL);
                    	}
					catch (RuntimeException ex)
						{
                      	}
					i++;
					continue;
		        	}
				break;
	            }
	        }
		return Attributes.DEFAULT.copy();
	    }

	@Override
	public Object clone()
		{
		return copy2();
		}

	private SetCookieParser copy2()
		{
		SetCookieParser result = new SetCookieParser();
		copyInto(result);
		return result;
		}

	/**
	 * The copy shares the header string and starts at this parser's position, then advances on its
	 * own.
	 */
	private void copyInto(SetCookieParser destination)
		{
		destination.header = header;
		destination.end = end;
		destination.position = position;
		}

	@Override
	public Object copy()
		{
		return copy2();
		}

	@Override
	public boolean equals(Object other)
		{
		if (!assertEnabled)
			{
			if (other == null)
				{
				throw new AssertionError();
				}
			}
		if (ObjectHelper.referenceEquals(null, other))
			{
			return false;
			}
		if (ObjectHelper.referenceEquals(this, other))
			{
			return true;
			}
		if (!(other instanceof SetCookieParser))
			{
			return false;
			}
		SetCookieParser otherShallowParser = (SetCookieParser)other;
		// Parsers over equal headers are equal only while their cursors stand at the same
		// position.
		return ObjectHelper.objectEquals(otherShallowParser.header, header) && otherShallowParser.end == end && otherShallowParser.position == position;
		}
	}
