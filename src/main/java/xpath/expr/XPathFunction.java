/*
 * Base of the core XPath functions that FunctionCall.create builds. A function given its name and
 * the counts of arguments it takes checks the call against them when it is built, keeps the
 * argument expressions in args and prints itself as the call it was written as.
 */
package xpath.expr;

import app.errors.schema.SimpleSchemaException;

abstract class XPathFunction extends AbstractXPathExpression {
	private final String name;
	private final int argumentCount;
	protected final AbstractXPathExpression[] args;

	XPathFunction() {
		this(null);
	}

	XPathFunction(ArgumentList arguments) {
		this.name = null;
		this.argumentCount = arguments == null ? 0 : arguments.size();
		this.args = new AbstractXPathExpression[argumentCount];
		ArgumentList a = arguments;
		for (int i = 0; i < argumentCount; i++, a = a.getSecond())
			this.args[i] = a.getFirst();
	}

	/** max below 0 means any number of arguments from min on. */
	XPathFunction(String name, ArgumentList arguments, int min, int max) {
		int count = arguments == null ? 0 : arguments.size();
		if (count < min || (max >= 0 && count > max)) {
			String counts = max < 0 ? "at least " + min : min == max ? String.valueOf(min) : min + " or " + max;
			throw new SimpleSchemaException(name + " takes " + counts + " args");
		}
		this.name = name;
		this.argumentCount = count;
		this.args = new AbstractXPathExpression[count];
		ArgumentList a = arguments;
		for (int i = 0; i < count; i++, a = a.getSecond())
			this.args[i] = a.getFirst();
	}

	/** Whether the result depends on the context node rather than on the arguments alone. */
	boolean isContextDependent() {
		return false;
	}

	public int getArgumentCount() {
		return argumentCount;
	}

	/** The string value of the first argument, or of the context node when there is none. */
	final String stringArgument(BaseIterator context) {
		return args.length > 0 ? args[0].evaluateString(context) : context.getCurrent().getText();
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++)
			text.append(i > 0 ? ", " : "").append(args[i]);
		return text.append(')').toString();
	}
}
