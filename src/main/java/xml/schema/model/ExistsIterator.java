/*
 * Lookahead iterator whose each step moves the cursor to the following node, never stepping from
 * nodes of type 2 or 3.
 */
package xml.schema.model;

final class ExistsIterator extends LookaheadIterator {
	public ExistsIterator(EvalContext ctx) {
		super(ctx);
	}

	private ExistsIterator(ExistsIterator e) {
		super(e, true);
	}

	@Override
	public final boolean moveNextCore() {
		int t = this.cursor.getNodeType();
		return !(t == 2 || t == 3) && this.cursor.moveToNextSibling();
	}

	@Override
	public final BlockCore copy() {
		return new ExistsIterator(this);
	}
}
