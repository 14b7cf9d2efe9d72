/*
 * Evaluates arithmetic text in two passes. evaluate scans the string with a StringCursor, tracking
 * whether an operand, operator or sign came last, and converts it into a postfix token list by
 * holding operators on a stack ranked by operatorPrecedence. evaluateRpn then folds that list on a
 * second stack into one double. Names are resolved while scanning, through the functionHandler and
 * variableHandler fields, and their values enter the token list as formatted numbers. Function
 * arguments are evaluated by recursive evaluate calls on slices of the input, and errors are
 * ColumnException values carrying a position in the input.
 */
package app.config;

import app.collections2.ResizableList;
import app.parse.ColumnException;
import app.array2.CharCaseTables;
import app.array2.Convert;
import app.arrays.Disposable;
import app.array2.DoubleOps;
import app.array2.FloatText;
import app.array2.Log2;
import app.array2.MathOps;
import app.array2.StringUtils2;
import app.collection.circular.ArrayStack;
import app.core.runtime.platform.system.lib.Contracts.Logger2;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import css.keywords.KeywordTable;
import app.arrays.TypeUtil;
import image.png.util.ElementList;
import image.png.util.KeyedItem;

/**
 * Provides simple expression parsing and evaluation functionality.
 */
public class ExpressionParser
{
	/**
	 * Abstract class used to resolve function values.
	 */
	public static abstract class FunctionHandler extends KeyedItem
	{
		/**
		 * Should be overriden by providing the functionality used to resolve functions.
		 * @param sender Source object.
		 * @param e Function name, arguments and result.
		 */
		public abstract void applyFunction(Object sender, CurveConfig e);
	}

	/**
	 * Abstract class used to resolve variable values.
	 */
	public static abstract class VariableHandler extends KeyedItem
	{
		/**
		 * Should be overriden by providing the functionality used to resolve variables.
		 * @param sender Source object.
		 * @param e Variable name, value and status.
		 */
		public abstract void resolveVariable(Object sender, VariableContext e);
	}

	// The last entry, "\u0080", marks a unary minus
	private static final KeywordTable operators   = new KeywordTable("+", "-", "*", "/", "^", "\u0080");
	/**
	 * Shared by number formatting and parsing, so values written into the token list parse back
	 * the same way.
	 */
	public static final CallContext locale        = new CallContext("en-Us");
	private final char decimalSeparator           = Convert.toCharFromStringValue(locale.findState().getNumberDecimalSeparator());
	/**
	 * Creating these lists runs the VariableHandlers and FunctionHandlers constructors, which
	 * install the handlers into variableHandler and functionHandler, so both fields are set once
	 * construction finishes.
	 */
	public final ElementList<VariableHandler> variableHandlers = new VariableHandlers(this);
	public final ElementList<FunctionHandler> functionHandlers = new FunctionHandlers(this);

	/**
	 * Consulted for every name followed by '('. The handler returns the value in the scale field,
	 * plus an index: 0 for success, 1 for an unknown name and 2 for a wrong argument count.
	 */
	FunctionHandler functionHandler;
	/**
	 * Consulted for every other name; status 1 from the handler means the symbol is undefined.
	 */
	VariableHandler variableHandler;

	private static String unmatchedClosingParenthesisMessage = "Closing parenthesis without matching open parenthesis";
	private static String operandExpectedMessage             = "Operand expected";
	private static String operatorExpectedMessage            = "Operator expected";
	private static String closingParenthesisMessage          = "Closing parenthesis expected";
	private static String multipleDecimalPointsMessage       = "Operand contains multiple decimal points";
	private static String unexpectedCharacterMessage         = "Unexpected character encountered \"{0}\"";
	private static String undefinedSymbolMessage             = "Undefined symbol \"{0}\"";
	private static String undefinedFunctionMessage           = "Undefined function \"{0}\"";
	private static String invalidOperandMessage              = "Invalid operand";

