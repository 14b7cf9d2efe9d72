/*
 * Base class for objects backed by a PDF dictionary model. Subclasses get their event actions
 * through getAction.
 */
package app.layout;

import app.codec.number.PdfDictionary;
import app.codec.number.PdfStringModel;
import app.document.model.PdfHelper;

public abstract class PdfObjectWrapper
{

	private PdfStringModel dictionary;

	PdfObjectWrapper(PdfStringModel dictionary)
	{
		this.dictionary = dictionary;
	}

	/**
	 * Looks in the dictionary's AA entry and builds the action stored under actionType. Returns
	 * null when there is no AA entry.
	 */
	protected final PdfAction getAction(String actionType)
	{
		PdfDictionary actionDict;
		actionDict = PdfHelper.getSubDictionary(dictionary.asDictionary(), "AA");

		if (actionDict != null)
		{
			return PdfAction.create(PdfHelper.getSubDictionary(actionDict, actionType));
		}

		return null;
	}

}
