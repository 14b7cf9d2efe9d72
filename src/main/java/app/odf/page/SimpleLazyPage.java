/*
 * A LazyPage subclass that only forwards the document and page number.
 */
package app.odf.page;

public class SimpleLazyPage extends LazyPage {

	public SimpleLazyPage(OdfPageDocument document, int number) {
		super(document, number);
	}

	
}
