/*
 * The document as the app sees it: a FontSource whose pages are added one at a time and which is
 * saved to a file path.
 */
package BelmeVia.ILil.BelmeVia;

import app.layout.FontSource;

public class Document
{
	private final FontSource document = new FontSource();

	/**
	 * The pages of this document.
	 */
	public Pages getPages()
	{
		return new Pages();
	}

	/**
	 * Saves the document to the given path.
	 */
	public void save(String path)
	{
		document.saveWithMetadata(path);
	}

	/**
	 * The page list of the document, which adds pages at its end.
	 */
	public class Pages
	{
		/**
		 * Adds a page after the last one and returns it.
		 */
		public Page add()
		{
			return new Page(document.getPages().addPage());
		}
	}
}
