/*
 * Saves a pen's custom start and end cap paths so restore() can put them back.
 */
package app.graphics.outline;

import app.geom.path.FillStrokePath;
import app.canvas.Pen;
import psd.error.ArgumentException;

final class DualSlotHolder {
	// 255: custom cap
	public DualSlotHolder(Pen target) {
		// A failing getter leaves its slot null, and restore() then skips that slot.
		if (target.getStartCap() == 255) {
			try {
				this.savedA = target.getCustomStartCap();
			} catch (ArgumentException e) {
				// skip
			}
		}
		if (target.getEndCap() == 255) {
			try {
				this.savedB = target.getCustomEndCap();
			} catch (ArgumentException e) {
				// skip
			}
		}
	}

	/**
	 * Writes back only into slots whose cap code is still 255 on the given pen.
	 */
	public final void restore(Pen target) {
		if (this.savedA != null) {
			if (target.getStartCap() == 255) {
				target.setCustomStartCap(this.savedA);
			}
		}
		if (this.savedB != null) {
			if (target.getEndCap() == 255) {
				target.setCustomEndCap(this.savedB);
			}
		}
	}

	private FillStrokePath savedA;
	private FillStrokePath savedB;
}
