/*
 * Parses CSS text or bytes into a style sheet: a scanner builds a token tree, parseTokens walks
 * its top-level rules, and parseRule sends each rule kind to the StyleSheetBuilder handler through
 * matched start and endRule calls. parseSelector and parseSelectorList fold selector nodes into
 * evaluator chains. parseTerm turns value tokens into linked Term chains, which parseDeclarations
 * passes to activeHandler. That handler is the builder, except while a counter-style block is
 * parsed. Problems go to the sheet's error listener, and a rule that throws is reported and
 * skipped. Imported sheets are parsed by a fresh CssParser on the same source.
 */
package css.parse.property;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.collections2.ResizableList;
import app.encoding.TextBuilder;
import app.error.ErrorHolder;
import app.file.ByteSink;
import app.file.ByteStream;
import app.layout.model.ElementType2;
import app.layout.model.VendorPrefixes;
import app.model.node.Labeled;
import app.model.node.EncodedBytes;
import app.html.engine.core.css.internal.cssom.RuleList;
import app.model.node.SchemaProvider;
import app.model.node.StyleSheetFactory;
import app.model.node.TextToken;
import app.tree.node2.FontFileSource;
import app.tree.node2.TreeNode;
import css.escape.CssIdent;
import css.escape.CodePageEncoding;
import css.escape.LockProvider;
import css.mediaquery.condition.MediaQuery;
import css.selector.evaluator.AcroFont;
import css.selector.evaluator.CombinatorFactory;
import css.selector.evaluator.CombinedEvaluator;
import css.selector.evaluator.DictLookup;
import css.selector.evaluator.EvaluatorFactory;
import css.selector.evaluator.GlyphId;
import css.selector.evaluator.GlyphId;
import css.keywords.KeywordTable;
import app.arrays.TypeUtil;
import app.html.engine.core.css.internal.cssom.CounterStyleRule;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import app.html.engine.core.css.internal.cssom.StyleSheet2;
import app.html.engine.core.css.internal.cssom.ValueFactory;
import css.expression.Expression;
import font.face.FontParseError;
import font.face.FontFace;
import psd.error.SystemException;

import java.util.Iterator;

public class CssParser implements NodeFactoryProvider {
	/**
	 * parseSelector maps a name's position in this table to a filter, so reordering entries
	 * changes which evaluator each name gets. Entries ending in "(" are the functional forms that
	 * take arguments. A name that is absent, or at position 28 or later, becomes an
	 * attribute-equals selector instead.
	 */
	private static final KeywordTable pseudoNames = new KeywordTable(
					"first-child", "last-child", "only-child",
					"first-of-type", "last-of-type", "only-of-type",
					"root", "link", "nth-child(","nth-last-child(",
					"nth-of-type(", "nth-last-of-type(",
					"lang(", "not(", "enabled",
					"disabled", "checked", "indeterminate",
					"valid", "invalid", "required",
					"optional", "in-range", "out-of-range",
					"read-only", "read-write", "dir(", "empty",
					"target", "selection", "hover", "focus",
					"first-line", "first-letter", "before",
					"after");
	
	private CombinatorFactory combinators;
	private ErrorListener errorHandler;
	private StyleSheetBuilder handler;
	/**
	 * Receives the property values from parseDeclarations. It is the same object as handler,
	 * except while a counter-style block is parsed, when parseRule swaps in a CounterStyleHandler
	 * and restores handler afterwards.
	 */
	private PropertyHandler activeHandler;	
	private EvaluatorFactory selectorFactory;
	private StyleSheet source;
	/**
	 * Can be null through the one-argument constructor; parseStylesheet and parseStylesheetString
	 * then build their fallback sheet as a bare StyleSheet2 instead of through its factory.
	 */
	private ErrorHolder baseResource;
	private ValueFactory styleSheetFactory;
	
	
	public CssParser(StyleSheet styleSheet) {
		this(styleSheet, null);
	}
	
	/**
	 * Creates the builder with this parser and the sheet, so parsed rules accumulate in that
	 * builder until parseTokens returns its style sheet. activeHandler starts out equal to
	 * handler.
	 */
	public CssParser(StyleSheet styleSheet, ErrorHolder errorHolder) {
		combinators = CombinatorFactory.getInstance();
		selectorFactory = EvaluatorFactory.create();
		styleSheetFactory = ValueFactory.newInstance();
		errorHandler = styleSheet.getErrorListener();
		source = styleSheet;
		baseResource = errorHolder;
		handler = new StyleSheetBuilderImpl(this, styleSheet, errorHolder);
		activeHandler = handler;
	}

