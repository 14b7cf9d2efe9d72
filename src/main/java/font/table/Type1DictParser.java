/*
 * Applies font dictionary keys to a FontState. writeName looks the name up in DICT_KEYS and pops
 * that key's operands from the inherited stack into fontRecord, so the operands must be pushed
 * before the name arrives. When emitOps is set, charset, Encoding, CharStrings, Private, FDArray
 * and FDSelect also append a 5-byte integer and their operator to writer and set modified.
 * buffer() exposes that writer, and isClosed reports modified, which setClosed can overwrite.
 */
package font.table;

import app.arrays.ConvertUtil;
import app.arrays.SystemArray;
import app.collections.generic.GrowableList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import app.collect.StringIndex;

final class Type1DictParser extends DelegatingFontSource implements OutputHolder {

	public Type1DictParser(StreamHandler operand, FontState font, boolean registerAsOperand) {
		super(operand);

		this.fontRecord = font;
		this.writer = new ByteArrayBuffer();
		new GrowableList<>();
		// registerAsOperand decides whether the offset keys are also re-encoded into writer.
		this.emitOps = registerAsOperand;
	}

	/**
	 * Returns the live buffer, so callers see bytes appended by later writeName calls.
	 */
	@Override public final ByteArrayBuffer buffer() {
		return this.writer;
	}

	@Override public final void setClosed(boolean isClosed) {
		this.modified = isClosed;
	}

