/*
 * Breaks a line without tab handling. The fit is maxFitIndex from state.index, and a single range
 * at x 0 is added up to the break or the label.
 */
package text.layout.wrap;

import app.text.measure.GlyphRun;
import app.text.measure.TextLine;

public class LineWrapper extends WrapperBase {
	public LineWrapper(TextLine measurer, GlyphRun query) {
		super(measurer, query);
	}

	@Override
	protected int computeEnd(GlyphRun query) {
		return maxFitIndex(query);
	}

	@Override
	public void advance() {
		int nextSplit = state.tag.indexOf(state.label, state.index);
		state.length = nextSplit == -1 ? state.tag.length() : nextSplit + 1;

		int splitAt = !hasPendingSpan() && !isUnbounded()
				? Math.min(nextBreak(state), state.length) : state.length;

		state.addRange(state.index, splitAt, 0.0f);
	}
}