	/**
	 * Evaluates the argument text from start up to the cursor (exclusive) as a separate
	 * expression. On failure, start is added to the reported column so it points into the outer
	 * string; for example, an error at column 2 of an argument beginning at 4 is reported at 6.
	 */
	private double evaluateParameter(StringCursor parser, int start)
	{
		String val = StringUtils2.Empty;
		try
		{
			val = parser.substring(start, parser.getPosition());
			return evaluate(val);
		}
		catch (ColumnException ex)
		{
			Logger2.log(val);
			ex.setColumn(ex.getColumn() + start);
			throw ex;
		}
	}

	/**
	 * Numeric tokens are parsed with the shared locale; when true is returned, the value is in
	 * result[0].
	 */
	public static boolean tryParseDouble(String list, double[] result)
	{
		return DoubleOps.tryParseDouble(list, 164, locale, result);
	}

	public static boolean tryParseFloat(String list, float[] result)
	{
		return FloatText.tryParseInto(list, 164, locale, result);
	}

	private double evaluateRpn(ResizableList<String> rpn)
	{
		ArrayStack stack = new ArrayStack();
		ResizableList.ListEnumerator<String> enumerator = rpn.listEnumerator();
		double result;

		try
		{
			while (enumerator.hasNext())
			{
				String var = enumerator.next();
				int length = var.length();
				for (int i = 0; i < length; i++)
					CharCaseTables.isDigit(var.charAt(i));

				double[] parsed = {0.0};
				double op;

				if (tryParseDouble(var, parsed))
					stack.push(parsed[0]);
				else if ("+".equals(var))
					stack.push((Double)stack.pop() + (Double)stack.pop());
				else if ("-".equals(var))
				{
					op = (Double)stack.pop();
					stack.push((Double)stack.pop() - op);
				}
				else if ("*".equals(var))
					stack.push((Double)stack.pop() * (Double)stack.pop());
				else if ("/".equals(var))
				{
					op = (Double)stack.pop();
					stack.push((Double)stack.pop() / op);
				}
				else if ("\u0080".equals(var))
					stack.push(-((Double)stack.pop()));
			}
		}
		finally
		{
			if (TypeUtil.getDouble(enumerator, Disposable.class))
				enumerator.dispose();
		}

		// With an empty token list, as from empty or all-whitespace input, nothing was pushed and
		// 0 is returned.
		if (stack.size() > 0)
			result = (Double)stack.pop();
		else
			result = 0;

		return result;
	}

	/**
	 * Ranks operators by their index in the operators table: + and - get 1, * and / get 2, ^ gets
	 * 3 and unary minus gets 10. Any other string, including the "(" kept on the operator stack,
	 * gets 0, which stops the popping loop in evaluate at an open parenthesis.
	 */
	private static int operatorPrecedence(String x)
	{
		switch (operators.indexOf(x))
		{
			case 0:
			case 1:
				return 1;

			case 2:
			case 3:
				return 2;

			case 4:
				return 3;

			case 5:
				return 10;
		}
		return 0;
	}

