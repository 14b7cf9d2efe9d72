/*
 * Holds four static lookup tables that turn small integer indices into PDF name tokens for page
 * layouts, page modes, page boundary boxes and form field types. The static initializer fills the
 * tables once. Each accessor looks up its own table and casts the result to String.
 */
package pdf.writer;

import app.collections.Hashtable2;
import canvas.model.ObjectHelper;

final class BlockCore
{

	private static Hashtable2 boxNames = new Hashtable2();

	private static Hashtable2 pageModeNames = new Hashtable2();

	private static Hashtable2 pageLayoutNames = new Hashtable2();

	private static Hashtable2 fieldTypeNames = new Hashtable2();

	/**
	 * Each array below lists key, value, key, value, and so on. The boxed indices are created once
	 * and reused as keys across all four tables.
	 */
	static
	{
		Integer integer0 = Integer.valueOf(0);
		Integer integer1 = Integer.valueOf(1);
		Integer integer2 = Integer.valueOf(2);
		Integer integer3 = Integer.valueOf(3);
		Integer integer4 = Integer.valueOf(4);

		// Page layout names, keyed by layout index.
		Object[] objs = { integer1, "/OneColumn", integer0, "/SinglePage",
				integer2, "/TwoColumnLeft", integer3, "/TwoColumnRight",
				integer4, "/TwoPageLeft", 5, "/TwoPageRight" };
		ObjectHelper.copyPairs(objs, pageLayoutNames, null);

		// Page mode names, keyed by mode index.
		objs = new Object[] {integer3, "/FullScreen", integer0, "/UseNone",
				integer4, "/UseOC", integer1, "/UseOutlines", integer2,
				"/UseThumbs"};
		ObjectHelper.copyPairs(objs, pageModeNames, null);

		// Page boundary box names, keyed by box index.
		objs = new Object[] {integer0, "/MediaBox", integer1, "/CropBox",
				integer2, "/BleedBox", integer4, "/ArtBox", integer3,
				"/TrimBox"};
		ObjectHelper.copyPairs(objs, boxNames, null);

		// Form field type names, keyed by field type index.
		objs = new Object[] {integer0, "/Btn", integer2, "/Ch",
				integer3, "/Sig", integer1, "/Tx"};
		ObjectHelper.copyPairs(objs, fieldTypeNames, null);
	}

	/**
	 * Returns the PDF name of the page layout with the given index.
	 */
	static final String pageLayoutName(int index)
	{
		return (String) ObjectHelper.convertIfPresent(pageLayoutNames, index);
	}

	/**
	 * Returns the PDF name of the page boundary box with the given index.
	 */
	static final String boxName(int index)
	{
		return (String) ObjectHelper.convertIfPresent(boxNames, index);
	}

	/**
	 * Returns the PDF name of the page mode with the given index.
	 */
	static final String pageModeName(int index)
	{
		return (String) ObjectHelper.convertIfPresent(pageModeNames, index);
	}

	/**
	 * Per the table above, 0 gives /Btn, 1 gives /Tx, 2 gives /Ch and 3 gives /Sig.
	 * AbstractFormField.writeTo passes getFieldType() here to fill the /FT key.
	 */
	static final String fieldTypeName(int index)
	{
		return (String) ObjectHelper.convertIfPresent(fieldTypeNames, index);
	}
}
