/*
 * Supplies the EMF+ record type names and codes for EmfPlusRecordType, which registers them as
 * Short-typed mask flags. The codes run consecutively from 0x4001 to 0x403A, so each record type
 * is 0x4000 plus its position in this list, counted from 1. That makes 58 entries.
 */
package zaldalio.enums;

import image.png.util.BitFlags;

final class EmfPlusRecordTypeValues extends BitFlags.MaskFlags {

	EmfPlusRecordTypeValues(Class Enum, Class FlagType){
		// The parent must be set up with the owning class and flag type before any entry is added.
		super(Enum, FlagType);

		// The first code is 0x4000 + 1, and each later entry adds exactly one.
		addEntry("EmfPlusHeader",                    0x4001L);
		addEntry("EmfPlusEndOfFile",                 0x4002L);
		addEntry("EmfPlusComment",                   0x4003L);
		addEntry("EmfPlusGetDC",                     0x4004L);
		addEntry("EmfPlusMultiFormatStart",          0x4005L);
		addEntry("EmfPlusMultiFormatSection",        0x4006L);
		addEntry("EmfPlusMultiFormatEnd",            0x4007L);
		addEntry("EmfPlusObject",                    0x4008L);
		addEntry("EmfPlusClear",                     0x4009L);
		// Hex continues past 9, so the 10th entry is 0x4000 + 10 = 0x400A.
		addEntry("EmfPlusFillRects",                 0x400AL);
		addEntry("EmfPlusDrawRects",                 0x400BL);
		addEntry("EmfPlusFillPolygon",               0x400CL);
		addEntry("EmfPlusDrawLines",                 0x400DL);
		addEntry("EmfPlusFillEllipse",               0x400EL);
		addEntry("EmfPlusDrawEllipse",               0x400FL);
		// The 16th entry carries into the next hex digit: 0x4000 + 16 = 0x4010.
		addEntry("EmfPlusFillPie",                   0x4010L);
		addEntry("EmfPlusDrawPie",                   0x4011L);
		addEntry("EmfPlusDrawArc",                   0x4012L);
		addEntry("EmfPlusFillRegion",                0x4013L);
		addEntry("EmfPlusFillPath",                  0x4014L);
		addEntry("EmfPlusDrawPath",                  0x4015L);
		addEntry("EmfPlusFillClosedCurve",           0x4016L);
		addEntry("EmfPlusDrawClosedCurve",           0x4017L);
		addEntry("EmfPlusDrawCurve",                 0x4018L);
		addEntry("EmfPlusDrawBeziers",               0x4019L);
		// Codes share bits, for example 0x4003 = 0x4001 | 0x4002, so each value must be read as a
		// whole code, never as independent bits.
		addEntry("EmfPlusDrawImage",                 0x401AL);
		addEntry("EmfPlusDrawImagePoints",           0x401BL);
		addEntry("EmfPlusDrawString",                0x401CL);
		addEntry("EmfPlusSetRenderingOrigin",        0x401DL);
		addEntry("EmfPlusSetAntiAliasMode",          0x401EL);
		addEntry("EmfPlusSetTextRenderingHint",      0x401FL);
		addEntry("EmfPlusSetTextContrast",           0x4020L);
		addEntry("EmfPlusSetInterpolationMode",      0x4021L);
		addEntry("EmfPlusSetPixelOffsetMode",        0x4022L);
		addEntry("EmfPlusSetCompositingMode",        0x4023L);
		addEntry("EmfPlusSetCompositingQuality",     0x4024L);
		addEntry("EmfPlusSave",                      0x4025L);
		addEntry("EmfPlusRestore",                   0x4026L);
		addEntry("EmfPlusBeginContainer",            0x4027L);
		addEntry("EmfPlusBeginContainerNoParams",    0x4028L);
		addEntry("EmfPlusEndContainer",              0x4029L);
		// 0x402A is the 42nd entry, and 0x2A is 42.
		addEntry("EmfPlusSetWorldTransform",         0x402AL);
		addEntry("EmfPlusResetWorldTransform",       0x402BL);
		addEntry("EmfPlusMultiplyWorldTransform",    0x402CL);
		addEntry("EmfPlusTranslateWorldTransform",   0x402DL);
		addEntry("EmfPlusScaleWorldTransform",       0x402EL);
		addEntry("EmfPlusRotateWorldTransform",      0x402FL);
		addEntry("EmfPlusSetPageTransform",          0x4030L);
		addEntry("EmfPlusResetClip",                 0x4031L);
		addEntry("EmfPlusSetClipRect",               0x4032L);
		addEntry("EmfPlusSetClipPath",               0x4033L);
		addEntry("EmfPlusSetClipRegion",             0x4034L);
		addEntry("EmfPlusOffsetClip",                0x4035L);
		// Any new entry must keep the sequence unbroken and unique, or lookups by value would
		// collide.
		addEntry("EmfPlusDrawDriverString",          0x4036L);
		addEntry("EmfPlusStrokeFillPath",            0x4037L);
		addEntry("EmfPlusSerializableObject",        0x4038L);
		addEntry("EmfPlusSetTSGraphics",             0x4039L);
		// The highest code, 0x403A = 16442, still fits in the signed Short (maximum 32767) that
		// EmfPlusRecordType registers these with.
		addEntry("EmfPlusSetTSClip",                 0x403AL);
	}

}
