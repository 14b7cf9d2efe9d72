/*
 * Holds one shared BlendMode instance per blend-mode key, filled once when the class loads, and
 * resolves keys through getMode. Lookups never create modes, so every caller asking for the same
 * key gets the same object. Any state kept inside a mode is therefore shared by all of them.
 */
package app.geometry.matrix;

import app.collections2.HashDictionary;
import app.metrics.BlendModes;
import blendmode.AddMode;
import blendmode.BlendMode;
import blendmode.ColorBurn;
import blendmode.ColorBurnMode;
import blendmode.ColorDodge;
import blendmode.ColorDodgeMode;
import blendmode.ColorMode;
import blendmode.Darken;
import blendmode.DarkenMode;
import blendmode.DarkerColorMode;
import blendmode.Difference;
import blendmode.Dissolve;
import blendmode.HardLightMode;
import blendmode.HardMixMode;
import blendmode.Hue;
import blendmode.Lighten;
import blendmode.LinearBurn;
import blendmode.Multiply;
import blendmode.NormalMode;
import blendmode.Overlay;
import blendmode.OverlayMode;
import blendmode.PinLightMode;
import blendmode.Saturation;
import blendmode.Screen;
import blendmode.ScreenMode;
import blendmode.SoftLightMode;
import blendmode.Subtract;
import blendmode.VividLightMode;
import image.png.util.BitFlags;
import text.format.FormatException;

public final class FunctionRegistry
{
    /**
     * Written only in the static initializer below; after class loading the shown code only reads
     * it.
     */
    private static final HashDictionary<Long,BlendMode> modeTable;

    // keys are four-character blend mode codes packed into a number
    static
    {
        modeTable = new HashDictionary<Long,BlendMode>();
        // 27 entries with distinct keys. A mode missing here is rejected by getMode, so supporting
        // a new one means adding its packed key.
        FunctionRegistry.modeTable.add(1852797549L, new NormalMode());
        FunctionRegistry.modeTable.add(1684632435L, new Dissolve());
        FunctionRegistry.modeTable.add(1768188278L, new ColorBurnMode());
        FunctionRegistry.modeTable.add(1684633120L, new ColorDodgeMode());
        FunctionRegistry.modeTable.add(1684107883L, new Lighten());
        FunctionRegistry.modeTable.add(1684629094L, new Difference());
        FunctionRegistry.modeTable.add(1936553316L, new Screen());
        FunctionRegistry.modeTable.add(1718842722L, new Subtract());
        FunctionRegistry.modeTable.add(1717856630L, new ColorBurn());
        FunctionRegistry.modeTable.add(1749838196L, new HardLightMode());
        FunctionRegistry.modeTable.add(1749903736L, new HardMixMode());
        FunctionRegistry.modeTable.add(1818850405L, new DarkenMode());
        FunctionRegistry.modeTable.add(1818391150L, new LinearBurn());
        FunctionRegistry.modeTable.add(1684751212L, new Darken());
        FunctionRegistry.modeTable.add(1818518631L, new AddMode());
        FunctionRegistry.modeTable.add(1818706796L, new DarkerColorMode());
        FunctionRegistry.modeTable.add(1816947060L, new Overlay());
        FunctionRegistry.modeTable.add(1836411936L, new Multiply());
        FunctionRegistry.modeTable.add(1870030194L, new OverlayMode());
        FunctionRegistry.modeTable.add(1884055924L, new VividLightMode());
        FunctionRegistry.modeTable.add(1935897198L, new ScreenMode());
        FunctionRegistry.modeTable.add(1934387572L, new SoftLightMode());
        FunctionRegistry.modeTable.add(1984719220L, new PinLightMode());
        FunctionRegistry.modeTable.add(1752524064L, new Hue());
        FunctionRegistry.modeTable.add(1935766560L, new ColorDodge());
        FunctionRegistry.modeTable.add(1668246642L, new ColorMode());
        FunctionRegistry.modeTable.add(1819634976L, new Saturation());
    }

    /**
     * The long parameter autoboxes to Long, matching the table's key type, whereas an Integer key
     * would never match. Checking containsKey first turns an unknown key into a FormatException
     * whose message names the key through BitFlags.nameOf over BlendModes.
     */
    public static BlendMode getMode(long key)
    {
        if(!FunctionRegistry.modeTable.containsKey(key)) {
            throw new FormatException("mode : " + BitFlags.nameOf(BlendModes.class, key));
        }

        return FunctionRegistry.modeTable.get(key);
    }
}
