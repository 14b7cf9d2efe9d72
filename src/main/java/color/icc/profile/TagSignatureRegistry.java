/*
 * Builds the table that maps tag names to their 32-bit signature values, which TagSignature's
 * static block registers with BitFlags as the lookup for TagSignature names. Each addEntry call
 * pairs one name with one value, and every entry is added here in the constructor.
 */
package color.icc.profile;

import image.png.util.BitFlags;

final class TagSignatureRegistry extends BitFlags.SingleBitFlags
{
	TagSignatureRegistry(Class ownerClass, Class underlyingType)
	{
		// The owner and underlying types go to the BitFlags table base; TagSignature passes itself and
		// Integer.
		super(ownerClass, underlyingType);
		// Each hex constant is written with an int cast, so values are stored as int, matching
		// TagEntry's int signature field.
		addEntry("AToB0Tag", 0x41324230);
		addEntry("AToB1Tag", 0x41324231);
		addEntry("AToB2Tag", 0x41324232);
		addEntry("BlueColorantTag", 0x6258595A);
		// BlueMatrixColumnTag repeats BlueColorantTag's value, and the green and red pairs below
		// do the same. A lookup from value to name therefore sees two names for one signature and
		// cannot tell them apart by the value.
		addEntry("BlueMatrixColumnTag", 0x6258595A);
		addEntry("BlueTRCTag", 0x62545243);
		addEntry("BToA0Tag", 0x42324130);
		addEntry("BToA1Tag", 0x42324131);
		addEntry("BToA2Tag", 0x42324132);
		addEntry("CalibrationDateTimeTag", 0x63616C74);
		addEntry("CharTargetTag", 0x74617267);
		addEntry("ChromaticAdaptationTag", 0x63686164);
		addEntry("ChromaticityTag", 0x6368726D);
		addEntry("ColorantOrderTag", 0x636C726F);
		addEntry("ColorantTableTag", 0x636C7274);
		addEntry("ColorantTableOutTag", 0x636C6F74);
		addEntry("ColorimetricIntentImageStateTag", 0x63696973);
		addEntry("CopyrightTag", 0x63707274);
		addEntry("CrdInfoTag", 0x63726469);
		addEntry("DataTag", 0x64617461);
		addEntry("DateTimeTag", 0x6474696D);
		addEntry("DeviceMfgDescTag", 0x646D6E64);
		addEntry("DeviceModelDescTag", 0x646D6464);
		addEntry("DeviceSettingsTag", 0x64657673);
		addEntry("DToB0Tag", 0x44324230);
		addEntry("DToB1Tag", 0x44324231);
		addEntry("DToB2Tag", 0x44324232);
		addEntry("DToB3Tag", 0x44324233);
		addEntry("BToD0Tag", 0x42324430);
		addEntry("BToD1Tag", 0x42324431);
		addEntry("BToD2Tag", 0x42324432);
		addEntry("BToD3Tag", 0x42324433);
		addEntry("GamutTag", 0x67616D74);
		addEntry("GrayTRCTag", 0x6b545243);
		addEntry("GreenColorantTag", 0x6758595A);
		addEntry("GreenMatrixColumnTag", 0x6758595A);
		addEntry("GreenTRCTag", 0x67545243);
		addEntry("LuminanceTag", 0x6C756d69);
		addEntry("MeasurementTag", 0x6D656173);
		addEntry("MediaBlackPointTag", 0x626b7074);
		addEntry("MediaWhitePointTag", 0x77747074);
		addEntry("NamedColor2Tag", 0x6E636C32);
		addEntry("OutputResponseTag", 0x72657370);
		addEntry("PerceptualRenderingIntentGamutTag", 0x72696730);
		addEntry("Preview0Tag", 0x70726530);
		addEntry("Preview1Tag", 0x70726531);
		addEntry("Preview2Tag", 0x70726532);
		addEntry("PrintConditionTag", 0x7074636E);
		addEntry("ProfileDescriptionTag", 0x64657363);
		addEntry("ProfileSequenceDescTag", 0x70736571);
		addEntry("ProfileSequceIdTag", 0x70736964);
		addEntry("Ps2CRD0Tag", 0x70736430);
		addEntry("Ps2CRD1Tag", 0x70736431);
		addEntry("Ps2CRD2Tag", 0x70736432);
		addEntry("Ps2CRD3Tag", 0x70736433);
		addEntry("Ps2CSATag", 0x70733273);
		addEntry("Ps2RenderingIntentTag", 0x70733269);
		addEntry("RedColorantTag", 0x7258595A);
		addEntry("RedMatrixColumnTag", 0x7258595A);
		addEntry("RedTRCTag", 0x72545243);
		addEntry("SaturationRenderingIntentGamutTag", 0x72696732);
		addEntry("ScreeningDescTag", 0x73637264);
		addEntry("ScreeningTag", 0x7363726E);
		addEntry("TechnologyTag", 0x74656368);
		addEntry("UcrBgTag", 0x62666420);
		addEntry("ViewingCondDescTag", 0x76756564);
		addEntry("ViewingConditionsTag", 0x76696577);
	}
	
}
