/*
 * Maps blend mode names to Long values for the BlendModes flag set, adding every entry while the
 * constructor runs.
 */
package app.metrics;

import image.png.util.BitFlags;

final class BlendModeTable extends BitFlags.MaskFlags
{
	/**
	 * primaryClass and backupClass go straight to MaskFlags; BlendModes passes itself and
	 * Long.class.
	 */
	BlendModeTable(Class primaryClass, Class backupClass)
	{
		super(primaryClass, backupClass);
		// values are the four-character PSD blend mode keys packed big-endian
		this.addEntry("Normal", Long.valueOf(1852797549L));
		// Each value is boxed with Long.valueOf to match the Long.class that BlendModes passes as
		// backupClass; 28 names are added here, each once.
		this.addEntry("Darken", Long.valueOf(1684107883L));
		this.addEntry("Lighten", Long.valueOf(1818850405L));
		this.addEntry("Hue", Long.valueOf(1752524064L));
		this.addEntry("Saturation", Long.valueOf(1935766560L));
		this.addEntry("Color", Long.valueOf(1668246642L));
		this.addEntry("Luminosity", Long.valueOf(1819634976L));
		this.addEntry("Multiply", Long.valueOf(1836411936L));
		this.addEntry("Screen", Long.valueOf(1935897198L));
		this.addEntry("Dissolve", Long.valueOf(1684632435L));
		this.addEntry("Overlay", Long.valueOf(1870030194L));
		this.addEntry("HardLight", Long.valueOf(1749838196L));
		this.addEntry("SoftLight", Long.valueOf(1934387572L));
		this.addEntry("Difference", Long.valueOf(1684629094L));
		this.addEntry("Exclusion", Long.valueOf(1936553316L));
		this.addEntry("ColorDodge", Long.valueOf(1684633120L));
		this.addEntry("ColorBurn", Long.valueOf(1768188278L));
		this.addEntry("LinearBurn", Long.valueOf(1818391150L));
		this.addEntry("LinearDodge", Long.valueOf(1818518631L));
		this.addEntry("VividLight", Long.valueOf(1984719220L));
		this.addEntry("LinearLight", Long.valueOf(1816947060L));
		this.addEntry("PinLight", Long.valueOf(1884055924L));
		this.addEntry("HardMix", Long.valueOf(1749903736L));
		this.addEntry("PassThrough", Long.valueOf(1885434739L));
		this.addEntry("DarkerColor", Long.valueOf(1684751212L));
		this.addEntry("LighterColor", Long.valueOf(1818706796L));
		this.addEntry("Subtract", Long.valueOf(1718842722L));
		this.addEntry("Divide", Long.valueOf(1717856630L));
	}
}
