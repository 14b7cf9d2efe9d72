/*
 * The image attributes of one draw call. It holds a wrap mode with its border colour (brush) and
 * clamp flag, and for each adjust type (0 default, 1 bitmap, 2 brush, 3 pen, 4 text) a ChannelSpec
 * of colour effects and a Frame of channel scaling and colour remapping. A slot that was never set
 * stays null, and the drawing code then skips its effects. deepClone copies every slot, so a
 * clone can be changed without touching the original.
 */
package app.image.metafile;

import app.canvas.ArgbColor;
import app.core.metafile.ColorMatrix;
import app.core.metafile.ColorSlot;

public final class DrawContext {
	// One slot for each adjust type, 0 (default) to 4 (text).
	private static final int TYPE_COUNT = 5;

	/**
	 * The colour drawn around the image when the wrap mode is 4 (clamp); null when none was given.
	 */
	public ArgbColor brush;
	/**
	 * Starts as 4 (clamp), the same mode that TextureBrush picks for a draw context.
	 */
	public int wrapMode = 4;
	private boolean clamp;
	private ChannelSpec[] channels = new ChannelSpec[TYPE_COUNT];
	private Frame[] frames = new Frame[TYPE_COUNT];

	// Sets the wrap mode alone; the border colour and the clamp flag are cleared.
	public final void setMode(int mode) {
		this.setFontInfo(mode, null, false);
	}

	// Sets the wrap mode, the border colour and whether the source is clamped to the image.
	public final void setFontInfo(int mode, ArgbColor color, boolean clamp) {
		this.wrapMode = mode;
		this.brush = color;
		this.clamp = clamp;
	}

	public final boolean hasClip() {
		return this.clamp;
	}

	/**
	 * Sets the colour-key range of the default adjust type: pixels whose channels all lie between
	 * low and high are made transparent. low is kept as the secondary colour, high as the primary.
	 */
	public final void setColorKey(ArgbColor low, ArgbColor high) {
		ChannelSpec channel = this.channels[0];
		if (channel == null) {
			channel = new ChannelSpec();
			this.channels[0] = channel;
		}
		channel.secondary = low;
		channel.primary = high;
	}

	// Takes a mask's colour pair as the colour key, low first.
	public final void combine(ArgbColor low, ArgbColor high) {
		this.setColorKey(low, high);
	}

	/**
	 * Sets the colour remap table of the default adjust type: each slot replaces its from colour
	 * with its to colour.
	 */
	public final void setRemapTable(ColorSlot[] map) {
		this.channelOf(0).slots = map;
	}

	/**
	 * Sets the colour matrix of one adjust type with the given mode (0 every pixel, 1 leaves gray
	 * pixels alone). The matrix comes in the 5x5 layout where row i holds the factors of input
	 * channel i (red, green, blue, alpha) for each output channel and row 4 holds the offsets.
	 */
	public final void setColorMatrix(float[][] matrix, int mode, int type) {
		float[] values = new float[20];
		for (int out = 0; out < 4; out++) {
			for (int in = 0; in < 5; in++) {
				values[out * 5 + in] = matrix[in][out];
			}
		}
		ChannelSpec channel = this.channelOf(type);
		channel.mainMatrix = new ColorMatrix(values);
		channel.matrixMode = mode;
	}

	private ChannelSpec channelOf(int type) {
		if (this.channels[type] == null) {
			this.channels[type] = new ChannelSpec();
		}
		return this.channels[type];
	}

	// Returns the colour effects of one adjust type, or null when none were set.
	public final ChannelSpec getChannel(int type) {
		return this.channels[type];
	}

	// Returns the scaling and remapping of one adjust type, or null when none were set.
	public final Frame getFrame(int type) {
		return this.frames[type];
	}

	public final DrawContext deepClone() {
		DrawContext copy = new DrawContext();
		copy.brush = this.brush != null ? this.brush.duplicate() : null;
		copy.wrapMode = this.wrapMode;
		copy.clamp = this.clamp;
		for (int i = 0; i < TYPE_COUNT; i++) {
			copy.channels[i] = this.channels[i] != null ? this.channels[i].copy() : null;
			copy.frames[i] = this.frames[i] != null ? this.frames[i].copy() : null;
		}
		return copy;
	}

	// Drops every stored effect; the wrap settings stay.
	public final void dispose() {
		this.channels = new ChannelSpec[TYPE_COUNT];
		this.frames = new Frame[TYPE_COUNT];
	}

	/**
	 * The colour effects of one adjust type. A colour key is set only when primary (high) and
	 * secondary (low) are both non-empty colours.
	 */
	public static final class ChannelSpec {
		// Colours replaced by other colours, matched exactly.
		public ColorSlot[] slots;
		// The gamma; 0 means none.
		public float level;
		public ArgbColor primary = ArgbColor.EMPTY.duplicate();
		public ArgbColor secondary = ArgbColor.EMPTY.duplicate();
		public ColorMatrix mainMatrix;
		// Used for gray pixels when matrixMode is neither 0 nor 1.
		public ColorMatrix altMatrix;
		public int matrixMode;
		// The threshold flag, with the threshold in shift.
		public boolean inverted;
		// The CMYK output-channel flag, with the channel (0 cyan to 3 black) in grayMode and an
		// optional colour profile file in profilePath.
		public boolean swapped;
		public float shift;
		public int grayMode;
		public String profilePath;

		// Copies the arrays and colours; the matrices are shared.
		final ChannelSpec copy() {
			ChannelSpec copy = new ChannelSpec();
			copy.slots = this.slots != null ? this.slots.clone() : null;
			copy.level = this.level;
			copy.primary = this.primary != null ? this.primary.duplicate() : null;
			copy.secondary = this.secondary != null ? this.secondary.duplicate() : null;
			copy.mainMatrix = this.mainMatrix;
			copy.altMatrix = this.altMatrix;
			copy.matrixMode = this.matrixMode;
			copy.inverted = this.inverted;
			copy.swapped = this.swapped;
			copy.shift = this.shift;
			copy.grayMode = this.grayMode;
			copy.profilePath = this.profilePath;
			return copy;
		}
	}

	/**
	 * The channel scaling and offsets (effects) and the colour map of one adjust type.
	 */
	public static final class Frame {
		public ColorAdjust effects;
		public ColorMapEntry[] colorMap;

		// ColorAdjust and ColorMapEntry are immutable, so copying the array is enough.
		final Frame copy() {
			Frame copy = new Frame();
			copy.effects = this.effects;
			copy.colorMap = this.colorMap != null ? this.colorMap.clone() : null;
			return copy;
		}
	}
}
