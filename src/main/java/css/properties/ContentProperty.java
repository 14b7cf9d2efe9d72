/*
 * Parses the value of the CSS content property from a linked chain of terms into one coded item. A
 * type 12 first term returns INHERIT, and an identifier first term naming none or normal returns that
 * keyword at once. Otherwise every term in the chain is turned into one value and appended, in
 * source order, to an ElementList: quote keywords, type 36 identifiers, attr references, counter
 * and counters functions, and type 24 strings. Any term that is not accepted throws a ParseErrors
 * exception, so a chain that is only partly valid gives no result. The static keyword table is
 * shared by all instances and is also returned by getKeywords.
 */
package css.properties;

import app.css.value.CountersFunction;
import app.css.value.CounterFunction;
import app.css.value.IdentValue;
import app.css.value.StringValue;
import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import app.model.node.ElementList;
import app.array2.StringUtils2;
import color.parse.IdentifierValueParser;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import css.keywords.KeywordTable;
import tables.StringKeyedTable;

public class ContentProperty extends IdentifierValueParser {

	private static StringKeyedTable<CodedItem> keywords = new StringKeyedTable<>();
	private static final KeywordTable functionNames;

	static {
		keywords.put("normal", ColorConstants.NORMAL);
		keywords.put("none", ColorConstants.NONE);
		keywords.put("open-quote", ColorConstants.OPEN_QUOTE);
		keywords.put("close-quote", ColorConstants.CLOSE_QUOTE);
		keywords.put("no-open-quote", ColorConstants.NO_OPEN_QUOTE);
		keywords.put("no-close-quote", ColorConstants.NO_CLOSE_QUOTE);

		// The order of these entries is relied on by the index switch in parse (0 attr, 1 counter,
		// 2 counters), so reordering them changes which branch handles each function. The entries
		// include the opening parenthesis, so they are matched against the lowercased raw text of
		// the function term.
		functionNames = new KeywordTable("attr(", "counter(", "counters(");
	}


	@Override
	public String getName() {
		return "content";
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return keywords;
	}

	@Override
	public CodedItem parse(Term first, StyleSheet sheet) {

		short type = first.getType();
		switch (type) {
		case 12:
			return ColorConstants.INHERIT;
		}

		// a lone identifier may only be "none" or "normal"
		if (type == 35) {

			String lower = StringUtils2.toLowerInvariant(first.getText());
			CodedItem item = keywords.get(lower);
			// Only the first term is checked here, and later terms are never looked at on this
			// path. Other keywords such as open-quote fall through to the loop, which reads the
			// first term again.
			if (item != null && (item == ColorConstants.NONE || item == ColorConstants.NORMAL))
				return item;
		}

		CodedItem item;
		Term current = first;
		ElementList list = new ElementList();
		while (current != null) {
			type = current.getType();
			switch (type) {
			case 35: // identifier
				// The lookup is case-insensitive because the text is lowercased first. Keywords
				// met inside a sequence, including none and normal, are added to the list like any
				// other value.
				item = keywords.get(StringUtils2.toLowerInvariant(current.getText()));
				if (item == null)
					throw ParseErrors.invalidIdentifier(current.getText());
				break;

			case 36:
				item = new IdentValue(current.getText());
				break;

			case 41: // function
				int index = functionNames.indexOf(StringUtils2.toLowerInvariant(current.getRawText()));

				Term p;
				Term next;
				IdentValue name;
				IdentValue separator;
				IdentValue style;

				switch (index) {
				case 0: // attr(
					// attr( takes exactly one parameter, and its text becomes an IdentValue tagged
					// with type 24.
					if (current.getInner() == null || current.getInner().getNext() != null)
						throw ParseErrors.malformedFunction(current.getRawText());
					item = new IdentValue(current.getInner().getText(), (short) 24);
					break;

				case 1: // counter(
					p = current.getInner();
					if (p == null)
						throw ParseErrors.malformedFunction(current.getRawText());
					if (p.getType() != 35)
						throw ParseErrors.malformedFunction(current.getRawText());
					// Example: counter(item) with no further parameters has a null next term, so
					// style stays null and the result is CounterFunction(item, null).
					name = IdentValue.ofQuoted(p.getText());
					p = p.getNext();
					if (p != null) {
						// An optional style has to follow a type 0 term and be an identifier.
						if (p.getType() != 0)
							throw ParseErrors.malformedFunction(current.getRawText());
						next = p.getNext();
						if (next == null || next.getType() != 35)
							throw ParseErrors.malformedFunction(current.getRawText());
						style = IdentValue.ofQuoted(next.getText());
						p = next.getNext();
						if (p != null) {
							// Any fourth parameter is rejected. Identifiers and type 36 terms
							// report invalidIdentifier, and every other type reports
							// unexpectedType using the function term's type.
							if (p.getType() != 35 && p.getType() != 36)
								throw ParseErrors.unsupportedUnit(current.getType());
							throw ParseErrors.invalidIdentifier(p.getText());
						}
					} else {
						style = null;
					}
					item = new CounterFunction(name, style);
					break;

				case 2: // counters(
					p = current.getInner();
					if (p == null)
						throw ParseErrors.malformedFunction(current.getRawText());
					if (p.getType() != 35)
						throw ParseErrors.malformedFunction(current.getRawText());
					name = IdentValue.ofQuoted(p.getText());
					p = p.getNext();
					// Unlike counter(, the separator is required here, so the type 0 term and the
					// type 36 separator must both be present before the optional style.
					if (p == null || p.getType() != 0)
						throw ParseErrors.malformedFunction(current.getRawText());
					next = p.getNext();
					if (next == null || next.getType() != 36)
						throw ParseErrors.malformedFunction(current.getRawText());
					separator = IdentValue.ofQuoted(next.getText());
					p = next.getNext();
					if (p != null) {
						if (p.getType() != 0)
							throw ParseErrors.malformedFunction(current.getRawText());
						next = p.getNext();
						if (next == null || next.getType() != 35)
							throw ParseErrors.malformedFunction(current.getRawText());
						style = IdentValue.ofQuoted(next.getText());
						p = next.getNext();
						if (p != null) {
							if (p.getType() != 35 && p.getType() != 36)
								throw ParseErrors.unsupportedUnit(current.getType());
							throw ParseErrors.invalidIdentifier(p.getText());
						}
					} else {
						style = null;
					}
					// Note the argument order: the style comes before the separator.
					item = new CountersFunction(name, style, separator);
					break;

				default:
					throw ParseErrors.unsupportedUnit(current.getType());
				}
				break;

			case 24:
				item = new StringValue(current.getText());
				break;

			default:
				throw ParseErrors.unsupportedUnit(current.getType());
			}

			// Each accepted term contributes exactly one item, so the list mirrors the term chain.
			list.add(item);
			current = current.getNext();
		}
		return list;
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.CONTENT;
	}
}
