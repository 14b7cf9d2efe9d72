/*
 * The XPath 1.0 parser: createInput reads an expression string and builds the expression tree
 * that ContextBinder evaluates. It reads the text by recursive descent along the grammar's
 * precedence (or, and, = !=, < <= > >=, + -, * div mod, unary minus, |), so '*' and the names
 * and, or, div and mod are operators only where an operand has just ended. Location paths become
 * PathExpr steps with any axis, name tests (name, prefix:name, prefix:*, *) and the node type
 * tests; variables become VariableReference and function calls FunctionCall.create's functions,
 * resolved through the given resolver when there is one.
 */
package xpath.expr;

import java.util.ArrayList;
import java.util.List;

import app.errors.schema.SimpleSchemaException;

final class BlockCore {
	// Token kinds; symbols are kept as their own text.
	private static final int NAME = 0;
	private static final int NUMBER = 1;
	private static final int LITERAL = 2;
	private static final int VARIABLE = 3;
	private static final int SYMBOL = 4;
	/**
	 * END is appended exactly once, as the last token, so every token list has at least one entry.
	 */
	private static final int END = 5;

	private final NamespaceResolver resolver;
	private String text;
	private List<Object[]> tokens;
	/**
	 * Position of the next unread token in tokens; each parse method advances it past what it
	 * consumes.
	 */
	private int index;

	public BlockCore(NamespaceResolver resolver) {
		this.resolver = resolver;
	}

	/** Parses the whole string as one expression. */
	public AbstractXPathExpression createInput(String expression) {
		this.text = expression;
		// The whole string is tokenized before parsing starts, so a bad character or an
		// unterminated literal is reported even when the grammar would have failed earlier.
		this.tokens = tokenize(expression);
		this.index = 0;
		AbstractXPathExpression result = parseOr();
		// Leftover tokens mean the text held more than one expression, so "1 2" fails here with
		// "unexpected '2'".
		if (kind(0) != END)
			throw error("unexpected '" + value(0) + "'");
		return result;
	}

	private SimpleSchemaException error(String message) {
		return new SimpleSchemaException("Invalid XPath expression '" + text + "': " + message + ".");
	}

	// ---- tokens: { Integer kind, String text } ----

	private int kind(int ahead) {
		// Clamping to the last index makes any lookahead past the end see the END token, so
		// kind(1) is safe on the final token.
		int at = Math.min(index + ahead, tokens.size() - 1);
		return ((Integer) tokens.get(at)[0]).intValue();
	}

	private String value(int ahead) {
		int at = Math.min(index + ahead, tokens.size() - 1);
		return (String) tokens.get(at)[1];
	}

	private boolean isSymbol(int ahead, String symbol) {
		return kind(ahead) == SYMBOL && value(ahead).equals(symbol);
	}

	private boolean isName(int ahead, String name) {
		return kind(ahead) == NAME && value(ahead).equals(name);
	}

	private void expect(String symbol) {
		if (!isSymbol(0, symbol))
			throw error("'" + symbol + "' expected");
		index++;
	}

	/**
	 * No colon here: the tokenizer joins prefix and local name itself, and digits are kept out so
	 * "1a" starts a number.
	 */
	private static boolean isNameStart(char c) {
		return Character.isLetter(c) || c == '_';
	}

	private static boolean isNameChar(char c) {
		return Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == '\u00B7';
	}

