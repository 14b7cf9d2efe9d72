/*
 * Holds the 'maxp' table: one Fixed version and fourteen 16-bit values. They are filled either with
 * fixed defaults when the table is built for a font, or from the stream by prepareStream. When the
 * table is embedded, extractData writes the values back in exactly the order prepareStream reads
 * them, so a table that was read round-trips. Otherwise the base class handles the bytes.
 */
package font.table;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;

public class OS2Table extends LazyFontData {
	private int numGlyphs;
	private float version;
	private int maxZones;
	private int maxContours;
	private int maxPoints;
	private int maxFunctionDefs;
	private int maxInstructionDefs;
	private int maxSizeOfInstructions;

	private int maxTwilightPoints;
	private int maxStackElements;

	private int maxStorage;
	private int maxCompositePoints;
	private int maxCompositeContours;
	private int maxComponentElements;
	private int maxComponentDepth;

	OS2Table(StateNode parent, long offset, long length, long originalOffset) {
		super(parent, offset, length, originalOffset);
	}

	/**
	 * Defaults for a table built from scratch; numGlyphs stays 0 until setNumGlyphs is called.
	 */
	OS2Table(TableDirectory associatedFont, TrueTypeFont referenceFont) {
		super(associatedFont, referenceFont);
		version = 1;
		maxZones = 2;
		maxContours = 1024;
		maxPoints = 4096;
		maxFunctionDefs = 255;
		maxInstructionDefs = 255;
		maxSizeOfInstructions = 8192;
		maxTwilightPoints = 16;
		maxStackElements = 4096;
		maxStorage = 255;
		maxCompositePoints = 255;
		maxCompositeContours = 255;
		maxComponentElements = 255;
		maxComponentDepth = 30;
	}

	/**
	 * Writes maxSizeOfInstructions, the field getMaxSizeOfInstructions reads.
	 */
	public void setMaxSizeOfInstructions(int value) {
		maxSizeOfInstructions = value;
	}

	/**
	 * Stored in maxFunctionDefs, which getMaxFunctionDefs returns.
	 */
	public void setMaxFunctionDefs(int value) {
		this.maxFunctionDefs = value;
	}

	@Override
	final void prepareStream(FontDataReader reader) {
		// The mask keeps only the low 32 bits of the offset, as a non-negative position.
		reader.seek(getOffset() & 0xFFFFFFFFL);
		// The order here is the table layout: one Fixed, then fourteen unsigned shorts.
		// extractData must write the same sequence or the fields shift.
		version = reader.readFixed();
		numGlyphs = reader.readUnsignedShort();
		maxPoints = reader.readUnsignedShort();
		maxContours = reader.readUnsignedShort();
		maxCompositePoints = reader.readUnsignedShort();
		maxCompositeContours = reader.readUnsignedShort();
		maxZones = reader.readUnsignedShort();
		maxTwilightPoints = reader.readUnsignedShort();
		maxStorage = reader.readUnsignedShort();
		maxFunctionDefs = reader.readUnsignedShort();
		maxInstructionDefs = reader.readUnsignedShort();
		maxStackElements = reader.readUnsignedShort();
		maxSizeOfInstructions = reader.readUnsignedShort();
		maxComponentElements = reader.readUnsignedShort();
		maxComponentDepth = reader.readUnsignedShort();
		super.prepareStream(reader);
	}

	public int getMaxFunctionDefs() {
		return maxFunctionDefs;
	}

	public int getMaxInstructionDefs() {
		return maxInstructionDefs;
	}

	public int getMaxSizeOfInstructions() {
		return maxSizeOfInstructions;
	}

	public void setNumGlyphs(int value) {
		numGlyphs = value;

	}

	public int getMaxTwilightPoints() {
		return maxTwilightPoints;
	}

	public int getNumGlyphs() {
		return numGlyphs;
	}

	public int getMaxStorage() {
		return maxStorage;
	}

	public void setMaxTwilightPoints(int value) {
		this.maxTwilightPoints = value;
	}

	public int getMaxStackElements() {
		return maxStackElements;
	}

	/**
	 * Stored in maxInstructionDefs, which getMaxInstructionDefs returns.
	 */
	public void setMaxInstructionDefs(int value) {
		this.maxInstructionDefs = value;
	}

	public void setMaxStorage(int value) {
		maxStorage = value;
	}

	public void setMaxStackElements(int value) {
		maxStackElements = value;
	}

	@Override
	final void extractData(byte[][] usedGlyphSourceContentsMap, long[] newTableOffsets, long[] newTableLengths) {
		// Tables that are not embedded leave all copying to the base class.
		if(!isEmbedded()) {
			super.extractData(usedGlyphSourceContentsMap, newTableOffsets, newTableLengths);
			return;
		}
		ByteArrayBuffer memory = new ByteArrayBuffer();
		try {
			// The table is first assembled in a memory buffer, then passed with the output offset
			// and length arrays to copyFontData.
			BinaryWriter writer = new BinaryWriter(memory, true);
			try {
				writer.writeFixed(version);
				writer.writeUInt16Masked(numGlyphs);
				writer.writeUInt16Masked(maxPoints);
				writer.writeUInt16Masked(maxContours);
				writer.writeUInt16Masked(maxCompositePoints);
				writer.writeUInt16Masked(maxCompositeContours);
				writer.writeUInt16Masked(maxZones);
				writer.writeUInt16Masked(maxTwilightPoints);
				writer.writeUInt16Masked(maxStorage);
				writer.writeUInt16Masked(maxFunctionDefs);
				writer.writeUInt16Masked(maxInstructionDefs);
				writer.writeUInt16Masked(maxStackElements);
				writer.writeUInt16Masked(maxSizeOfInstructions);
				writer.writeUInt16Masked(maxComponentElements);
				writer.writeUInt16Masked(maxComponentDepth);
				copyFontData(writer, memory, usedGlyphSourceContentsMap, newTableOffsets, newTableLengths);
			} finally {
				// The writer is disposed before the buffer it writes into, and both are disposed
				// even when writing throws.
				writer.dispose();
			}
		} finally {
			memory.dispose();
		}
	}

}