	/**
	 * Turns one simple-selector node into an evaluator and chains it onto combinedWith, so a
	 * compound selector is built by calling this once per node, left to right. Node kinds this
	 * method does not handle return combinedWith unchanged.
	 */
	private GlyphId parseSelector(TreeNode node, GlyphId combinedWith) {
		int tokenIndex = node.getTokenIndex();
		GlyphId selector = null;
		DictLookup filter = null;
		switch (tokenIndex) {
		case 90: {
			if (0 == node.getChildCount()) {
				// an empty pseudo-class node takes over the siblings that follow it
				int next = node.getTokenStart() + 1;
				TreeNode parent = node.getParent();
				// next is never incremented: deleting the child at next shifts the following
				// sibling into that slot, so the loop moves every later sibling until the parent
				// runs out.
				while (next < parent.getChildCount()) {
					TreeNode sibling = parent.getChild(next);
					parent.deleteChild(next);
					node.addChild(sibling);		
				}
			}
			int nameIndex;
			// A leading child of token 117 is skipped, so the name sits at index 1 and any
			// argument at index 2.
			if (117 == node.getChild(0).getTokenIndex())
				nameIndex = 1;
			else
				nameIndex = 0;
			String name = node.getChild(nameIndex).getText();
			ElementType2[] prefixTypes = { ElementType2.DEFAULT };
			String[] stripped = { null };
			boolean prefixed = VendorPrefixes.stripPrefix(name, prefixTypes, stripped);
			if (prefixed)
				name = stripped[0];
			int argIndex = nameIndex + 1;
			// one colon for pseudo-classes, two for pseudo-elements
			int colonCount = node.getCharPosition() - node.getChildIndex();
			// Values outside 1..2 fall back to the one-colon branch. A difference of 2 takes the
			// two-colon branch; 0 or 3 becomes 1.
			if (colonCount > 2 || colonCount <= 0)
				colonCount = 1;
			switch (colonCount) {
			case 1:
				switch (pseudoNames.indexOf(StringUtils2.toLowerInvariant(name))) {
				case 0:
					filter = selectorFactory.plain();
					break;
				case 1:
					filter = selectorFactory.lastChild();
					break;
				case 2:
					filter = selectorFactory.onlyChild();
					break;
				case 3:
					filter = selectorFactory.firstOfType();
					break;
				case 4:
					filter = selectorFactory.lastOfType();
					break;
				case 5:
					filter = selectorFactory.onlyOfType();
					break;
				case 6:
					filter = selectorFactory.root();
					break;
				case 7:
					filter = selectorFactory.link();
					break;
				case 8:
					filter = selectorFactory.nthChild(toArgument(node));
					break;
				case 9:
					filter = selectorFactory.nthLastChild(toArgument(node));
					break;
				case 10:
					filter = selectorFactory.nthOfType(toArgument(node));
					break;
				case 11:
					filter = selectorFactory.nthLastOfType(toArgument(node));
					break;
				case 13: {
					// The argument's own child nodes are folded into one inner selector. An inner
					// selector of kind 9, or of kind 0 whose filter is an AcroFont, is rejected
					// with the filter's name.
					GlyphId inner = parseSelector(node.getChild(argIndex), null);
					for (int childIndex = argIndex + 1; childIndex < node.getChildCount(); childIndex++) {
						inner = parseSelector(node.getChild(childIndex), inner);
					}
					filter = selectorFactory.combinedWith(inner);
					if (inner.getSelectorType() == 9)
						throw new InvalidCssException(filter.getName());
					if (inner.getSelectorType() == 0) {
						if (TypeUtil.is(((CombinedEvaluator) inner).getFilter(), AcroFont.class)) {
							throw new InvalidCssException(filter.getName());
						}
					}
					break;
				}
				case 12: {
					// Every child from index 1 on becomes a language argument, except token-22
					// children, which parseTerm also treats as the comma.
					ResizableList<String> args = new ResizableList<String>();
					int childIndex = 1;
					while (childIndex < node.getChildCount()) {
						TreeNode child = node.getChild(childIndex);
						childIndex++;
						if (22 != child.getTokenIndex()) {
							args.add(child.getText());
						}
					}
					filter = selectorFactory.lang(args);
					break;
				}
				case 14:
					filter = selectorFactory.inlineEvaluator();
					break;
				case 15:
					filter = selectorFactory.disabled();
					break;
				case 16:
					filter = selectorFactory.checked();
					break;
				case 17:
					filter = selectorFactory.indeterminate();
					break;
				case 18:
					filter = selectorFactory.valid();
					break;
				case 19:
					filter = selectorFactory.anyEvaluator();
					break;
				case 20:
					filter = selectorFactory.required();
					break;
				case 21:
					filter = selectorFactory.optional();
					break;
				case 22:
					filter = selectorFactory.inRange();
					break;
				case 23:
					filter = selectorFactory.outOfRange();
					break;
				case 24:
					filter = selectorFactory.readOnly();
					break;
				case 25:
					filter = selectorFactory.readWrite();
					break;
				case 26:
					filter = selectorFactory.dir(node.getChild(argIndex)
							.getText());
					break;
				case 27:
					filter = selectorFactory.empty();
					break;
				default:
					selector = combinators.attributeEquals(null, name);
					break;
				}
				break;
			case 2:
				// The two-colon branch throws only for the name at table position 12 ("lang(").
				// Every other name becomes an attribute-equals selector.
				if (pseudoNames.indexOf(StringUtils2.toLowerInvariant(name)) == 12) {
					throw new InvalidCssException(name);
				}
				selector = combinators.attributeEquals(null, name);
				break;
			}
			break;
		}
		case 20:
			filter = selectorFactory.classEvaluator((String)null, CssIdent
					.getUnquotedText(node));
			break;
		case 44:
			filter = selectorFactory.idEvaluator((String)null, CssIdent
					.getStrippedText(node));
			break;
		case 45:
			selector = combinators.elementSelector((String)null, CssIdent.getText(node));
			break;
		case 33: {
			TreeNode child = node.getChild(0);
			String namespace;
			// A leading token-78 child holds the namespace prefix; an empty prefix node gives the
			// empty string, and without the child the namespace stays null. Token 8 then yields a
			// typeSelector with no element name.
			if (78 == child.getTokenIndex()) {
				if (0 == child.getChildCount()) {
					namespace = StringUtils2.Empty;
				} else {
					namespace = CssIdent.getText(child.getChild(0));
				}
				child = node.getChild(1);
			} else {
				namespace = null;
			}
			if (8 == child.getTokenIndex()) {
				selector = combinators.typeSelector(namespace);
			} else {
				selector = combinators.elementSelector(namespace, CssIdent.getText(child));
			}
			break;
		}
		case 11: {
			int offset = 0;
			String namespace;
			String property;
			if (78 == node.getChild(0).getTokenIndex()) {
				if (node.getChild(0).getChildCount() == 0)
					namespace = StringUtils2.Empty;
				else
					namespace = node.getChild(0).getChild(0).getText();
				offset = 1;
			} else {
				namespace = null;
			}
			property = node.getChild(offset).getText();
			// The child count after the optional namespace decides the form. A single name child
			// tests only for presence, and name, operator and value test the value. Any other
			// count throws with the node's source text.
			if (offset == node.getChildCount() - 1) {
				filter = selectorFactory.hasAttribute(namespace, property);
			} else if (offset == node.getChildCount() - 3) {
				// The value text is taken through ValueNode.stringLiteral, so quoted and unquoted
				// values reach the attribute evaluators in the same form.
				String value = ValueNode.stringLiteral((Term) null, node.getChild(offset + 2).getText())
						.getText();
				int operator = node.getChild(offset + 1).getTokenIndex();
				switch (operator) {
				case 24:
					filter = selectorFactory.attributeExact(namespace, property, value);
					break;
				case 28:
					filter = selectorFactory.attributeIncludes(namespace, property, value);
					break;
				case 49:
					filter = selectorFactory.attributeDashMatch(namespace, property, value);
					break;
				case 104:
					filter = selectorFactory.attributePrefix(namespace, property, value);
					break;
				case 34:
					filter = selectorFactory.attributeSuffix(namespace, property, value);
					break;
				case 35:
					filter = selectorFactory.attributeSubstring(namespace, property, value);
					break;

				default:
					throw ParseErrors.invalidTokenOf(node
							.getChild(offset + 1));
				}
			} else {
				throw new CssParseException(node.toSourceString());
			}

			break;
		}
		default:
			break;
		}
		// A selector is and-combined with what came before. A filter needs a subject, so it is
		// wrapped around the universal selector when nothing precedes it.
		if (selector != null) {
			if (combinedWith != null)
				return combinators.andCombinator(combinedWith, selector);
			else
				return selector;
		}
		if (filter != null) {
			if (combinedWith == null) {
				combinedWith = combinators.universal();
			}
			return combinators.filteredEvaluator(combinedWith, filter);
		}
		return combinedWith;
	}

