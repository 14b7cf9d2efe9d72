/*
 * Represents an explicit PDF destination as an array of a page, a type name and numeric
 * parameters, and turns such arrays into the matching subclass. An array is built either from a
 * page object, holding its dictionary, or from a page number stored zero-based. Both paths share
 * the same element layout, and fromArray chooses the subclass from element 1.
 */
package app.layout;

import app.arrays.OutOfRangeException;
import app.arrays.SystemArray;
import app.codec.number.ArrayNode;
import app.codec.number.LazyArray;
import app.codec.number.NumberReader;
import app.codec.number.NumberValue;
import app.codec.number.PdfName2;
import app.codec.number.PdfStringModel;
import app.collect.Types;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.BlockCore;
import app.text.collation.CultureInfo;

public abstract class PdfDestination implements Destination {
	CultureInfo factory = CultureInfo.getInstance();

	private ArrayNode array;
	private PageWrapper page;
	private int pageNumber;

	protected PdfDestination(PageWrapper page, int type, double... values) {
		array = buildFromPage(page, type, values);
		this.page = page;
		this.pageNumber = page.getPageIndex();
	}

	PdfDestination(ArrayNode pdfArray) {
		array = pdfArray;
		// A numeric first element is a zero-based page index, so 0 becomes page number 1. A
		// reference must resolve to a leaf page node; otherwise page stays null and pageNumber
		// stays 0.
		if (pdfArray.get(0).asNumber() != null) {
			pageNumber = pdfArray.get(0).asNumber().intValue() + 1;
		} else if (pdfArray.get(0).asStringModel() != null
				&& pdfArray.get(0).asDictionary() != null) {
			BlockCore pd = new BlockCore(pdfArray.get(0)
					.asStringModel());
			if (pd.isLeaf()) {
				page = new PageWrapper(pd);
				pageNumber = page.getPageIndex();
			}
		}
	}

	public static PdfDestination createExplicit(int pageNumber, int type,
			double... values) {
		// The number is stored minus one and read back plus one, so createExplicit(3, ...) yields
		// an array starting with 2, and getPageNumber() returns 3.
		return fromArray(buildFromPageNumber(pageNumber, type, values));
	}

	public static PdfDestination fromArray(ArrayNode array) {
		String type = array.get(1).toString();
		// A null type name raises OutOfRangeException, while a name with no mapped index reaches
		// the default branch and raises IllegalStateException.
		if (type == null) {
			throw new OutOfRangeException(
					"An attempt to create excplicit destination from invalid array.");
		}

		switch (BitmapImage.getTypeIndex(type)) {
		case 0:
			return new XyzDestination(array);
		case 1:
			return new FitDestination(array);
		case 2:
			return new FitHDestination(array);
		case 3:
			return new FitVText(array);
		case 4:
			return new FitResult(array);
		case 5:
			return new FitBlankText(array);
		case 6:
			return new FitBHDestination(array);
		case 7:
			return new FitBoundingDestination(array);
		default:
			throw new IllegalStateException("Unknown explicit destination type");
		}
	}

	private static ArrayNode buildFromPage(PageWrapper page, int type, double... values) {
		ArrayNode array = new LazyArray(page.pageDict);

		// 0: page
		array.add(Types.convert(page.pageDict, PdfStringModel.class));

		// 1: type
		array.add(new PdfName2(BitmapImage.getTypeName(type)));

		// 2: params
		int size = values != null ? SystemArray.wrapVector(values)
				.getTotalLength() : 0;
		// Null varargs add no parameters, leaving a two-element array of page and type.
		for (int i = 0; i < size; i++) {
			array.add(new NumberValue(values[i]));
		}
		return array;
	}

	private static ArrayNode buildFromPageNumber(int pageNumber, int type,
			double... size) {
		ArrayNode array = new LazyArray(new NumberReader());

		// 0: page
		array.add(new NumberValue(pageNumber - 1));

		// 1: type
		array.add(new PdfName2(BitmapImage.getTypeName(type)));

		// 2: params
		int length = size != null ? SystemArray.wrapVector(size)
				.getTotalLength() : 0;
		for (int i = 0; i < length; i++) {
			array.add(new NumberValue(size[i]));
		}
		return array;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	final ArrayNode getArray() {
		return array;
	}
}
