/*
 * Keeps a bounding rectangle and a list of rectangles read from one of two record layouts.
 * readRegions takes a count followed by that many rectangles, while readRegionsCompact takes
 * entries of byte pairs that each become a rectangle. Both clear the list first, so a second read
 * replaces the first.
 */
package app.codec.region;

import app.collections2.ResizableList;
import app.canvas.FloatRect;
import app.arrays.TypeUtil;

class RegionMap implements Indexed {

	private int value;
	private FloatRect template;

	private final ResizableList<FloatRect> regions;

	@Override
	 public final void setIndex(final int value) {
		this.value = value;
	}

	RegionMap() {
		template = FloatRect.DEFAULT.copyRect();
		regions = new ResizableList<>();
	}

	final void readRegions(final MetafileDataReader reader) {
		/* skip unused header fields */
		reader.readInt32();
		reader.readInt32();

		final int count = reader.readInt32();

		/* skip unused header field */
		reader.readInt32();

		final FloatRect rec = reader.readRectF();
		// Copies into the existing template, so a reference taken from getTemplate stays current.
		rec.copyInto(this.template);

		this.regions.clear();
		// A count of zero or less adds nothing.
		for (var j = 0; j < count; j++) {
			final FloatRect rect = reader.readRectF();
			this.regions.addItem(rect);
		}
    }

	final void readRegionsCompact(final WmfRecordReader reader) {
		/* skip unused header fields */
		reader.readInt16();

		reader.readInt16();

		reader.readInt32();

		reader.readInt16();

		final var count = reader.readInt16();

		reader.readInt16();

		final var rect = reader.readBounds();

		rect.copyInto(this.template);

		this.regions.clear();

		for (var j = 0; j < count; j++) {
			final var rows = TypeUtil.takeBits(reader.readByte(), 8);
			final var columns1 = reader.readByte();
			final var columns2 = reader.readByte();

			for (var i = 0; i < rows; i++) {
				final var start = reader.readByte();
				final var end = reader.readByte();
				// Width and height are differences: end minus start, and columns2 minus columns1.
				final var rectangle = new FloatRect(TypeUtil.takeBits(start, 8), TypeUtil.takeBits(columns1, 8), TypeUtil.takeBits(end, 8) - TypeUtil.takeBits(start, 8), TypeUtil.takeBits(columns2, 8) - TypeUtil.takeBits(columns1, 8));
				this.regions.addItem(rectangle);
			}

			/* skip the trailing byte */
			reader.readByte();
		}
    }

	/**
	 * Returns the live list, which each read clears and refills.
	 */
	final ResizableList<FloatRect> getRegions() {
		return this.regions;
	}

	final FloatRect getTemplate() {
		return this.template;
	}

	@Override
	public final int getKind() {
		return 4;
	}

	@Override
	final public int getIndex() {
		return this.value;
	}
}
