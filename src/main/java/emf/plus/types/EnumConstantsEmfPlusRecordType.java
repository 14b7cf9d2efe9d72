/*
 * Lists the EMF+ record types by name, each with a 16-bit code, as MaskFlags entries that
 * EmfPlusRecordType registers for Short values. Codes rise by one in declaration order from 0x4001
 * to 0x403A with no gaps, so the table covers 58 consecutive values. Blank lines and the short
 * comments group related records, and they have no effect on the codes.
 */
package emf.plus.types;

import image.png.util.BitFlags.MaskFlags;

final class EnumConstantsEmfPlusRecordType
  extends MaskFlags
{

  EnumConstantsEmfPlusRecordType( Class valueType, Class numberType )
  {
    super( valueType, numberType );
    // 0x4001 is the lowest code. Every entry keeps the 0x4000 bit set and stays below 0x7FFF, so
    // no code turns negative when held as a Short.
    addEntry( "EmfPlusHeader", 0x4001 );
    addEntry( "EmfPlusEndOfFile", 0x4002 );

    addEntry( "EmfPlusComment", 0x4003 );
    addEntry( "EmfPlusGetDC", 0x4004 );

    // The three multi-format records take the consecutive codes 0x4005 to 0x4007.
    addEntry( "EmfPlusMultiFormatStart", 0x4005 );
    addEntry( "EmfPlusMultiFormatSection", 0x4006 );
    addEntry( "EmfPlusMultiFormatEnd", 0x4007 );

    // Object, clear and the drawing records run without a break from 0x4008 to 0x401C.
    addEntry( "EmfPlusObject", 0x4008 );
    addEntry( "EmfPlusClear", 0x4009 );
    addEntry( "EmfPlusFillRects", 0x400A );
    addEntry( "EmfPlusDrawRects", 0x400B );
    addEntry( "EmfPlusFillPolygon", 0x400C );
    addEntry( "EmfPlusDrawLines", 0x400D );
    addEntry( "EmfPlusFillEllipse", 0x400E );
    addEntry( "EmfPlusDrawEllipse", 0x400F );
    addEntry( "EmfPlusFillPie", 0x4010 );
    addEntry( "EmfPlusDrawPie", 0x4011 );
    addEntry( "EmfPlusDrawArc", 0x4012 );
    addEntry( "EmfPlusFillRegion", 0x4013 );
    addEntry( "EmfPlusFillPath", 0x4014 );
    addEntry( "EmfPlusDrawPath", 0x4015 );
    addEntry( "EmfPlusFillClosedCurve", 0x4016 );
    addEntry( "EmfPlusDrawClosedCurve", 0x4017 );
    addEntry( "EmfPlusDrawCurve", 0x4018 );
    addEntry( "EmfPlusDrawBeziers", 0x4019 );
    addEntry( "EmfPlusDrawImage", 0x401A );
    addEntry( "EmfPlusDrawImagePoints", 0x401B );
    addEntry( "EmfPlusDrawString", 0x401C );

    // state records
    addEntry( "EmfPlusSetRenderingOrigin", 0x401D );
    addEntry( "EmfPlusSetAntiAliasMode", 0x401E );
    addEntry( "EmfPlusSetTextRenderingHint", 0x401F );
    addEntry( "EmfPlusSetTextContrast", 0x4020 );
    addEntry( "EmfPlusSetInterpolationMode", 0x4021 );
    addEntry( "EmfPlusSetPixelOffsetMode", 0x4022 );
    addEntry( "EmfPlusSetCompositingMode", 0x4023 );
    addEntry( "EmfPlusSetCompositingQuality", 0x4024 );

    // state stack records
    addEntry( "EmfPlusSave", 0x4025 );
    addEntry( "EmfPlusRestore", 0x4026 );
    addEntry( "EmfPlusBeginContainer", 0x4027 );
    addEntry( "EmfPlusBeginContainerNoParams", 0x4028 );
    addEntry( "EmfPlusEndContainer", 0x4029 );

    // state records
    addEntry( "EmfPlusSetWorldTransform", 0x402A );
    addEntry( "EmfPlusResetWorldTransform", 0x402B );
    addEntry( "EmfPlusMultiplyWorldTransform", 0x402C );
    addEntry( "EmfPlusTranslateWorldTransform", 0x402D );
    addEntry( "EmfPlusScaleWorldTransform", 0x402E );
    addEntry( "EmfPlusRotateWorldTransform", 0x402F );
    addEntry( "EmfPlusSetPageTransform", 0x4030 );

    // state records
    addEntry( "EmfPlusResetClip", 0x4031 );
    addEntry( "EmfPlusSetClipRect", 0x4032 );
    addEntry( "EmfPlusSetClipPath", 0x4033 );
    addEntry( "EmfPlusSetClipRegion", 0x4034 );
    addEntry( "EmfPlusOffsetClip", 0x4035 );

    // 0x4036 follows the last clip code directly, so no codes are skipped between groups.
    addEntry( "EmfPlusDrawDriverString", 0x4036 );

    addEntry( "EmfPlusStrokeFillPath", 0x4037 );

    // The final three entries end the table at 0x403A. Any code above that has no named entry
    // here.
    addEntry( "EmfPlusSerializableObject", 0x4038 );
    addEntry( "EmfPlusSetTSGraphics", 0x4039 );
    addEntry( "EmfPlusSetTSClip", 0x403A );
  }
}
