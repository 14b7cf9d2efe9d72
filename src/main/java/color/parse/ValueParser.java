/*
 * Declares the parse, name and result-type contract the parsers here implement, plus a helper that
 * fills four box slots from one to three shorthand values.
 */
package color.parse;

import app.array2.ArrayUtils;
import app.array2.ObjectArray;
import app.collections2.List2;
import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import css.parse.property.Term;
import css.values.ComponentLookup;
import app.html.engine.core.css.internal.cssom.StyleSheet;

@SuppressWarnings("unchecked")
public abstract class ValueParser {

	// Expands one to three box values to four by repeating them in shorthand order
	protected static <T> List2<T> expandBoxValues(List2<T> input, Class<?> contentType) {
		Object[] result = (Object[]) ObjectArray
				.getArray(ObjectArray.createVector(ComponentLookup.boxedType(contentType), 4));
		// The input is copied first, so its entries fill slots 0 to size-1 and the switch only
		// fills the slots after them; four values are left unchanged.
		input.toArray(result, 0);

		int inputLen = input.size();
		// For example, two values a,b give a,b,a,b, and three values a,b,c give a,b,c,b.
		switch (inputLen) {
			case 1: {
				Object first = input.get(0);
				result[3] = first;
				result[2] = first;
				result[1] = first;
				break;
			}
			case 2:
				result[2] = input.get(0);
				result[3] = input.get(1);
				break;
			case 3:
				result[3] = input.get(1);
				break;
		}
		return ArrayUtils.asGenericList((T[]) result);
	}

	public abstract CodedItem parse(Term nextTerm, StyleSheet css);

	public abstract String getName();

	public abstract PropertyId getResultType();

}
