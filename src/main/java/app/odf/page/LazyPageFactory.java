/*
 * A LazyPage subclass that adds nothing beyond forwarding its constructor arguments.
 */
package app.odf.page;

public class LazyPageFactory extends LazyPage {

	public LazyPageFactory(OdfPageDocument document, int pageNumber) {
		super(document, pageNumber);
	}

}