	/**
	 * Builds the nth-expression text from the children after the name. With two children it is
	 * child 1's text as is; otherwise children 1..n are appended together, e.g. children "2n",
	 * "+", "1" give "2n+1" before Expression.parse.
	 */
	private static Expression toArgument(TreeNode node) {
		TextBuilder io;
		String s = null;
		if (node.getChildCount() == 2) {
			s = node.getChild(1).getText();
		} else {
			int i = 1;
			io = new TextBuilder();
			while (i < node.getChildCount()) {
				io.appendObject(node.getChild(i));
				i++;
			}
			s = io.toString();
		}
		return Expression.parse(s);
	}
	
	private void addSystemError(SystemException exception) {
		this.errorHandler.onError(new CssException(exception.getMessage()));
	}
	
	/**
	 * Appends one value token to the chain ending at last and returns the new Term. Callers feed
	 * the returned value back in as last, so a declaration's values become one linked chain. A
	 * node without a scanner token throws at once.
	 */
	private Term parseTerm(TreeNode node, Term last) {
		Term result;
		FontFileSource tokenSource = (FontFileSource) node;
		FontFace token = tokenSource.getToken();
		if (token == null) {
			throw ParseErrors.invalidToken(node.getTokenIndex(), node
					.getText());
		}
		// Identifier tokens contribute their value instead of the raw token text.
		CssIdent ident = TypeUtil.as(token, CssIdent.class);
		String text;
		if (ident != null) {
			text = ident.getValue();
		} else {
			text = token.getText();
		}
		switch (node.getTokenIndex()) {
		
		case 63:
			result = ValueNode.spaceList(last, node);
			break;
		case 22:
			result = ValueNode.keyword(last, (short) 0, ",");
			break;
		case 69:
			result = ValueNode.keyword(last, (short) 2, text);
			break;
		case 87:
			result = ValueNode.parseNumber(last, node);
			break;
		case 31:
			result = ValueNode.parseNumber(last, node);
			break;
		case 103:
			result = ValueNode.keyword(last, (short) 4, text);
			break;
		case 42: {
			Term args = null;
			String functionName = node.getText();
			// A function's arguments must sit in a single token-116 child; they are parsed
			// recursively into their own chain starting from null, and args is that chain's
			// getFirst().
			if (node.getChildCount() != 0) {
				TreeNode argList = node.getChild(0);
				if (argList.getTokenIndex() != 116) {
					throw ParseErrors.invalidToken(argList.getTokenIndex(), argList.getText());
				}
				Term arg = null;
				int c = 0;
				while (c < argList.getChildCount()) {
					TreeNode argNode = argList.getChild(c);
					arg = parseTerm(argNode, arg);
					c++;
				}
				if (arg != null) {
					args = arg.getFirst();
				}
			}
			boolean isRect = false;
			boolean isRgb = false;
			// The first two characters only narrow the comparison: "RGB(" passes 'R' then 'G' and
			// is then checked against "rgb(" with mode 3. Other names become named functions. A
			// one-character name would fail at charAt(1).
			char first = functionName.charAt(0);
			if (first == 'R' || first == 'r') {
				char second = functionName.charAt(1);
				if (second == 'E' || second == 'e') {
					isRect = StringUtils2.equalsWithComparison(functionName, "rect(", (short) 3);
				} else if (second == 'G' || second == 'g') {
					isRgb = StringUtils2.equalsWithComparison(functionName, "rgb(", (short) 3);
				}
			}
			if (isRect) {
				result = ValueNode.function(last, (short) 38, args);
			} else if (isRgb) {
				result = ValueNode.function(last, (short) 27, args);
			} else {
				result = ValueNode.named(last, functionName, args);
			}
			break;
		}
		case 113:
			result = ValueNode.parseFunction(last, node);
			break;
		case 105:
			result = ValueNode.stringLiteral(last, text);
			break;
		case 44:
			result = ValueNode.parseHexColor(last, node);
			break;
		case 45:
			// Only an identifier whose node text is exactly seven characters and whose value is
			// "inherit" becomes the inherit keyword; anything else stays a plain identifier.
			if (7 == node.getText().length() && "inherit".equals(text)) {
				result = ValueNode.keyword(last, (short) 12, "inherit");
			} else {
				result = ValueNode.ident(last, text);
			}
			break;
		case 79:
			result = ValueNode.parseNumber(last, node);
			break;
		case 88:
			result = ValueNode.keyword(last, (short) 1, text);
			break;
		default:
			// Token 0 raises CssParseException with the raw text; other unhandled kinds go through
			// ParseErrors.invalidToken.
			if (0 == node.getTokenIndex()) {
				throw new CssParseException(
						node.getText());
			} else {
				throw ParseErrors.invalidToken(node.getTokenIndex(), node.getText());
			}
		}
		return result;
	}
	
	
	/**
	 * Dispatches one rule node by token kind, pairing each handler start or add call with endRule.
	 * Malformed parts are mostly reported through errorHandler while parsing goes on. Exceptions
	 * that escape are caught per rule by parseTokens.
	 */
	private void parseRule(TreeNode node) {
		String location;
		ResizableList<css.mediaquery.condition.Expression> mds;
		Term t;
		TreeNode child;
		int tokenIndex;
		switch (node.getTokenIndex()) {
        case 47: {
			mds = new ResizableList<css.mediaquery.condition.Expression>();
			TokenIterator tIter = new TokenIterator(node, new TokenFilter.TokenTypeFilter(22, 98,
							100));
			location = null;
			String error = null;
			boolean failed = false;
			// A token-0 child stops collection. The node's text becomes the error, and neither the
			// import nor endRule is emitted.
			while (tIter.hasNext()) {
				child = tIter.getCurrent();
				tokenIndex = child.getTokenIndex();
				if (tokenIndex == 0) {
					error = node.getText();
					failed = true;
					break;
				}
				switch (tokenIndex) {
				case 68:
					mds.add(new ValueParser().parse(child));
					break;
				case 105:
					t = ValueNode.stringLiteral((Term) null, child.getText());
					location = t.getText();
					break;
				case 113:
					t = ValueNode.parseFunction((Term) null, child);
					location = t.getText();
					break;
				}
			}
			if (!failed) {
				StyleSheet2 styleSheet = (StyleSheet2) ((StyleSheetBuilderImpl) handler).getStyleSheet();
				RuleList rules = (RuleList) styleSheet.getRules();
				if (rules.getLength() != 0L) {
					Iterator iterator = rules.iterator();
					// @import may only follow other @import or @charset rules
					while (iterator.hasNext()) {
						Labeled actionRule = (Labeled) iterator.next();
						if (3 == actionRule.getType() || 2 == actionRule.getType()) {
							continue;
						}
						error = StringUtils2.formatInvariant(
								"Invalid @import position at line {0}.",
								node.getLine());
						failed = true;
						break;
					}
				}
			}
			if (failed) {
				addSystemError(ParseErrors.error(error));
				break;
			}

			// The import is recorded before its sheet is loaded. An empty or missing payload still
			// ends the rule, so the builder sees the import with no imported sheet.
			handler.addSelectorList(location, mds);
			
			EncodedBytes byteBuffer = source.getSourceRoot().getInner().encode(source,
					new TextToken(location));
			if (byteBuffer.getData() != null && byteBuffer.getData().length !=  0) {
				ByteStream cis = new ByteSink(byteBuffer.getData());
				try {
					// The nested parser is built from source alone, so it has no error holder. Its
					// sheet is added after its location is set, and the stream is disposed even if
					// parsing throws.
					StyleSheet2 imported = (StyleSheet2) new CssParser(source).parseStylesheet(cis);
					imported.setName(location);
					handler.addStyleSheet(imported);
				} finally {
					cis.dispose();
				}
			}
			handler.endRule();
			break;
		}
		case 10: {
			TextBuilder sbNs = new TextBuilder();
			// With no children the namespace text is the node's own source; otherwise it is the
			// children's source strings joined in order.
			if (node.getChildCount() == 0) {
				sbNs.append(node.toSourceString());
			} else {
				for (int idx1 = 0; idx1 < node.getChildCount(); idx1++) {
					sbNs.append(node.getChild(idx1).toSourceString());
				}
			}
			
			handler.addNamespace(sbNs.toString());
			handler.endRule();
			break;
		}
		case 18:
			// The identifier is cut from the node text at fixed offsets, then recorded and closed
			// in one step.
			location = StringUtils2.substring(node.getText(), 0xa,
					node.getText().length() - 0xc);
			handler.addIdentifier(location);
			handler.endRule();
			break;
		case 41:
			
			handler.startSelector();
			// Declarations are parsed even when the first child is not a token-101 block; the
			// mismatch is only reported.
			if (node.getChildCount() != 0) {
				child = node.getChild(0);
				if (child.getTokenIndex() != 101) {
					this.errorHandler.onError(new CssException(StringUtils2.formatInvariant(
							"Unexpected token type '{0}'.",
							LockProvider.tokenNames()[node.getTokenIndex()])));
				}
				parseDeclarations(child);
			}
			handler.endRule();
			break;
		case 25: {
			// A node with no children is skipped silently, with no start or end call. Wrong token
			// kinds for the name or block are reported but do not stop parsing.
			if (node.getChildCount() == 0) {
				break;
			}
			child = node.getChild(0);
			if (45 != child.getTokenIndex()) {
				addError(StringUtils2.formatInvariant(
						"Unexpected token type '{0}'.",
						LockProvider.tokenNames()[node.getTokenIndex()]));
			}
			String name = child.toSourceString();
			child = node.getChild(1);
			if(child.getTokenIndex() != 101 ){
				addError(StringUtils2.formatInvariant(
						"Unexpected token type '{0}'.",
						LockProvider.tokenNames()[node.getTokenIndex()]));
			}
			
			try {
				handler.addImport(name);
			
				// peekNode must come right after addImport so the new CounterStyleRule is
				// the node the swapped handler fills. The finally block puts handler back even if
				// a declaration throws.
				CounterStyleRule csr = (CounterStyleRule) ((StyleSheetBuilderImpl) handler)
						.peekNode();
				activeHandler = new CounterStyleHandler(csr);
				parseDeclarations(child);
				handler.endRule();
			} finally {
				if (!ObjectUtil.isSame(activeHandler, handler)) {
					activeHandler = handler;
				}
			}
			break;
		}
		case 67:
			try {
				mds = new ResizableList<css.mediaquery.condition.Expression>();
				int idx = 0;
				// The first pass collects media queries up to the first token-97 child, dropping
				// null results. The second pass resumes at that index and parses only token-97
				// children as nested rules between startMedia and endRule.
				while (idx < node.getChildCount()) {
					TreeNode n = node.getChild(idx);
					if (n.getTokenIndex() == 68) {
						css.mediaquery.condition.Expression me = new ValueParser().parse(n);
						if (me != null) {
							mds.add(me);
						}
					} else if (n.getTokenIndex() == 97) {
						break;
					}
					idx++;
				}
				handler.addDeclarations(mds);
				while (idx < node.getChildCount()) {
					TreeNode n = node.getChild(idx);
					if (n.getTokenIndex() == 97) {
						try {
							parseRule(n);
						} catch (CssParseException | InvalidCssException ex) {
							addSystemError(ex);
						}
					}
					idx++;
				}
				handler.endRule();
			} catch (CssException ex) {
				addSystemError(ex);
			}
			break;
		case 74:
			String propertyValue = null;
			// With one child the property name is empty; with two, child 0 gives the name and
			// child 1 the value. The value is either a string literal or a parsed function, and
			// only its text is kept.
			if (node.getChildCount() == 1) {
				location = StringUtils2.Empty;
				child = node.getChild(0);
				if (child.getTokenIndex() != 113) {
					t = ValueNode.stringLiteral((Term) null, child.getText());
				} else {
					t = ValueNode.parseFunction((Term) null, child);
				}
			} else {
				location = node.getChild(0).getText();
				child = node.getChild(1);
				if (child.getTokenIndex() != 113) {
					t = ValueNode.stringLiteral((Term) null, child.getText());
				} else {
					t = ValueNode.parseFunction((Term) null, child);
				}
			}
			propertyValue = t.getText();
			handler.addProperty(location, propertyValue);
			break;
		case 84: {
			// Selectors and declarations are handled in child order, so a declaration block is
			// parsed before the selector is passed to addValues.
			handler.endSelector();
			int index = 0;
			GlyphId selector = null;
			while (index < node.getChildCount()) {
				child = node.getChild(index++);
				tokenIndex = child.getTokenIndex();
				if(tokenIndex == 90 || tokenIndex == 45){
					selector = parseSelector(child, selector);
				} else if(tokenIndex == 101) {
					  parseDeclarations(child);
				} 
				else {
					addError(StringUtils2.formatInvariant(
						"Unexpected token type '{0}'.",
						LockProvider.tokenNames()[node.getTokenIndex()]));
				}
				
			}
			if (selector != null)
				handler.addValues(new GlyphId[] { selector });

			handler.endRule();
			break;
		}
		case 97: {
			// selector list followed by a declaration block
			ResizableList<GlyphId> list = new ResizableList<>();
			GlyphId selector = parseSelectorList(node.getChild(0));
			TreeNode declarations = null;
			boolean hasDecl = false;
			int i = 1;
			// Walks children from index 1. A combinator token consumes the following child and
			// joins it to the current selector. A token-99 child pushes the current selector and
			// starts a new one from itself. Example: [A, 89, B, 99-node, 101] gives the list [A>B,
			// selector of the 99-node], and the block is then parsed.
			while (true) {
				child = node.getChild(i);
				tokenIndex = child.getTokenIndex();
				if (tokenIndex == 89) {
					i++;
					child = node.getChild(i);
					selector = combinators.childCombinator(selector,
							parseSelectorList(child));		
				} else if(tokenIndex == 19) {
					i++;
					child = node.getChild(i);
					selector = combinators.descendantCombinator(selector,
							parseSelectorList(child));
				}else if(tokenIndex == 5){
					i++;
					child = node.getChild(i);
					selector = combinators.adjacentCombinator(selector,
							parseSelectorList(child));
				} else if(tokenIndex == 30){
					i++;
					child = node.getChild(i);
					selector = combinators.siblingCombinator(selector,
							parseSelectorList(child));	
				} else if(tokenIndex == 99){
					list.add(selector);
					selector = parseSelectorList(child);
					
				}
				else if (tokenIndex == 0 || tokenIndex == 56) {
					throw new CssParseException(child.getText());
				} else if (tokenIndex == 101) {
					hasDecl = true;
					declarations = child;					
				}
				i++;
				// The loop ends at the first declaration block or after the last child. Selectors
				// after a block are never read, and a rule without a block still gets start,
				// values and endRule.
				if (i < node.getChildCount() && !hasDecl) {
					continue;
				}
				handler.startRuleSet();
				list.add(selector);
				handler
						.addValues(list
								.toArray(new GlyphId[0]));

				if (hasDecl) {
					parseDeclarations(declarations);
				}
				handler.endRule();
				break;
			}
			break;
		}
		case 53:
		case 56:
			this.errorHandler.onError(new CssException(node.getText()));
			break;
		case 0:
			this.errorHandler.onError(new CssException(node.getText()));
			break;
		default:
			break;
		}
	}
	
