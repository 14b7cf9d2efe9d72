/*
 * Lookahead iterator that walks from a copy of the context's start node. It moves the cursor to
 * the root, then steps in document order (first child, next sibling, parent) while the cursor is
 * an ancestor of the start.
 */
package xml.schema.model;

final class FilteredIterator extends LookaheadIterator {
	private XmlCursor startNode;
	private boolean started;
	private boolean finished;

	public FilteredIterator(EvalContext ctx) {
		super(ctx);
		this.startNode = ctx.getCursor().copy();
	}

	/**
	 * Shares the start node and carries over both flags, so the copy resumes at the same point.
	 */
	private FilteredIterator(FilteredIterator f) {
		super(f, true);
		this.startNode = f.startNode;
		this.started = f.started;
		this.finished = f.finished;
	}

	@Override
	public final boolean moveNextCore() {
		if (this.finished) {
			return false;
		}
		if (!this.started) {
			this.started = true;
			this.cursor.moveToRoot();
		}
		// step through the document, skipping nodes for which isAncestorOf(startNode) holds
		do {
			if (!this.cursor.moveToFirstChild()) {
				while (!this.cursor.moveToNextSibling()) {
					if (!this.cursor.moveToParent()) {
						this.finished = true;
						return false;
					}
				}
			}
		} while (this.cursor.isAncestorOf(this.startNode));
		// Yields only when the walk lands on the start node's position; any other stop ends
		// iteration for good.
		if (this.cursor.comparePosition(this.startNode) != 0) {
			this.finished = true;
			return false;
		}
		return true;
	}

	@Override
	public final BlockCore copy() {
		return new FilteredIterator(this);
	}

	@Override
	public final boolean isOrdered() {
		return true;
	}
}