	private List<Object[]> tokenize(String s) {
		List<Object[]> list = new ArrayList<Object[]>();
		int i = 0;
		int n = s.length();
		while (i < n) {
			char c = s.charAt(i);
			if (c == ' ' || c == '\t' || c == '\r' || c == '\n') {
				i++;
				continue;
			}
			int start = i;
			// A number is digits with an optional fraction, or a '.' followed by a digit: ".5" and
			// "3." are numbers, while a '.' before a non-digit becomes a symbol.
			if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(s.charAt(i + 1)))) {
				while (i < n && Character.isDigit(s.charAt(i)))
					i++;
				if (i < n && s.charAt(i) == '.') {
					i++;
					while (i < n && Character.isDigit(s.charAt(i)))
						i++;
				}
				list.add(new Object[] { Integer.valueOf(NUMBER), s.substring(start, i) });
			} else if (c == '"' || c == '\'') {
				// A literal ends at the next quote of the same kind and has no escapes, so
				// "'a\"b'" reads as a\"b.
				int end = s.indexOf(c, i + 1);
				if (end < 0)
					throw error("unterminated string literal");
				list.add(new Object[] { Integer.valueOf(LITERAL), s.substring(i + 1, end) });
				i = end + 1;
			} else if (c == '$' || isNameStart(c)) {
				if (c == '$')
					i++;
				int nameStart = i;
				i = readNCName(s, i);
				// Only a variable can fail here, as in "$1", since any other branch starts on a
				// name character.
				if (i == nameStart)
					throw error("name expected after '$'");
				// A colon joins a prefix to a local name or '*', but "::" ends the name.
				if (i + 1 < n && s.charAt(i) == ':' && s.charAt(i + 1) != ':') {
					if (s.charAt(i + 1) == '*' && c != '$') {
						i += 2;
					} else if (isNameStart(s.charAt(i + 1))) {
						i = readNCName(s, i + 1);
					}
				}
				if (c == '$')
					list.add(new Object[] { Integer.valueOf(VARIABLE), s.substring(nameStart, i) });
				else
					list.add(new Object[] { Integer.valueOf(NAME), s.substring(start, i) });
			} else {
				// Two-character symbols are tried first, so "!=" and "<=" stay single tokens; a
				// lone '!' is not in the one-character set and is rejected.
				String two = i + 1 < n ? s.substring(i, i + 2) : "";
				if (two.equals("//") || two.equals("::") || two.equals("..") || two.equals("!=")
						|| two.equals("<=") || two.equals(">=")) {
					list.add(new Object[] { Integer.valueOf(SYMBOL), two });
					i += 2;
				} else if ("/()[].@,|+-=<>*".indexOf(c) >= 0) {
					list.add(new Object[] { Integer.valueOf(SYMBOL), String.valueOf(c) });
					i++;
				} else {
					throw error("unexpected character '" + c + "' at " + i);
				}
			}
		}
		// Its text is what error messages show when input ends early, as in "'(' expected" after a
		// truncated call.
		list.add(new Object[] { Integer.valueOf(END), "end of expression" });
		return list;
	}

	private static int readNCName(String s, int i) {
		if (i < s.length() && isNameStart(s.charAt(i))) {
			i++;
			while (i < s.length() && isNameChar(s.charAt(i)))
				i++;
		}
		return i;
	}

	// ---- expressions, lowest precedence first ----

	private AbstractXPathExpression parseOr() {
		AbstractXPathExpression left = parseAnd();
		// "or" is an operator only here, after a whole operand; at the start of an operand it
		// would be read as a child step named or.
		while (isName(0, "or")) {
			index++;
			left = new OrExpr(left, parseAnd());
		}
		return left;
	}

	private AbstractXPathExpression parseAnd() {
		AbstractXPathExpression left = parseEquality();
		while (isName(0, "and")) {
			index++;
			left = new AndExpr(left, parseEquality());
		}
		return left;
	}

	private AbstractXPathExpression parseEquality() {
		AbstractXPathExpression left = parseRelational();
		while (isSymbol(0, "=") || isSymbol(0, "!=")) {
			boolean equal = value(0).equals("=");
			index++;
			AbstractXPathExpression right = parseRelational();
			// Operators of one level fold to the left, so "a = b != c" builds NotEqual(Equal(a,
			// b), c).
			left = equal ? new EqualComparison(left, right) : new NotEqualComparison(left, right);
		}
		return left;
	}

	private AbstractXPathExpression parseRelational() {
		AbstractXPathExpression left = parseAdditive();
		while (isSymbol(0, "<") || isSymbol(0, "<=") || isSymbol(0, ">") || isSymbol(0, ">=")) {
			String op = value(0);
			index++;
			AbstractXPathExpression right = parseAdditive();
			if (op.equals("<"))
				left = new LessThanComparison(left, right);
			else if (op.equals("<="))
				left = new LessOrEqualComparison(left, right);
			else if (op.equals(">"))
				left = new GreaterThanExpr(left, right);
			else
				left = new GreaterEqualOperator(left, right);
		}
		return left;
	}

	private AbstractXPathExpression parseAdditive() {
		AbstractXPathExpression left = parseMultiplicative();
		while (isSymbol(0, "+") || isSymbol(0, "-")) {
			String op = value(0);
			index++;
			left = new ArithmeticExpr(op, left, parseMultiplicative());
		}
		return left;
	}

	private AbstractXPathExpression parseMultiplicative() {
		AbstractXPathExpression left = parseUnary();
		// After an operand, '*' means multiply; where an operand is expected, parseStep reads it
		// as the any-name test instead.
		while (isSymbol(0, "*") || isName(0, "div") || isName(0, "mod")) {
			String op = value(0);
			index++;
			left = new ArithmeticExpr(op, left, parseUnary());
		}
		return left;
	}

	private AbstractXPathExpression parseUnary() {
		if (isSymbol(0, "-")) {
			index++;
			// -x is x times -1, which keeps the sign of zero and NaN as negation does.
			return new ArithmeticExpr("*", parseUnary(), new ConstantExpr(Double.valueOf(-1.0D)));
		}
		return parseUnion();
	}

	private AbstractXPathExpression parseUnion() {
		AbstractXPathExpression left = parsePath();
		while (isSymbol(0, "|")) {
			index++;
			left = new UnionExpr(left, parsePath());
		}
		return left;
	}

	private static boolean isNodeType(String name) {
		return name.equals("node") || name.equals("text") || name.equals("comment")
				|| name.equals("processing-instruction");
	}

	private boolean startsFilter() {
		int k = kind(0);
		if (k == VARIABLE || k == LITERAL || k == NUMBER || isSymbol(0, "("))
			return true;
		// A name followed by '(' is a function call unless it is node, text, comment or
		// processing-instruction, which parseStep treats as node type tests.
		return k == NAME && isSymbol(1, "(") && !isNodeType(value(0));
	}

	private boolean startsStep() {
		return kind(0) == NAME || isSymbol(0, "*") || isSymbol(0, "@") || isSymbol(0, ".") || isSymbol(0, "..");
	}

	private AbstractXPathExpression parsePath() {
		if (startsFilter()) {
			AbstractXPathExpression primary = parsePrimary();
			List<AbstractXPathExpression> predicates = parsePredicates();
			// A bare primary such as "$x" or "f()" is returned as it is, without a PathExpr around
			// it.
			if (predicates.isEmpty() && !isSymbol(0, "/") && !isSymbol(0, "//"))
				return primary;
			// For "$x[1]/a" the predicates filter the primary's result before the steps after '/'
			// run.
			PathExpr path = new PathExpr(primary, predicates);
			if (isSymbol(0, "/") || isSymbol(0, "//"))
				parseRelativePath(path);
			return path;
		}
		PathExpr path;
		if (isSymbol(0, "/")) {
			index++;
			path = new PathExpr(true);
			// A lone "/" selects the root and has no steps; startsStep tells it apart from "/a".
			if (startsStep())
				parseSteps(path);
		} else if (isSymbol(0, "//")) {
			// For "//a" the '//' is not consumed here; parseRelativePath adds the
			// descendant-or-self step and then moves past it.
			path = new PathExpr(true);
			parseRelativePath(path);
		} else {
			path = new PathExpr(false);
			parseSteps(path);
		}
		return path;
	}

	// A '/' or '//' and the steps after it; '//' stands for /descendant-or-self::node()/.
	private void parseRelativePath(PathExpr path) {
		if (isSymbol(0, "//"))
			path.addStep(new PathExpr.Step(PathExpr.DESCENDANT_OR_SELF, PathExpr.TEST_NODE, null, null));
		else if (!isSymbol(0, "/"))
			throw error("'/' expected");
		// Consumes the '/' or '//' that was just checked.
		index++;
		parseSteps(path);
	}

	private void parseSteps(PathExpr path) {
		path.addStep(parseStep());
		while (isSymbol(0, "/") || isSymbol(0, "//")) {
			if (isSymbol(0, "//"))
				path.addStep(new PathExpr.Step(PathExpr.DESCENDANT_OR_SELF, PathExpr.TEST_NODE, null, null));
			index++;
			path.addStep(parseStep());
		}
	}

	private PathExpr.Step parseStep() {
		if (isSymbol(0, ".")) {
			index++;
			// The '.' and '..' abbreviations return before any predicates are read.
			return new PathExpr.Step(PathExpr.SELF, PathExpr.TEST_NODE, null, null);
		}
		if (isSymbol(0, "..")) {
			index++;
			return new PathExpr.Step(PathExpr.PARENT, PathExpr.TEST_NODE, null, null);
		}
		int axis = PathExpr.CHILD;
		if (isSymbol(0, "@")) {
			index++;
			axis = PathExpr.ATTRIBUTE;
		} else if (kind(0) == NAME && isSymbol(1, "::")) {
			axis = -1;
			for (int i = 0; i < PathExpr.AXIS_NAMES.length; i++) {
				if (PathExpr.AXIS_NAMES[i].equals(value(0)))
					axis = i;
			}
			if (axis < 0)
				throw error("unknown axis '" + value(0) + "'");
			// Skips the axis name and the '::' after it.
			index += 2;
		}
		PathExpr.Step step;
		if (isSymbol(0, "*")) {
			index++;
			// A null prefix and null local name make '*' match any name on the axis.
			step = new PathExpr.Step(axis, PathExpr.TEST_NAME, null, null);
		} else if (kind(0) == NAME && isSymbol(1, "(") && isNodeType(value(0))) {
			String type = value(0);
			index += 2;
			String target = null;
			// Only processing-instruction takes an argument, an optional literal target such as
			// processing-instruction('php').
			if (type.equals("processing-instruction") && kind(0) == LITERAL) {
				target = value(0);
				index++;
			}
			expect(")");
			int test = type.equals("node") ? PathExpr.TEST_NODE : type.equals("text") ? PathExpr.TEST_TEXT
					: type.equals("comment") ? PathExpr.TEST_COMMENT : PathExpr.TEST_PI;
			step = new PathExpr.Step(axis, test, null, target);
		} else if (kind(0) == NAME) {
			String name = value(0);
			index++;
			int colon = name.indexOf(':');
			String prefix = colon < 0 ? null : name.substring(0, colon);
			String local = colon < 0 ? name : name.substring(colon + 1);
			// "p:a" gives prefix p and local a, "p:*" prefix p with a null local name, and "a" a
			// null prefix.
			step = new PathExpr.Step(axis, PathExpr.TEST_NAME, prefix, local.equals("*") ? null : local);
		} else {
			throw error("node test expected, found '" + value(0) + "'");
		}
		for (AbstractXPathExpression predicate : parsePredicates())
			step.addPredicate(predicate);
		return step;
	}

	private List<AbstractXPathExpression> parsePredicates() {
		List<AbstractXPathExpression> predicates = new ArrayList<AbstractXPathExpression>();
		while (isSymbol(0, "[")) {
			index++;
			// Each predicate is a full expression, so brackets may nest, as in "a[b[1]]".
			predicates.add(parseOr());
			expect("]");
		}
		return predicates;
	}

	private AbstractXPathExpression parsePrimary() {
		String token = value(0);
		switch (kind(0)) {
		case VARIABLE: {
			index++;
			int colon = token.indexOf(':');
			// The name is split at its first colon into prefix and local part.
			QName name = colon < 0 ? new QName(token, "")
					: new QName(token.substring(0, colon), token.substring(colon + 1), "");
			return new VariableReference(name, resolver);
		}
		case LITERAL:
			index++;
			return new ConstantExpr(token);
		case NUMBER:
			index++;
			return new ConstantExpr(Double.valueOf(XPathConversions.parseNumber(token)));
		case NAME: {
			// Reached only when startsFilter saw a name followed by '(', so both tokens are
			// skipped together.
			index += 2;
			List<AbstractXPathExpression> args = new ArrayList<AbstractXPathExpression>();
			if (!isSymbol(0, ")")) {
				args.add(parseOr());
				while (isSymbol(0, ",")) {
					index++;
					args.add(parseOr());
				}
			}
			expect(")");
			// A call without arguments has no list at all.
			ArgumentList list = null;
			// Built from the back so that arguments a, b, c give ArgumentList(a, ArgumentList(b,
			// ArgumentList(c, null))).
			for (int i = args.size() - 1; i >= 0; i--)
				list = new ArgumentList(args.get(i), list);
			int colon = token.indexOf(':');
			QName name = colon < 0 ? new QName(token, "")
					: new QName(token.substring(0, colon), token.substring(colon + 1), "");
			return FunctionCall.create(name, list, resolver);
		}
		default:
			// startsFilter sends only '(' here, and expect checks it again before the
			// parenthesised expression is read.
			expect("(");
			AbstractXPathExpression inner = parseOr();
			expect(")");
			return inner;
		}
	}
}
