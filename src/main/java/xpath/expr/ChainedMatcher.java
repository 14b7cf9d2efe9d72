/*
 * Chains two matchers in sequence: names go to left until left becomes a TerminalMatcher, and then
 * right takes over. The chain is valid only when both parts are valid.
 */
package xpath.expr;

final class ChainedMatcher extends SimpleTypeBase
	{
	private SimpleTypeBase left;
	private SimpleTypeBase right;

	public ChainedMatcher(DocumentContext pathJoin, SimpleTypeBase left, SimpleTypeBase right)
		{
		super(pathJoin);
		this.left = left;
		this.right = right;
		}

	@Override
	final boolean checkValid()
		{
		if (this.left.checkValid())
			return this.right.checkValid();
		return false;
		}

	@Override
	public final boolean isComplete()
		{
		if (this.left.isComplete())
			return this.right.checkValid();

		else if (this.left.checkValid())
			return this.right.isComplete();

		return false;
		}

	@Override
	public final SimpleTypeBase resolve(String localName, String namespaceURI)
		{
		// A non-EMPTY_LIST result replaces left. When left cannot match, the name goes to right
		// only if left is already valid.
		SimpleTypeBase ps = this.left.resolve(localName, namespaceURI);
		if (ps != EMPTY_LIST)
			{
			this.left = ps;
			if (ps instanceof TerminalMatcher)
				return this.right;
			else
				return this;
			}

		if (this.left.checkValid() == false)
			return EMPTY_LIST;
		else
			return this.right.resolve(localName, namespaceURI);
		}
	}
