/*
 * Groups a DefaultCodecSettings, a PngEncoder and a dirty flag; all three start null or false and
 * change only through the setters.
 */
package app.calendar.core;

import app.codec.state.DefaultCodecSettings;
import app.render.png.PngEncoder;

public class Slot {

	private DefaultCodecSettings node;
	private boolean dirty;
	private PngEncoder alt;

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public void setNode(DefaultCodecSettings node) {
		this.node = node;
	}

	public void setAlt(PngEncoder alt) {
		this.alt = alt;
	}

	public DefaultCodecSettings getDefaultSettings() {
		return node;
	}

	public PngEncoder getPngEncoder() {
		return alt;
	}

}
