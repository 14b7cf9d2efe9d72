/*
 * The content state after the last name a content model allows: the content is complete and may
 * end here, and any further name leads to EMPTY_LIST.
 */
package xpath.expr;

final class TerminalMatcher extends SimpleTypeBase {
	TerminalMatcher(DocumentContext document) {
		super(document);
	}

	@Override
	boolean checkValid() {
		return true;
	}

	@Override
	public boolean isComplete() {
		return true;
	}

	@Override
	public SimpleTypeBase resolve(String localName, String namespaceUri) {
		return EMPTY_LIST;
	}
}
