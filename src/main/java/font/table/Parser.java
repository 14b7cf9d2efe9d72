/*
 * Binds each pattern-rule parser to a parse context whose data must be present. Any runtime
 * failure raised while matching is turned into a font exception that names the concrete parser
 * class.
 */
package font.table;

import app.arrays.ObjectHelper;
import app.arrays.StringResources;

/**
 Base class of the parsers that work on the data of a parse context.
*/
abstract class Parser extends PatternRule {
	/** 
	 Creates a parser for the given context.
	 
	 @param context the value of type TableOptions
	 @param parent the value of type Parser
	*/
	protected Parser(TableOptions context, Parser parent) {
		// Java requires the base constructor to run first, so it receives the data before the null
		// check below can reject it.
		super(parent, context.getData());
		this.context = context;
		if (context.getData() == null) {
			throw new WrappedFontException(StringResources.formatMessage("The parser {0} could not start because parsing content is empty", new Object[] { ObjectHelper.typeOf(this).getMemberName() }));
		}
	}

	/** 
	 The parse context.
	*/
	private TableOptions context;

	/** 
	 Get context.
	 
	 @return the value of TableOptions
	*/
	public final TableOptions getContext()
	{
		return context;
	}

	/** 
	 Wraps any runtime failure of the match into a WrappedFontException.
	 
	 @param patternId the value of int
	 @param buf the value of int[]
	*/
	@Override
	public final void match(int patternId, int[] buf) {
		try {
			super.match(patternId, buf);
		}
		catch (RuntimeException ex) {
			// The runtime class is used, so the message names the concrete subclass rather than
			// this base class.
			String typeName = ObjectHelper.typeOf(this).getMemberName();
			new ParseErrorInfo();
			String message = StringResources.formatMessage("Error happened during parsing {0}", new Object[] { StringResources.concatStrings(new String[] { typeName, StringResources.EMPTY }) });
			// Keeps the original exception as the cause, so its stack trace survives the wrapping.
			throw new WrappedFontException(message, ex);
		}
	}

}
