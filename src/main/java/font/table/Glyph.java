/*
 * Holds per-glyph metric data that is read lazily, so each getter calls ensureLoaded before
 * returning a field. For data read from a font file, readFont reads numberOfHMetrics pairs of
 * (unsigned 16-bit position, signed 16-bit mask) into a hint list, then numGlyphs minus
 * numberOfHMetrics FWords into a short array. Embedded glyphs start with an empty hint list and an
 * empty short array. extractData either defers to the base class or, for embedded glyphs, writes
 * the hints and shorts back out in the same order and layout.
 */
package font.table;

public class Glyph extends LazyFontData {

	private HintList hints;
	private short[] shorts;
	private int width;

	Glyph(StateNode node2, long offset, long length, long start) {
		super(node2, offset, length, start);
	}

	Glyph(TableDirectory loca, TrueTypeFont glyf) {
		super(loca, glyf);
	}

	@Override
	final void prepareStream(FontDataReader reader) {
		super.prepareStream(reader);
	}

	public int getWidth() {
		this.ensureLoaded();
		return this.width;
	}

	public HintList getHints() {
		this.ensureLoaded();
		return this.hints;
	}

	public short[] getShorts() {
		this.ensureLoaded();
		return this.shorts;
	}

	@Override
	final void readFont(FontDataReader reader) {
		super.readFont(reader);
		if (!isEmbedded()) {
			// The mask keeps the offset as an unsigned 32-bit value before seeking.
			reader.seek(getOffset() & 0xFFFFFFFFL);
			// Both counts are masked to 16 bits, so they are read as unsigned values from 0 to
			// 65535.
			final int hintCount = getHeader().getHheaTable().getLevel() & 0xFFFF;
			this.hints = new HintList(hintCount);
			for (int hintIndex = 0; hintIndex < hintCount; hintIndex++) {
				int position = reader.readUnsignedShort();
				short mask = reader.readShort();
				this.hints.add(new Hint(position, mask));
			}
			// For example, 300 glyphs with 250 metrics give 50 trailing shorts; a negative result
			// leaves shorts and width unset.
			final int shortCount = (getHeader().getMaxpTable().getNumGlyphs() & 0xFFFF) - (0xFFFF & getHeader().getHheaTable().getLevel());
			if (shortCount >= 0) {
				this.shorts = new short[shortCount];
				int w;
				// The initializer sets width to the last hint's position, or the clampCount value
				// when there are no hints, then resets w to 0 so it can serve as the loop index.
				for (w = (hintCount > 0) ? this.hints.get(hintCount - 1).position : app.collect.Types.clampCount(0, 9), this.width = w, w = 0; w < shortCount; w = w + 1) {
					this.shorts[w] = reader.readFWord();
				}
			}
		} else {
			this.hints = new HintList();
			this.shorts = new short[(0)];
		}
	}

	@Override
	final void extractData(byte[][] buffer, long[] offset, long[] length) {
		if (!isEmbedded()) {
			super.extractData(buffer, offset, length);
		} else {
			BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer temp;
			temp = new BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer();
			// The nested finally blocks dispose the writer before the byte buffer it writes into,
			// even when writing throws.
			try {
				BinaryWriter rawData;
				rawData = new BinaryWriter(temp, true);
				try {
					for (int index = 0; index < this.hints.size(); index++) {
						Hint value = this.hints.get(index).copy();
						// Each hint is written as position then mask, matching the order readFont
						// reads them.
						rawData.writeUInt16Masked(value.position);
						rawData.writeShort(value.mask);
					}
					short[] tempArray = this.shorts;
					for (int index = 0, cnt = tempArray.length; index < cnt; index++) {
						rawData.writeShortValue(tempArray[index]);
					}
					LazyFontData.copyFontData(rawData, temp, buffer, offset, length);
				} finally {
					rawData.dispose();
				}
			} finally {
				temp.dispose();
			}
		}
	}

	/**
	 * Stores copies of the hints handed to add, so later changes to a caller's Hint do not reach
	 * the list; get returns the stored instance.
	 */
	public static class HintList {

		private app.collections.generic.GrowableList<Hint> items;

		HintList() {
			this.items = new app.collections.generic.GrowableList<Hint>();
		}

		HintList(int capacity) {
			this.items = new app.collections.generic.GrowableList<Hint>(capacity);
		}

		final void add(Hint value) {
			this.items.append(value.copy());
		}

		public int size() {
			return this.items.size();
		}

		public Hint get(int index) {
			return this.items.getAt(index);
		}
	}

	public static class Hint extends app.collect.Ref<Hint> {

		public short mask;
		public int position;

		public Hint() {
		}

		Hint(int position, short mask) {
			this.mask = mask;
			this.position = position;
		}

		@Override
		public Hint copy() {
			Hint instance = new Hint();
			this.copyTo(instance);
			return instance;
		}

		/**
		 * Copies only position and mask, the same two fields equals compares.
		 */
		public void copyTo(Hint destination) {
			destination.position = this.position;
			destination.mask = this.mask;
		}

		@Override
		public Object clone() {
			return this.copy();
		}

		@Override
		public boolean equals(Object obj) {
			if (app.arrays.ObjectHelper.referenceEquals(null, obj)) {
				return false;
			}
			if (app.arrays.ObjectHelper.referenceEquals(this, obj)) {
				return true;
			}
			if (!(obj instanceof Hint)) {
				return false;
			}
			Hint typedObj = (Hint) obj;
			return typedObj.position == this.position && typedObj.mask == this.mask;
		}
	}
}
