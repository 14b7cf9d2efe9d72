/*
 * Wraps one line with tab-aware fitting: nextBreak measures through computeFitEnd, and layoutUpTo
 * places each tab-separated segment at its stop.
 */
package text.layout.wrap;

import app.text.measure.GlyphRun;
import app.text.measure.TextLine;

/**
 * {@link LineWrapper} that lays out tab-separated segments at their tab
 * stops. Lines whose first tab lies past the line end are left to
 * {@link LineWrapper}.
 */
public class FallbackWrapper extends LineWrapper {
	public FallbackWrapper(TextLine measurer, GlyphRun query) {
		super(measurer, query);
	}

	@Override
	protected final int computeEnd(GlyphRun query) {
		return computeFitEnd(query);
	}

	@Override
	public void advance() {
		int end = state.tag.indexOf(state.label, state.index);

		if (end == -1) {
			end = state.tag.length();
		}

		// A line with no tab at all gives -1 here, so it stays on this path and layoutUpTo adds
		// one range at x 0.
		if (state.tag.indexOf("\t", state.index) > end) {
			super.advance();

			return;
		}

		state.length = Math.min(end + 1, state.tag.length());

		int splitAt = !hasPendingSpan() && !isUnbounded()
				? Math.min(nextBreak(state), state.length) : state.length;

		layoutUpTo(splitAt);
	}
}
