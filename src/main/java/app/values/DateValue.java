/*
 * Turns a date string into a DateTime and keeps the pattern that matched, so getName prints the
 * value back the same way, or with toString when no pattern is known. The string constructor first
 * tries parseWith on the whole text. If that fails, it splits on 'T' and applies the rest as an
 * offset, and otherwise throws ArgumentException.
 */
package app.values;

import app.core.lib.common.named.NamedBase;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import app.array2.DateTime;
import app.array2.StringUtils2;
import app.array2.TimeZoneOffset;

public final class DateValue extends NamedBase
{
	/**
	 * These are tried in array order and the first exact match wins: for "2008-03-01" the first
	 * two fail and "yyyy-MM-dd" is kept.
	 */
	private final String [] formats = {"yyyy","yyyy-MM","yyyy-MM-dd","yyyy-MM-dd HH:mm","yyyy-MM-dd HH:mm:ss","yyyy-MM-ddTHH:mmTZD","yyyy-MM-ddTHH:mm:ssTZD","yyyy-MM-ddTHH:mm:ss.sTZD","yyyy-MM-ddTHH:mm:ss" };
	private String pattern;
	private DateTime parser=new DateTime();
	
	public DateValue(DateTime dateTime)
	{
		setParser(dateTime);
		pattern = "yyyy-MM-dd";
	}
	public DateValue(String dateString)
	{
		if (StringUtils2.isNullOrEmpty(dateString))
			throw new ArgumentNullException("dateString");
		DateTime _parseResult = new DateTime();
		DateTime[] _parseResultRef = {  _parseResult };
		String[] patternRef = {  pattern };
		boolean succeed = parseWith(dateString, _parseResultRef, patternRef);
		// copy the out value back into the local instance
		_parseResultRef[0].copyTo(_parseResult);
		// This is null after a failed parseWith, and the 'T' fallback without a '-' never sets it on
		// success, so such values print through toString.
		pattern = patternRef[0];
		if (succeed)
		{
			setParser(_parseResult.copy());
		}
		else
		{
			// maybe iso date format "2008-03-01T13:00:00.000Z"
			// f  = "yyyy-MM-ddTHH:mm:ssTZD"
			succeed =  StringUtils2.contains( (dateString) , (StringUtils2.repeatChar('T', 1)));
			if (succeed)
			{
				String [] elements  = StringUtils2.splitChars(dateString, 'T');
				// Exactly two parts are required; any other count leaves succeed false and reaches
				// the exception at the end.
				succeed  =  elements.length == 2;
				if (succeed)
				{
					DateTime tmpResult = new DateTime();
					DateTime[] tmpResultRef = {  tmpResult };
					String[] tmpPatternRef = {  null };
					succeed  = parseWith(elements[0], tmpResultRef, tmpPatternRef);
					tmpResultRef[0].copyTo(tmpResult);
					if (succeed)
					{
						succeed  =  !StringUtils2.contains( (elements[1]) , (StringUtils2.repeatChar('-', 1)));
						if (succeed)
						{
							// Everything after 'T' goes to TimeZoneOffset.parse, and the pattern
							// matched by the date part is dropped.
							setParser(tmpResult.withOffset(TimeZoneOffset.parse(elements[1])));
						}
						else
						{
							// the time and then the negative offset's size are added, giving UTC as the ISO
							// parse does: "1:00:00-05:00" gives 06:00; text that cannot be parsed stays invalid
							this.pattern = "yyyy-MM-ddTHH:mm:ssTZD";
							elements  = StringUtils2.splitChars(elements[1], '-');
							if (elements.length == 2)
							{
								TimeZoneOffset tmpOffset = new TimeZoneOffset();
								try
								{
									TimeZoneOffset.parse(elements[1]).copyTo(tmpOffset);
									setParser(tmpResult.withOffset(TimeZoneOffset.parse(elements[0])).withOffset(tmpOffset));
									succeed = true;
								} catch(RuntimeException e)
								{
								}
							}
						}
					}
				}
			}
		}
		if (!succeed)
			throw new ArgumentException(StringUtils2.formatInvariant("Invalid date format: {0}", new Object[] { dateString }), "dateString");
	}
	private boolean parseWith(String dateString, DateTime[] parseResultRef, String[] patternRef)
	{
		// The outputs are reset first so that a failed call leaves DateTime.DEFAULT and a null
		// pattern.
		DateTime.DEFAULT.copyTo(parseResultRef[0]);
		patternRef[0] = null;
		DateTime pd = new DateTime();
		for (String f : formats)
		{
			DateTime[] pdRef = { pd };
			boolean succeed = DateTime.tryParseExact(dateString, f, CallContext.current(), 0, pdRef);
			pd = pdRef[0];
			if (succeed)
			{
				patternRef[0] = f;
				pd.copyTo(parseResultRef[0]);
				return true;
			}
		}
		
		// last chance is ISO
		try{
			DateTime.parse(dateString, CallContext.current(), 128).copyTo(pd);
		} catch (RuntimeException e){
			return false;
		}
		// This pattern is not one of formats; getName later formats such values with it.
		patternRef[0] = "yyyy-MM-ddTHH:mm:ssZ";
		pd.copyTo(parseResultRef[0]);
		return true;
	}
	
	private void setParser(DateTime dateTime)
	{
		parser = dateTime.copy();
	}
	
	@Override
	public final String getName()
	{	
		// A null pattern arises only from the 'T' fallback, because the DateTime constructor and
		// every successful parseWith set one.
		if (pattern==null)
		{
			return parser.copy().toString();
		}
		else
		{
			return parser.copy().format(pattern);
		}
	}
		
}
