/*
 * Describes a font by family and style names fixed at construction, with a source and an embedded
 * flag set later through setters. Until those setters are called, source stays null and embedded
 * stays false, so callers must be ready for both defaults.
 */
package app.net.block;

public class BlockCore
{
	private boolean embedded;

	private String familyName;

	private String styleName;

	private FontSource source;

	/**
	 Creates new instance.
	*/
	public BlockCore(String familyName, String styleName)
	{
		this.familyName = familyName;
		this.styleName = styleName;
	}

	public final void setEmbedded(boolean value)
	{
		embedded = value;
	}

	/**
	 Gets family name of the font.
	*/
	public final String getFamilyName()
	{
		return familyName;
	}

	/**
	 Gets source of the font.
	*/
	public final FontSource getSource()
	{
		return source;
	}

	public final void setSource(FontSource value)
	{
		source = value;
	}

	/**
	 Gets subfamily name of the font.
	*/
	public final String getStyleName()
	{
		return styleName;
	}

	/**
	 Gets indication if this font is embedded or not.
	*/
	public final boolean isEmbedded()
	{
		return embedded;
	}
}
