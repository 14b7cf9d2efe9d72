/*
 * Implements id(object): the elements whose ID is one of the whitespace-separated tokens of the
 * argument, in document order. A node-set argument gives the tokens of each node's string value.
 * The lookup is the cursor's move to an ID, so it finds what the document's DTD declares.
 */
package xpath.expr;

import java.util.ArrayList;
import java.util.List;

final class IdFunction extends XPathFunction {
	public IdFunction(ArgumentList args) {
		super("id", args, 1, 1);
	}

	@Override
	public final Object evaluate(BaseIterator context) {
		StringBuilder ids = new StringBuilder();
		if (args[0].getResultType() == 3) {
			BaseIterator nodes = args[0].evaluateNodeSet(context);
			while (nodes.moveNext())
				ids.append(nodes.getCurrent().getText()).append(' ');
		} else {
			ids.append(args[0].evaluateString(context));
		}
		List<NodeCursor> found = new ArrayList<NodeCursor>();
		for (String id : ids.toString().trim().split("\\s+")) {
			NodeCursor cursor = context.getCurrent().cloneCursor();
			if (id.length() > 0 && cursor.moveToId(id))
				found.add(cursor);
		}
		return new NodeListIterator(context.getSource(), PathExpr.inDocumentOrder(found));
	}

	@Override
	public final int getValueKind() {
		return 3;
	}
}
