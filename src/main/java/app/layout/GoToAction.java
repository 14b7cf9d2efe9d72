/*
 * Action whose dictionary has S set to GoTo and D set to a destination array. The public
 * constructors build a fresh dictionary, while the package-private one wraps the given dictionary
 * unchanged.
 */
package app.layout;

import app.codec.number.NumberReader;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfName2;
import app.codec.number.WrappedDictionary;

public class GoToAction extends PdfAction
{
	@Deprecated
	public GoToAction()
	{
		this(1);
	}

	@Deprecated
	public GoToAction(int pageNumber)
	{
		this(PdfDestination.createExplicit(pageNumber, 1));
	}

	public GoToAction(PdfDestination destination)
	{
		NumberReader dict = new NumberReader();

		setDictionary(new WrappedDictionary(dict));

		getTargetDictionary().putValue("S", new PdfName2("GoTo"));

		getTargetDictionary().putValue("D", destination.getArray());

	}

	GoToAction(PdfDictionary dict)
	{
		setDictionary(dict);
	}
}
