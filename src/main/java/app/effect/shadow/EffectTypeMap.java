/*
 * Registers ten layer-effect names with the numeric codes 0 through 9, from DropShadow to
 * BevelEmboss, on a BitFlags.MaskFlags built for the given key and value types.
 */
package app.effect.shadow;

import image.png.util.BitFlags;

final class EffectTypeMap extends BitFlags.MaskFlags {

	EffectTypeMap(Class keyType, Class valueType) {
		super(keyType, valueType);
		this.addEntry("DropShadow", 0L);
		this.addEntry("InnerShadow", 1L);
		this.addEntry("OuterGlow", 2L);
		this.addEntry("InnerGlow", 3L);
		this.addEntry("Satin", 4L);
		this.addEntry("ColorOverlay", 5L);
		this.addEntry("GradientOverlay", 6L);
		this.addEntry("PatternOverlay", 7L);
		this.addEntry("Stroke", 8L);
		this.addEntry("BevelEmboss", 9L);
	}
}