	private void addError(String message) {
		this.errorHandler.onError(new CssException(message));
	}
	
	/**
	 * Sends each token-29 declaration to activeHandler as name, value chain and importance. A
	 * child with token 0 reports an error and ends processing of the whole block. Malformed
	 * declarations are reported and skipped one at a time.
	 */
	private void parseDeclarations(TreeNode declarations) {
		final int n = declarations.getChildCount();
		for (int i = 0; i < n; i++) {
			TreeNode childAt = declarations.getChild(i);
			if (childAt.getTokenIndex() == 0) {
					this.errorHandler.onError(new CssException(StringUtils2.formatInvariant(
							"Unexpected token type '{0}'.", childAt.getText())));
				return;
			}
			if (childAt.getTokenIndex() == 29) {
				if (childAt.getChildCount() > 1) {
					TreeNode part = childAt.getChild(0);
					int n1 = 0;
					// Layout after an optional leading token 117: an optional token-39 priority
					// node, then the property identifier, then the token-116 value list. n1 tracks
					// the identifier's index as each optional part is consumed.
					if (part.getTokenIndex() == 117) {
						part = childAt.getChild(1);
						n1 = 1;
					}
					boolean isImportant = false;
					if (part.getTokenIndex() == 39) {
						// The priority word is compared case-insensitively. Any word other than
						// "important" reports an error and skips only this declaration.
						if ("important".equals(StringUtils2.toLowerInvariant((part
										.getChild(0).getText())))) {
							n1++;
							part = childAt.getChild(n1);
							isImportant = true;
						} else {
							this.errorHandler.onError(new CssException(StringUtils2
									.formatInvariant("Undefined rule !'{0}'",
											part.getChild(0).getText())));
							continue;
						}
					}
					if (part.getTokenIndex() == 45) {
						String propertyName = ((CssIdent) ((FontFileSource) part).getToken())
								.getValue();
						part = childAt.getChild(n1 + 1);
						if (part.getTokenIndex() == 116) {
							try {
								Term last = null;
								int i1 = 0, count = part.getChildCount();
								while (i1 < count) {
									TreeNode childAt2 = part.getChild(i1);
									last = parseTerm(childAt2, last);
									i1++;
								}
								// When the chain's last term has a previous term, the chain's
								// getFirst() is passed on instead of that term.
								if (last != null && last.getPrevious() != null) {
									last = last.getFirst();
								}
								ElementType2[] prefixTypes = { ElementType2.DEFAULT };
								String[] stripped = { null };
								boolean prefixed = VendorPrefixes.stripPrefix(propertyName,
										prefixTypes, stripped);
								if (prefixed) {
									propertyName = stripped[0];
								}
								activeHandler.parseValue(propertyName, last, isImportant);
							} catch (CssParseException ex) {
								throw ex;
							} catch (CssException ex) {
								addSystemError(ex);
							}
						} else {
							addError(StringUtils2.formatInvariant(
									"Unexpected token type '{0}'.",
									LockProvider.tokenNames()[childAt
											.getTokenIndex()]));
						}
					} else {
							this.errorHandler.onError(new CssException(StringUtils2
									.formatInvariant("Unexpected token type '{0}'.",
											LockProvider.tokenNames()[part.getTokenIndex()])));
					}
				} else {
						this.errorHandler.onError(new CssException("Invalid property declaration."));
				}
			} else {
					this.errorHandler.onError(new CssException(StringUtils2.formatInvariant(
							"Unexpected token type '{0}'.",
							LockProvider.tokenNames()[childAt
									.getTokenIndex()])));
			}
		}
	}
	
	
	/**
	 * The builder is always opened with startStyleSheet and closed with endBlock. A token-57 root
	 * reports the invalid character and yields a sheet with no rules. Each top-level rule runs in
	 * its own try, so one failing rule does not stop the rest.
	 */
	private SchemaProvider parseTokens(TreeNode token) {
		handler.startStyleSheet();
		boolean ignore = false;
		int a = 0;
		int b = 0;
		switch (token.getTokenIndex()) {
		case 57:
			String text = token.getText();
			errorHandler.onError(new CssException(StringUtils2
					.formatInvariant(
							"The character '{0}' is not valid in the current state.",
							text)));
			ignore = true;
			break;		
		default:
			break;
		}
		if (!ignore) {
			a = 0;
			b = token.getChildCount();
			while (a < b) {
				try {
					parseRule(token.getChild(a));
				} catch (CssParseException | InvalidCssException ex) {
					addSystemError(ex);
				}
				a++;
			}
		}
		handler.endBlock();	
		return ((StyleSheetBuilderImpl) handler).getStyleSheet();
	}
	
