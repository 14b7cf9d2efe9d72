package xpath.expr;

/**
 * Exposes a value together with a validity flag and an integer kind.
 */
interface ValueHolder
{
	public Object getValue();

	public boolean isValid();

	public int getKind();
}
