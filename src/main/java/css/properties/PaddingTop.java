/*
 * Parses padding-top through ParsedPropertyBase and throws when a CounterIncrement or NodeHandle result
 * ends in a negative item, so negative padding of those kinds is refused.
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

public class PaddingTop extends ParsedPropertyBase {

	public PaddingTop() {
	}

	@Override
	public String getName() {
		return "padding-top";
	}
		
	@Override
	public CodedItem parse(Term term, StyleSheet styleSheet) {
		CodedItem result = super.parse(term, styleSheet);
		// Results that are not ByteStreams make the cast yield null; they, and ByteStreams of
		// other kinds, are returned as the base produced them.
		final ByteStream bs = TypeUtil.cast(result,ByteStream.class);
		if ( bs != null ) {
			if ( TypeUtil.isInstance(bs, CounterIncrement.class) || TypeUtil.isInstance(bs, NodeHandle.class)) {
				short last = bs.getKind();
				// Only the value measured in its own kind is checked: -2 throws with the stream's describe
				// text, while 0 passes.
				if (bs.measure(last) < 0f ){
			        throw ParseErrors.invalidPropertyValue(bs.describe());
				}
			}
		}
		return result;
	}
	
	@Override
	public PropertyId getResultType() {
		return PropertyId.PADDING_TOP;
	}

}
