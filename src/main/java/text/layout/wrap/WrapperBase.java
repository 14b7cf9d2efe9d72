/*
 * Holds the measuring the wrappers share. The constructor fixes lineWidth once from state.descent,
 * and subclasses choose computeEnd. nextBreak walks that fit back to a break character, and then
 * layoutUpTo or a direct addRange records the span. Every advance call reads and changes the
 * shared state.
 */
package text.layout.wrap;

import app.array2.CharCaseTables;
import app.text.measure.GlyphRun;
import app.text.measure.LineAdvancer;
import app.text.measure.TextLine;

public abstract class WrapperBase implements LineAdvancer {
	private TextLine measurer;
	protected GlyphRun state;
	/**
	 * This is the width limit used by every fit. It is assigned only in the constructor.
	 */
	private float lineWidth = -1.0f;

	protected WrapperBase(TextLine measurer, GlyphRun query) {
		this.measurer = measurer;
		state = query;

		// The line is at least as wide as the widest single character.
		lineWidth = isUnbounded() ? Integer.MAX_VALUE :
			Math.max(measurer.fitCharsToWidth(query.descent), maxSegmentWidth(query));
	}

	/**
	 * Returns the x of tab stop number tabsSeen, which is spacing plus widths[0..tabsSeen]. With
	 * widths {10, 20}, spacing 5 and tabsSeen 3 it gives 5+10+20+20+20 = 75.
	 */
	private static float accumulateWidth(GlyphRun query, int tabsSeen) {
		float width = query.spacing;

		// Past the end of the table the last tab width repeats.
		for (int i = 0; i <= tabsSeen; i++) {
			width += i >= query.widths.length
					? query.widths[query.widths.length - 1]
					: query.widths[i];
		}

		return width;
	}

	private float maxSegmentWidth(GlyphRun query) {
		float maxWidth = 0.0f;

		for (int i = 0, l = query.tag.length(); i < l; i++) {
			maxWidth = Math.max(maxWidth, this.measurer.getCharX(i, i + 1));
		}

		return maxWidth;
	}

	private int findOffset(int segmentStart, float xBaseOffset, float maxX) {
		return measurer.getHitIndex(segmentStart, maxX - xBaseOffset);
	}

	/**
	 * Adds one range per non-empty segment before end. After each tab, xOffset moves to the later
	 * of the tab stop and the segment's right edge, so a segment wider than its stop pushes the
	 * next one right.
	 */
	protected final void layoutUpTo(int end) {
		int tabPos = state.index;
		int hit = state.tag.indexOf("\t", tabPos);
		float xOffset = 0.0f;
		int tabsBefore = 0;

		while (hit != -1 && hit < end) {
			if (tabPos < hit) {
				state.addRange(tabPos, hit, xOffset);
				xOffset = Math.max(accumulateWidth(state, tabsBefore),
						xOffset + measurer.getCharX(tabPos, hit));
			} else {
				// Consecutive tabs add no range and only jump to the next stop.
				xOffset = Math.max(accumulateWidth(state, tabsBefore), xOffset);
			}

			tabPos = hit + 1;
			hit = state.tag.indexOf("\t", tabPos);
			tabsBefore++;
		}

		if (tabPos < end) {
			state.addRange(tabPos, end, xOffset);
		}
	}

	/**
	 * Take "ab cd" from index 0 with tentative 4: the scan stops after the space and returns 3.
	 * With tentative 2 on the space itself, the break character is skipped and it also returns 3.
	 * If no break character is found, breakPos falls to query.index and tentative is used.
	 */
	protected final int nextBreak(GlyphRun query) {
		int tentative = computeEnd(query);

		if (tentative >= query.tag.length()) {
			return tentative;
		}

		if (!measurer.hasRoomFor(true)) {
			return tentative;
		}

		int breakPos = tentative;

		// Back up to just after the previous break character.
		if (!((state.font != null) && state.font.isVertical())
			&& !CharCaseTables.isBreakChar(query.tag.charAt(tentative))) {
			for (int i = tentative; i > query.index; i--) {
				if (CharCaseTables.isBreakChar(query.tag.charAt(i - 1))) {
					breakPos = i;

					break;
				}

				breakPos = i - 1;
			}
		}

		breakPos = breakPos > query.index ? breakPos : tentative;

		return CharCaseTables.isBreakChar(query.tag.charAt(breakPos)) ? breakPos + 1 : breakPos;
	}

	/**
	 * Any of these descent values means there is no width limit, so callers skip the break search.
	 */
	protected final boolean isUnbounded() {
		return this.state.descent == 0.0f || Float.isNaN(this.state.descent)
				|| Float.isInfinite(this.state.descent) || this.state.descent == Integer.MAX_VALUE;
	}

	protected abstract int computeEnd(GlyphRun query);

	protected final boolean hasPendingSpan() {
		return (state.font != null) && state.font.isNoFallback();
	}

	/**
	 * Walks the tab segments up to the label while tracking x. It stops inside an overflowing
	 * segment through getHitIndex, or just after a tab whose stop lies past maxX.
	 */
	protected final int computeFitEnd(GlyphRun query) {
		int suffixIndex = query.tag.indexOf(query.label, query.index);
		suffixIndex = suffixIndex != -1 ? suffixIndex : query.tag.length();

		float offsets = 0.0f;
		int tabsSum = 0;
		int tabPos = query.index;
		float maxX = lineWidth;
		int hit = query.tag.indexOf("\t", tabPos);
		int hitOffset;

		while (true) {
			if (hit == -1 || hit >= suffixIndex) {
				hitOffset = findOffset(tabPos, offsets, maxX);

				break;
			}

			if (hit == tabPos) {
				offsets = Math.max(offsets, accumulateWidth(query, tabsSum));
				tabsSum++;
			} else {
				float measured = measurer.getCharX(tabPos, hit) + offsets;

				if (measured > maxX) {
					hitOffset = findOffset(tabPos, offsets, maxX);

					break;
				}

				offsets = Math.max(measured, accumulateWidth(query, tabsSum));
				tabsSum++;
			}

			if (offsets > maxX) {
				hitOffset = hit + 1;

				break;
			}

			tabPos = hit + 1;
			hit = query.tag.indexOf("\t", tabPos);
		}

		return hitOffset;
	}

	protected final int maxFitIndex(GlyphRun query) {
		return measurer.getHitIndex(query.index, lineWidth);
	}
}
