/*
 * A page as the app sees it: a PageWrapper that is given a size and holds paragraphs, such as
 * images, that are laid out on it when the document is saved.
 */
package BelmeVia.ILil.BelmeVia;

import app.layout.PageWrapper;

public class Page
{
	private final PageWrapper page;

	Page(PageWrapper page)
	{
		this.page = page;
	}

	/**
	 * Sets the width and height of the page, in points.
	 */
	public void setPageSize(Double width, Double height)
	{
		// PageSetup holds the across extent as its height and the down extent as its width (its
		// A4 default is width 842 and height 595, which flattening writes as a 595 by 842 box).
		page.getPageAttributes().setWidth(height);
		page.getPageAttributes().setHeight(width);
	}

	/**
	 * The paragraphs of this page.
	 */
	public Paragraphs getParagraphs()
	{
		return new Paragraphs();
	}

	/**
	 * The paragraph list of the page, which adds paragraphs at its end.
	 */
	public class Paragraphs
	{
		/**
		 * Adds an image after the last paragraph.
		 */
		public void add(Image image)
		{
			page.getParagraphs().addElement(image.picture);
		}
	}
}
