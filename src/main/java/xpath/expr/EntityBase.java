/*
 * An entity declared in a DTD: its name, its public and system identifiers, the literal value
 * written in the declaration and the replacement text read for an external entity.
 */
package xpath.expr;

abstract class EntityBase extends NodeBase
{
	private String name;
	private String publicId;
	private String systemId;
	private String value;
	private String replacementValue;

	protected EntityBase(ElementState state)
	{
		this.attachTo(state);
	}

	public final String getName()
	{
		return this.name;
	}

	public final void setName(String value)
	{
		this.name = value;
	}

	public final String getPublicId()
	{
		return this.publicId;
	}

	public final void setPublicId(String value)
	{
		this.publicId = value;
	}

	public final String getSystemId()
	{
		return this.systemId;
	}

	public final void setSystemId(String value)
	{
		this.systemId = value;
	}

	/**
	 * The value as written between the quotes of the declaration; null for an external entity.
	 */
	public final String getValue()
	{
		return this.value;
	}

	public final void setValue(String value)
	{
		this.value = value;
	}

	/**
	 * The text the entity stands for: the literal value, or what was read from the system id.
	 */
	public final String getReplacementValue()
	{
		return this.replacementValue != null ? this.replacementValue : this.value;
	}

	public final void setReplacementValue(String value)
	{
		this.replacementValue = value;
	}
}
