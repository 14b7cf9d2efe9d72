/*
 * Builds an exception message by looking up a text by its numeric id, rewriting the text's
 * placeholders into java.util.Formatter syntax with an ordered list of regular-expression rules,
 * and formatting the result with the exception's arguments. The rules are built once when the
 * class loads. Every getMessage call applies them in list order, and each rule sees the output of
 * the rule before it.
 */
package net.jalvovia.auth.error;

import app.messages.ErrorMessages;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.iu4e28ILiiLl.exception.ExternalException;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class FormattedMessageException extends ExternalException
{
	/**
	 * One regular expression and its replacement for String.replaceAll; $1 and $2 in the
	 * replacement refer to groups captured by the pattern.
	 */
	static final class Replacement
	{

		String pattern;
		String replacement;

		Replacement(String pattern, String replacement)
		{
			this.pattern = pattern;
			this.replacement = replacement;
		}

	}

	private static List<Replacement> replacements;

	static
	{
		// Pairs of regular expression and replacement that turn message placeholders into Formatter syntax
		String[] tmpPatterns =
		{
			"(\\%\\d+)(!s!|!hs!)", "$1\\$s",
			"(\\%\\d+)(!lx!)", "$1\\$x",
			"(\\%\\d+)(!d!|!ld!)", "$1\\$d",
			"(\\%\\d+)(]|\\))", "$1\\$s$2",
			"(\\%\\d+)(\\s|,|\\.)", "$1\\$s$2",
			"(\\%)(wZ)", "$1s",
			"(0x)(\\%\\d+)(!)(\\d+)(lx!|x!)", "$1$2\\$$4X",
			"(\\%\\d+)[^d^s^x^]^\\)\\w]", "$1\\$s"
		};

		replacements = new ArrayList<Replacement>();

		// Add all the patterns
		for (int i = 0; i < tmpPatterns.length; i += 2)
		{
			// Entries are read in pairs, so tmpPatterns must have an even length.
			Replacement replacement = new Replacement(tmpPatterns[i], tmpPatterns[i + 1]);
			replacements.add(replacement);
		}
	}
	private Object[] arguments;

	/**
	 * getMessage always looks up this id and never uses a message passed to the super constructor.
	 */
	private final int messageId;

	/**
	 * Creates a new exception for the specified message id.
	 *
	 * @param errorCode The id of the message to look up.
	 */
	public FormattedMessageException(int errorCode)
	{
		super();
		messageId = errorCode;
	}

	/**
	 * Creates a new exception for the specified message id with the given message.
	 *
	 * @param errorCode The id of the message to look up.
	 * @param message   A message passed on to the base exception.
	 */
	public FormattedMessageException(int errorCode, String message)
	{
		super(message);
		messageId = errorCode;
	}

	/**
	 * Replaces a null array with an empty one and keeps it, so getMessage never formats with null.
	 */
	public Object[] getArguments()
	{
		if (arguments == null)
		{
			arguments = new Object[0];
		}
		return arguments;
	}

	/**
	 * Gets the error message of the exception.
	 *
	 * @return A string that contains the error message.
	 */
	@Override
	public String getMessage()
	{
		// Perform the lookup
		String tmpFinalMessage = ErrorMessages.getTemplate(messageId);

		// Do the replacement of the placeholder
		for (Replacement r : replacements)
		{
			// For example "Bad value %1!d!" becomes "Bad value %1$d" by the third rule, and "%2 "
			// becomes "%2$s " by the fifth.
			tmpFinalMessage = tmpFinalMessage.replaceAll(r.pattern, r.replacement);
		}

		StringBuilder sb = new StringBuilder();
		Formatter fmt = new Formatter(sb);
		// Formats with the default locale, so number output may differ between machines.
		fmt.format(Locale.getDefault(), tmpFinalMessage, getArguments());
		fmt.close();

		System.out.println("result string = " + sb.toString());

		return sb.toString();
	}
}