	/**
	 * A token-0 node throws InvalidCssException. Otherwise every child is folded left to right
	 * through parseSelector: n1 runs 1, 2, 3… up to the child count, each step extending the
	 * previous result.
	 */
	private GlyphId parseSelectorList(TreeNode selectorNode) {
		if (0 == selectorNode.getTokenIndex()) {
			throw new InvalidCssException(selectorNode.getText());
		}
		GlyphId combinedWith = null;
		combinedWith = parseSelector(selectorNode.getChild(0), combinedWith);
		int n = 1;
		if (selectorNode.getChildCount() == 1) {
			return combinedWith;
		}
		int n1 = n++;
		while (n1 < selectorNode.getChildCount()) {
			TreeNode child = selectorNode.getChild(n1);
			combinedWith = parseSelector(child, combinedWith);
			n1 = n++;
		}
		return combinedWith;
	}
	
	/**
	 * Reported as a warning, not an error, with the original throwable kept as the cause.
	 */
	private void addException(Throwable exception) {
		this.errorHandler.onWarning(new CssException(exception.getMessage(),
						exception));
	}


	/**
	 * Any Throwable from scanning or building is turned into a warning, and the caller then gets
	 * an empty "all" style sheet. That sheet is created from baseResource's factory, or is a bare
	 * StyleSheet2 when there is no baseResource, and set up with source, so a failed parse still
	 * returns a usable sheet.
	 */
	public SchemaProvider parseStylesheet(ByteStream stream) {	
		try {
			LockProvider scanner = new LockProvider(new FontParseError(new CodePageEncoding(
					new font.face.ConstructorInfo(stream))));
			TreeNode tn = scanner.parseStylesheet();
			return parseTokens(tn);
		} catch (Throwable exception) {
			addException(exception);
		}
		StyleSheet2 sheet = baseResource != null ? (StyleSheet2) ((StyleSheetFactory) baseResource.getSource()
				.getSheetFactory()).createStyleSheet(StringUtils2.Empty, "all") : new StyleSheet2();
		sheet.setup(source, baseResource);
		return sheet;
	}
	
	/**
	 * Same flow as parseStylesheet, but the scanner reads from a string instead of a byte stream.
	 */
	public SchemaProvider parseStylesheetString(String text) {
		try {
			LockProvider scanner = new LockProvider(new FontParseError(new CodePageEncoding(
					new font.face.alphaPresent(text))));
			TreeNode tn = scanner.parseStylesheet();
			return parseTokens(tn);
		} catch (Throwable exception) {
			addException(exception);
		}
		StyleSheet2 sheet = baseResource != null ? (StyleSheet2) ((StyleSheetFactory) baseResource.getSource()
				.getSheetFactory()).createStyleSheet(StringUtils2.Empty, "all") : new StyleSheet2();
		sheet.setup(source, baseResource);
		return sheet;
	}
	
	@Override
	public ValueFactory getFactory() {
		return styleSheetFactory;
	}
}