	@Override public final void writeName(String val) {
		// The index is the name's position in DICT_KEYS; an index matching no case, such as 0x18
		// for BaseFontBlend, pops nothing.
		switch (DICT_KEYS.indexOf(val)) {
			// Scalar keys pop one operand and truncate it toward zero into a long, so 12.9 is
			// stored as 12.
			case 0x00:	{	this.fontRecord.version =			(long)this.getStack().popDouble(); break; }	//version
			case 0x01:	{	this.fontRecord.notice =			(long)this.getStack().popDouble(); break; }	//Notice
			case 0x02:	{	this.fontRecord.fullName =			(long)this.getStack().popDouble(); break; } //FullName
			case 0x03:	{	this.fontRecord.familyName =		(long)this.getStack().popDouble(); break; }	//FamilyName
			case 0x04:	{	this.fontRecord.weight =			(long)this.getStack().popDouble(); break; }	//Weight
			case 0x05:	{	//FontBBox - the operands come in reverse order
				// The last operand pushed is popped first, so operands 0 -200 1000 900 give
				// BoundingBox(0, -200, 1000, 900).
				final double v4 = this.getStack().popDouble();
				final double v3 = this.getStack().popDouble();
				final double v2 = this.getStack().popDouble();
				final double v1 = this.getStack().popDouble();
				this.fontRecord.fontBBox = new BoundingBox(v1, v2, v3, v4);
				break; }
			case 0x06:	{	this.fontRecord.uniqueId =			(long)this.getStack().popDouble(); break; } //UniqueID
			case 0x07: {	//XUID - filled from the last element
				// The array takes the size of the whole stack, so XUID consumes every operand
				// present. Filling from the end restores push order, so a stack of 1 2 3 gives {1,
				// 2, 3}.
				this.fontRecord.xuid = new double[this.getStack().size()];
				for (int i = SystemArray.wrapVector(this.fontRecord.xuid).getTotalLength() - 1; i >= 0; --i)
					this.fontRecord.xuid[i] = this.getStack().popDouble();
				break;
			}
			case 0x08: {	//charset
				final double value = this.getStack().popDouble();
				this.fontRecord.charset = (long) value;

				if (this.emitOps) {
					// The operand goes first and the operator byte after it; only the first 5
					// bytes of encodeInt's result are written.
					byte[] offsetBuf = CffDictReader.encodeInt((int) value);
					this.writer.write(offsetBuf, 0, 5);

					this.writer.writeByte((byte) 15); // 15	-	charset
					// Marks that writer has gained bytes; isClosed then reports true until
					// setClosed changes it.
					this.modified = true;
				}
				break;
			}
			case 0x09: {	//Encoding
				final double value = this.getStack().popDouble();
				this.fontRecord.encoding = (long) value;

				if (this.emitOps) {
					byte[] offsetBuf = CffDictReader.encodeInt((int) value);
					this.writer.write(offsetBuf, 0, 5);

					this.writer.writeByte((byte) 16); // 16	-	encoding
					this.modified = true;
				}
				break;
			}
			case 0x0a: {	//CharStrings
				final double value = this.getStack().popDouble();
				this.fontRecord.charStrings = (long) value;

				if (this.emitOps) {
					byte[] offsetBuf = CffDictReader.encodeInt((int) value);
					this.writer.write(offsetBuf, 0, 5);

					this.writer.writeByte((byte) 17); // 17	-	charstrings
					this.modified = true;
				}
				break;
			}
			case 0x0b: {	//Private - size, then offset
				// Operands come as size then offset, so offset pops first: 300 4000 gives size 300
				// and offset 4000.
				final double offset = this.getStack().popDouble();
				final double size = this.getStack().popDouble();
				this.fontRecord.privateOffset = (long) offset;
				// The size keeps only its low 32 bits, so -1 would be stored as 4294967295.
				this.fontRecord.privateSize = (long) size & 0xffffffffL;


				if (this.emitOps) {
					// The emitted operand is the size; the offset is only stored in fontRecord.
					byte[] offsetBuf = CffDictReader.encodeInt((int) size);
					this.writer.write(offsetBuf, 0, 5);

					this.writer.writeByte((byte) 18); // 18	-	private
					this.modified = true;
				}

				break;
			}
			case 0x0c:	{	this.fontRecord.copyright =			(long)this.getStack().popDouble(); break; }	//Copyright
			// This flag is converted with ConvertUtil.toBoolean instead of being truncated.
			case 0x0d:	{	this.fontRecord.isFixedPitch =		ConvertUtil.toBoolean(this.getStack().popDouble()); break; }	//isFixedPitch
			case 0x0e:	{	this.fontRecord.italicAngle =		(long)this.getStack().popDouble(); break; }	//ItalicAngle
			case 0x0f:	{	this.fontRecord.underlinePosition =	(long)this.getStack().popDouble(); break; }	//UnderlinePosition
			case 0x10:	{	this.fontRecord.underlineThickness =(long)this.getStack().popDouble(); break; }	//UnderlineThickness
			// PaintType and CharstringType are truncated into int fields rather than long.
			case 0x11:	{	this.fontRecord.paintType =			(int)this.getStack().popDouble(); break; }	//PaintType
			case 0x12:	{	this.fontRecord.charstringType =	(int)this.getStack().popDouble(); break; }	//CharstringType
			case 0x13:	{	//FontMatrix - the operands come in reverse order
				// Six operands are popped, last pushed first, so 0.001 0 0 0.001 0 0 builds the
				// matrix array in that same order.
				final double m5 = this.getStack().popDouble();
				final double m4 = this.getStack().popDouble();
				final double m3 = this.getStack().popDouble();
				final double m2 = this.getStack().popDouble();
				final double m1 = this.getStack().popDouble();
				final double m0 = this.getStack().popDouble();
				this.fontRecord.fontMatrix = new AffineMatrix(new double[]{m0, m1, m2, m3, m4, m5});
				break; }

			case 0x14:	{	this.fontRecord.strokeWidth =		(long)this.getStack().popDouble(); break; }	//StrokeWidth
			case 0x15:	{ 	this.fontRecord.copyright =			(long)this.getStack().popDouble(); break; }	//SyntheticBase
			case 0x16:	{ 	this.fontRecord.postScript =		(long)this.getStack().popDouble(); break; } //PostScript
			case 0x17:	{	this.fontRecord.baseFontName =		(long)this.getStack().popDouble(); break; } //BaseFontName

			case 0x19:	{	//ROS - Registry-Ordering-Supplement
							// The operands are pushed as registry, ordering, supplement, so the
							// supplement pops first. It keeps its low 32 bits, and hasRos records
							// that ROS was seen.
							double ros0 = this.getStack().popDouble();
							double ros1 = this.getStack().popDouble();
							double ros2 = this.getStack().popDouble();
							this.fontRecord.rosRegistry = (long)ros2;
							this.fontRecord.rosOrdering = (long)ros1;
							this.fontRecord.rosSupplement = (long)ros0 & 0xffffffffL;
							this.fontRecord.hasRos = true;
							
						break; }
			case 0x1a:	{	this.fontRecord.cidFontVersion =	(long)this.getStack().popDouble(); break; }	//CIDFontVersion
			case 0x1b:	{	this.fontRecord.cidFontRevision =	(long)this.getStack().popDouble(); break; }	//CIDFontRevision
			case 0x1c:	{	this.fontRecord.cidFontType =		(long)this.getStack().popDouble(); break; }	//CIDFontType
			case 0x1d:	{	this.fontRecord.cidCount =			(long)this.getStack().popDouble(); break; } //CIDCount
			case 0x1e: 	{	this.fontRecord.uidBase =			(long)this.getStack().popDouble(); break; }	//UIDBase
			case 0x1f: {	//FDArray
				final double value = this.getStack().popDouble();
				this.fontRecord.fdArray = (long) value;

				if (this.emitOps) {
					byte[] offsetBuf = CffDictReader.encodeInt((int) value);
					this.writer.write(offsetBuf, 0, 5);

					// FDArray and FDSelect use a two-byte operator: escape 12, then 36 or 37.
					this.writer.writeByte((byte) 12); // 12 36	-	fdarray
					this.writer.writeByte((byte) 36);
					this.modified = true;
				}
				break;
			}
			case 0x20:{	//FDSelect
				final double value = this.getStack().popDouble();
				this.fontRecord.fdSelect = (long) value;

				if (this.emitOps) {
					byte[] offsetBuf = CffDictReader.encodeInt((int) value);
					this.writer.write(offsetBuf, 0, 5);

					this.writer.writeByte((byte) 12); // 12 37	-	fdselect
					this.writer.writeByte((byte) 37);
					this.modified = true;
				}
				break;
			}
			case 0x21:	{	this.fontRecord.fontName =			(long)this.getStack().popDouble(); break; }	//FontName
		}


	}

