/*
 * The names of the BlockCore layer effect types, one per type code that the effect classes return
 * from getType: 0 drop shadow, 5 color overlay, 6 gradient overlay, 7 pattern overlay, 8 stroke,
 * and between them the shadow, glow and bevel kinds in the order LayerEffects builds them.
 */
package app.effect.shadow;

import image.png.util.BitFlags.SingleBitFlags;

final class CharUtils extends SingleBitFlags {
    CharUtils(Class enumType, Class backingType)
    {
        super(enumType, backingType);

        this.addEntry("DropShadow", 0);
        this.addEntry("InnerShadow", 1);
        this.addEntry("InnerGlow", 2);
        this.addEntry("OuterGlow", 3);
        this.addEntry("BevelEmboss", 4);
        this.addEntry("ColorOverlay", 5);
        this.addEntry("GradientOverlay", 6);
        this.addEntry("PatternOverlay", 7);
        this.addEntry("Stroke", 8);
    }
}
