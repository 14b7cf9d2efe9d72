/*
 * Breaks a line at break characters without tab handling, and records the span from state.index to
 * state.length at x 0.
 */
package text.layout.wrap;

import app.text.measure.GlyphRun;
import app.text.measure.TextLine;

public class SpaceWrapper extends WrapperBase {
	public SpaceWrapper(TextLine measurer, GlyphRun query) {
		super(measurer, query);
	}

	@Override
	protected int computeEnd(GlyphRun query) {
		return maxFitIndex(query);
	}

	@Override
	public void advance() {
		int nextSplit = state.tag.indexOf(state.label, state.index);

		if (isUnbounded()) {
			state.length = nextSplit == -1 ? state.tag.length() : nextSplit + 1;
		} else {
			int splitAt = nextBreak(state);
			// With the label at 5, a break at 3 gives 3, while a break at 5 or 8 gives 6, which
			// keeps the label.
			state.length = nextSplit == -1 || splitAt < nextSplit ? splitAt : nextSplit + 1;
		}

		state.addRange(state.index, state.length, 0.0f);
	}
}
