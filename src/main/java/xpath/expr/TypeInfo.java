/*
 * Builds the content-model states of one DTD model; every state it makes belongs to that model,
 * and the sequence and choice of two states are made once per pair.
 */
package xpath.expr;

final class TypeInfo
{
	private final ElementState root;

	TypeInfo(ElementState root)
	{
		this.root = root;
	}

	public ElementState getRoot()
	{
		return this.root;
	}

	/** The state of left followed by right, one per pair. */
	public AbstractPath combine(AbstractPath left, AbstractPath right)
	{
		java.util.List<Object> key = java.util.Arrays.<Object>asList(left, right);
		AbstractPath state = this.sequences.get(key);
		if (state == null)
		{
			state = new SequencePath(this.root, left, right);
			this.sequences.put(key, state);
		}
		return state;
	}

	/** The state of left or right, one per pair. */
	public AbstractPath choice(AbstractPath left, AbstractPath right)
	{
		java.util.List<Object> key = java.util.Arrays.<Object>asList(left, right);
		AbstractPath state = this.choices.get(key);
		if (state == null)
		{
			state = new ChoicePath(this.root, left, right);
			this.choices.put(key, state);
		}
		return state;
	}

	private final java.util.Map<java.util.List<Object>, AbstractPath> sequences = new java.util.HashMap<java.util.List<Object>, AbstractPath>();

	private final java.util.Map<java.util.List<Object>, AbstractPath> choices = new java.util.HashMap<java.util.List<Object>, AbstractPath>();
}
