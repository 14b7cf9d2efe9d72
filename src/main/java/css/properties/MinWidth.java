/*
 * Parses min-width through ParsedPropertyBase, then rejects the result when it is a CounterIncrement or
 * NodeHandle byte stream whose last item is negative; every other result passes through unchanged.
 */
package css.properties;

import app.css.value.ByteStream;
import app.css.value.CounterIncrement;
import app.css.value.NodeHandle;
import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import color.parse.ParsedPropertyBase;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import app.arrays.TypeUtil;
import app.html.engine.core.css.internal.cssom.StyleSheet;

public class MinWidth extends ParsedPropertyBase {

	public MinWidth() {
	}

	@Override
	public String getName() {
		return "min-width";
	}

	@Override
	public CodedItem parse(Term term, StyleSheet styleSheet) {
		// The base parse runs first, so any exception it throws propagates before the sign check
		// is reached.
		CodedItem result = super.parse(term, styleSheet);
		final ByteStream bs = TypeUtil.cast(result,ByteStream.class);
		// A null cast result skips the check entirely.
		if ( bs != null ) {
			if ( TypeUtil.isInstance(bs, CounterIncrement.class) || TypeUtil.isInstance(bs, NodeHandle.class)) {
				short last = bs.getKind();
				// Only the last item is tested, so a last item of -1 throws while 0 is accepted.
				if (bs.measure(last) < 0f ){
			        throw ParseErrors.invalidPropertyValue(bs.describe());
				}
			}
		}
		return result;
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.MIN_WIDTH;
	}
}
