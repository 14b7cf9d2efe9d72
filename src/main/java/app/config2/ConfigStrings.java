/*
 * Exposes four read-only strings; nothing here assigns them after construction, so each getter
 * always returns the field's initial value.
 */
package app.config2;

import app.array2.StringUtils2;

public final class ConfigStrings
{
	private String baseName = StringUtils2.Empty;
	/**
	 * Each field is initialised from the one declared above it, so all four hold the same
	 * StringUtils2.Empty reference.
	 */
	private String alias = baseName;
	private String label = alias;
	private String title = label;

	public final String getLabel()
	{
		return label;
	}

	public final String getBaseName()
	{
		return baseName;
	}

	public final String getTitle()
	{
		return title;
	}

	public final String getAlias()
	{
		return alias;
	}
}