	@Override public final boolean isClosed() {
		return this.modified;
	}

	public final void setGlyphSink(TableMarker sink) {
		this.glyphSink = sink;
	}




	private TableMarker glyphSink;
	private FontState fontRecord;
	/**
	 * Receives the re-encoded operands; buffer() returns this same object.
	 */
	private ByteArrayBuffer writer;
	private boolean emitOps;
	/**
	 * Set by writeName when writer gains bytes, and by setClosed.
	 */
	private boolean modified;





	/**
	 * A name's position here is its case value in writeName, so inserting a name shifts every
	 * later case.
	 */
	private static final StringIndex DICT_KEYS =
			new StringIndex(
					"version",			//0x00
					"Notice",			//0x01
					"FullName",			//0x02
					"FamilyName",		//0x03
					"Weight",			//0x04
					"FontBBox",			//0x05
					"UniqueID",			//0x06
					"XUID",				//0x07
					"charset",			//0x08
					"Encoding",			//0x09
					"CharStrings",		//0x0A
					"Private",			//0x0B
					"Copyright",		//0x0C
					"isFixedPitch",		//0x0D
					"ItalicAngle",		//0x0E
					"UnderlinePosition",//0x0F
					"UnderlineThickness",//0x10
					"PaintType",		//0x11
					"CharstringType",	//0x12
					"FontMatrix",		//0x13
					"StrokeWidth",		//0x14
					"SyntheticBase",	//0x15
					"PostScript",		//0x16
					"BaseFontName",		//0x17
					"BaseFontBlend",	//0x18
					"ROS",				//0x19
					"CIDFontVersion",	//0x1a
					"CIDFontRevision",	//0x1b
					"CIDFontType",		//0x1c
					"CIDCount",			//0x1d
					"UIDBase",			//0x1e
					"FDArray",			//0x1f
					"FDSelect",			//0x20
					"FontName"			//0x21
			)
			;


}
