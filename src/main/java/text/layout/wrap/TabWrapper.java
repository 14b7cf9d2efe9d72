/*
 * Tab-aware variant of SpaceWrapper: the fit comes from computeFitEnd, and layoutUpTo splits the
 * chosen span at tabs.
 */
package text.layout.wrap;

import app.text.measure.GlyphRun;
import app.text.measure.TextLine;

/**
 * {@link SpaceWrapper} that lays out tab-separated segments at their tab
 * stops. Lines whose first tab lies past the line end are left to
 * {@link SpaceWrapper}.
 */
public class TabWrapper extends SpaceWrapper {
	public TabWrapper(TextLine measurer, GlyphRun query) {
		super(measurer, query);
	}

	@Override
	protected final int computeEnd(GlyphRun query) {
		return computeFitEnd(query);
	}

	@Override
	public void advance() {
		int nextSplit = state.tag.indexOf(state.label, state.index);
		int end = nextSplit != -1 ? nextSplit : state.tag.length();

		// With no tab, indexOf returns -1, so the line is still laid out here as one segment.
		if (state.tag.indexOf("\t", state.index) > end) {
			super.advance();

			return;
		}

		if (isUnbounded()) {
			state.length = Math.min(end + 1, state.tag.length());
		} else {
			int splitAt = nextBreak(state);
			// state.length is the smallest of the break, one past the label and the tag length. A
			// break at 8 with the label at 5 gives 6.
			state.length = Math.min(splitAt, end + 1);
			state.length = Math.min(state.length, state.tag.length());
		}

		layoutUpTo(state.length);
	}
}