	/**
	 * Returns 0 for empty input. Syntax errors and undefined names throw ColumnException with the
	 * offending position, and any runtime exception is logged with the input before being
	 * rethrown.
	 */
	public double evaluate(String str)
	{
		try
		{
			// The state records the last token: None at the start, Operand after a number, name or
			// ')', Operator after a binary operator, UnaryMinus after a sign. It decides whether
			// '-' is binary or unary and which tokens may come next.
			final int None       = 0;
			final int Operand    = 1;
			final int Operator   = 2;
			final int UnaryMinus = 3;
			int state = None;

			ResizableList<String> rpn = new ResizableList<String>();
			ArrayStack opstack        = new ArrayStack();

			// Counts open parentheses not yet closed; it is checked at each ')' and at the end of
			// input.
			int pc = 0;

			StringCursor parser = new StringCursor(str);
			while (!parser.isAtEnd())
			{
				if (CharCaseTables.isWhitespace(parser.peek()))
				{
					// Ignore whitespace
				}
				else if (parser.peek() == '(')
				{
					// A '(' directly after an operand, as in "2(3)", is rejected. After a sign the
					// state moves to Operator, so the sign's operand can start inside the
					// parentheses.
					if (state == Operand)
						throw new ColumnException(operatorExpectedMessage, parser.getPosition());
					else if (state == UnaryMinus)
						state = Operator;

					opstack.push(CharCaseTables.charToLocalString(parser.peek(), locale));
					pc++;
				}
				else if (parser.peek() == ')')
				{
					// A ')' needs an operand before it, so "()" and "(2+)" fail here; the state
					// stays Operand afterwards.
					if (state != Operand)
						throw new ColumnException(operandExpectedMessage, parser.getPosition());

					if (pc == 0)
						throw new ColumnException(unmatchedClosingParenthesisMessage, parser.getPosition());

					String op;
					// Moves the operators back to the open parenthesis into the output and
					// discards the "(" itself.
					while (!("(".equals(op = (String)opstack.pop())))
						rpn.add(op);
					pc--;
				}
				else if (StringUtils2.contains("+-*/", CharCaseTables.charToText(parser.peek())))
				{
					// After an operand the character is a binary operator. Stacked operators of
					// equal or higher precedence are emitted first, which makes evaluation left to
					// right: "8-2-1" becomes [8, 2, -, 1, -], which is 5.
					if (state == Operand)
					{
						int oplev = operatorPrecedence(CharCaseTables.charToLocalString(parser.peek(), locale));
						while (opstack.size() > 0 && operatorPrecedence((String)opstack.peek()) >= oplev)
							rpn.add((String)opstack.pop());

						opstack.push(CharCaseTables.charToLocalString(parser.peek(), locale));
						state = Operator;
					}
					else if (state == UnaryMinus)
						throw new ColumnException(operandExpectedMessage, parser.getPosition());
					else if (parser.peek() == '-')
					{
						opstack.push("\u0080");
						state = UnaryMinus;
					}
					else if (parser.peek() == '+')
						state = UnaryMinus;
					else
						throw new ColumnException(operandExpectedMessage, parser.getPosition());
				}
				else if (CharCaseTables.isDigit(parser.peek()) || parser.peek() == decimalSeparator)
				{
					if (state == Operand)
						throw new ColumnException(operatorExpectedMessage, parser.getPosition());

					// Consumes a run of digits and separators. A second separator is rejected at
					// its own position, and a token made only of "." is rejected at that
					// character.
					int start = parser.getPosition();

					boolean period = false;
					while (CharCaseTables.isDigit(parser.peek()) || parser.peek() == decimalSeparator)
					{
						if (parser.peek() == decimalSeparator)
						{
							if (!period)
								period = true;
							else
								throw new ColumnException(multipleDecimalPointsMessage, parser.getPosition());
						}

						parser.advanceOne();
					}

					String op = parser.substring(start, parser.getPosition());
					if (".".equals(op))
						throw new ColumnException(invalidOperandMessage, parser.getPosition() - 1);

					rpn.add(op);
					state = Operand;
					// The cursor already stands on the character after the operand
					continue;
				}
				else
				{
					// A name cannot follow an operand, so "2x" fails. Names start with a letter or
					// '_' and continue with letters, digits or '_'.
					if (state == Operand)
						throw new ColumnException(operatorExpectedMessage, parser.getPosition());
					else if (CharCaseTables.isLetter(parser.peek()) || parser.peek() == '_')
					{
						double value;
						int position = parser.getPosition();
						int start = parser.getPosition();
						while (CharCaseTables.isLetterOrDigit(parser.peek()) || parser.peek() == '_')
						{
							parser.advanceOne();
						}

						String symbol = parser.substring(start, parser.getPosition());
						// Whitespace between a name and '(' is allowed, so "pow (2, 3)" is still a
						// call.
						parser.skipWhitespace();
						if (parser.peek() == '(')
						{
							parser.advanceOne();

							ResizableList<Double> vales = new ResizableList<Double>();

							parser.skipWhitespace();
							// A call closed at once, like "f()", passes an empty argument list.
							if (parser.peek() != ')')
							{
								// Scans to the matching ')', with pc2 counting nesting, and
								// evaluates each slice between top-level commas. In "pow(2, pow(1,
								// 3))" the inner comma is skipped because pc2 is 2 there. The loop
								// stops on the closing ')' without consuming it.
								int pStart = parser.getPosition();
								int pc2 = 1;

								while (!parser.isAtEnd())
								{
									if (parser.peek() == ',' && pc2 == 1)
									{
										vales.add(evaluateParameter(parser, pStart));
										pStart = parser.getPosition() + 1;
									}

									if (parser.peek() == ')')
									{
										pc2--;
										if (pc2 == 0)
										{
											vales.add(evaluateParameter(parser, pStart));
											break;
										}
									}
									else if (parser.peek() == '(')
										pc2++;

									parser.advanceOne();
								}
							}

							// If the input ran out before the matching ')', the missing
							// parenthesis is reported at the end.
							if (parser.peek() == ')')
								parser.advanceOne();
							else
								throw new ColumnException(closingParenthesisMessage, parser.getPosition());

							int index = 0;
							if (functionHandler != null)
							{
								CurveConfig e = new CurveConfig();
								e.setName(symbol);
								e.setValueHolder(vales);
								e.setScale(0);
								e.setIndex(0);
								functionHandler.applyFunction(this, e);
								value = e.getScale();
								index = e.getIndex();
							}
							else
							{
								value = 0;
								index = 1;
							}

							// An index of 1 reports an undefined function and 2 a wrong argument
							// count; any other index keeps the returned value.
							switch (index)
							{
								case 0:
									break;
								case 1:
									throw new ColumnException(StringUtils2.formatInvariant(undefinedFunctionMessage, symbol), position);
								case 2:
									throw new ColumnException("Wrong number of function parameters", position);
							}
						}
						else
						{
							int index = 0;
							if (variableHandler != null)
							{
								VariableContext e = new VariableContext();
								e.setName(symbol);
								e.setValue(0);
								e.setStatus(0);
								variableHandler.resolveVariable(this, e);
								value = e.getValue();
								index = e.getStatus();
							}
							else
							{
								value = 0;
								index = 1;
							}
							// Only status 1 is an error; any other status accepts the value.
							if (index == 1)
								throw new ColumnException(StringUtils2.formatInvariant(undefinedSymbolMessage, symbol), position);
						}

						if (value < 0)
						{
							opstack.push("\u0080");
							value = MathOps.abs(value);
						}

						// The value is rounded and turned back into text in the shared locale, so
						// tryParseDouble reads it like a typed literal.
						rpn.add(DoubleOps.formatDoubleWithCallback(MathOps.roundTo(value, 10), StringUtils2.concat("0.", StringUtils2.repeat('#', 20)), locale));
						state = Operand;
						// The cursor already stands on the character after the symbol
						continue;
					}
					else
						throw new ColumnException(StringUtils2.formatInvariant(unexpectedCharacterMessage, parser.peek()), parser.getPosition());
				}

				parser.advanceOne();
			}

			// Input may not end after an operator or sign, and every '(' must be closed.
			if (state == Operator || state == UnaryMinus)
				throw new ColumnException(operandExpectedMessage, parser.getPosition());
			else if (pc > 0)
				throw new ColumnException(closingParenthesisMessage, parser.getPosition());

			// Remaining operators are emitted from the top of the stack down.
			while (opstack.size() > 0)
				rpn.add((String)opstack.pop());

			return evaluateRpn(rpn);
		}
		catch (RuntimeException ex)
		{
			Log2.print(str);
			throw ex;
		}
	}
}
