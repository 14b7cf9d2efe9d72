/*
 * The content state that no name leads out of: the content seen so far is not allowed, nothing
 * may follow and the element may not end here. SimpleTypeBase.EMPTY_LIST is the shared one.
 */
package xpath.expr;

final class ResultList extends SimpleTypeBase {
	ResultList(DocumentContext document) {
		super(document);
	}

	@Override
	boolean checkValid() {
		return false;
	}

	@Override
	public boolean isComplete() {
		return false;
	}

	@Override
	public SimpleTypeBase resolve(String localName, String namespaceUri) {
		return this;
	}
}
