/*
 * Keeps a page's annotations as a list of lazily built wrappers that mirrors the page's Annots
 * array. The constructor reads the existing array once. addAnnotation appends to the array and to
 * the list together, so both keep the same order. Iteration goes through AnnotationIterator, which
 * builds every PdfAnnotation up front from the list as it stands, so annotations added after an
 * iterator is made are not seen by that iterator.
 */
package app.layout;

import app.arrays.Disposable;
import imaging.exceptions.ImagingBaseException;
import app.arrays.ObjectHelper;
import app.arrays.OutOfRangeException;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import app.collections.generic.GrowableList;
import app.arrays.Operators;
import app.document.model.PdfHelper;
import app.codec.number.CosDocument;
import app.codec.number.LazyArray;
import app.codec.number.PdfObject;
import app.codec.number.PdfStringModel;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.Page;
import java.util.Iterator;

public final class PageAnnotations implements ICollection {

	public PageAnnotations(PageWrapper document) {
		this.page = document.pageDict;
		this.document = document;
		// A page without an Annots entry gives an empty collection; array items that are not
		// dictionaries are skipped, so size can be smaller than the array length.
		if (page.getPageAttributes().getBorder() != null) {
			for (PdfObject item : (Iterable<PdfObject>) page.getPageAttributes()
					.getBorder()) {
				if (item.asDictionary() != null) {
					entries.add(new LazyAnnotation(
							PdfHelper.toAppearance(item, page), document));
				}
			}
		}
	}

	@Override
	public Object getSyncRoot() {
		return lock;
	}

	@Override
	public void copyTo(SystemArray array, final int index) {
		// Only an Object[] or PdfAnnotation[] target is accepted; any other type throws before
		// anything is written.
		if (ObjectHelper.typeOf(array) == Operators.of(Object[].class)
				|| ObjectHelper.typeOf(array) == Operators
						.of(PdfAnnotation[].class)) {
			// Elements are written from index onward in iteration order, so with 3 annotations and
			// index 2, slots 2, 3 and 4 are filled.
			int i = index;
			Iterator iterator = iterator();
			while (iterator.hasNext()) {
				array.setChecked((PdfAnnotation) iterator.next(), i);
				i++;
			}
		} else {
			throw new OutOfRangeException(
					"Array can be only Object[] or Annotation[].");
		}

		ElementHelper.addItem((PdfDocumentBase) document.graphicsState, array);
	}

	public void addAnnotation(PdfAnnotation annotation) {
		if (ObjectHelper.typeOf(annotation).isAssignableFrom(
				Operators.of(WidgetAnnotation.class))) {
			throw new OutOfRangeException(
					"Widgets can't be added directly into page annotation collection. Use page Form property.");
		}

		// The Annots array is created on the first add, so a page that never receives an
		// annotation gets no empty array.
		if (page.getPageAttributes().getBorder() == null) {
			page.getPageAttributes().addAnnotation(
					new LazyArray((CosDocument) Operators.cast(page, CosDocument.class)));
		}
		// The same dictionary goes into the page array and into the wrapper list, keeping the two
		// in step for later iterations.
		page.getPageAttributes().getBorder()
				.add(annotation.getAnnotationDict());
		entries.add(new LazyAnnotation(annotation.getAnnotationDict(),
				document));
	}

	@Override
	public ResettableIterator iterator_2() {
		return new AnnotationIterator(entries, document);
	}

	@Override
	public Iterator iterator() {
		return this.iterator_2();
	}

	@Override
	public int size() {
		return entries.size();
	}

	private EntryList entries = new EntryList();
	private Page page;
	private PageWrapper document;
	private Object lock = new Object();

	static final class AnnotationIterator implements ResettableIterator {

		/**
		 * Every wrapper is resolved here, so failures to create an annotation surface when the
		 * iterator is made rather than during next.
		 */
		public AnnotationIterator(final GrowableList<LazyAnnotation> list,
				final PageWrapper page) {

			final GrowableList.ListEnumerator<LazyAnnotation> enumerator = list
					.iterator_2();

			try {
				while (enumerator.hasNext()) {
					LazyAnnotation current = enumerator.next();
					try {
						collected.add(current.getAnnotation());
					} catch (RuntimeException t) {
						// A failing annotation is dropped only when the page is flagged as
						// flattened; otherwise the exception propagates and no iterator is
						// returned.
						if (!page.isFlattenedFlag()) {
							throw t;
						}
					}
				}
			} finally {
				if (Operators.isInstance(enumerator, Disposable.class)) {
					enumerator.dispose();
				}
			}

			this.document = page;
		}

		@Override
		public boolean hasNext() {
			// The limit check looks two positions past the current index and throws once
			// ElementHelper reports that position valid.
			if (ElementHelper.isIndexValid((PdfDocumentBase) document.graphicsState,
					index + 1 + 1)) {
				throw new ImagingBaseException(
						PdfHelper.getEvaluationLimitMessage());
			}

			// hasNext moves the cursor itself, so it must be called exactly once before each next;
			// calling it twice skips an element.
			index++;
			return index < collected.size();
		}

		@Override
		public Object next() {
			// next reads the slot chosen by the last hasNext and does not move the cursor.
			ElementHelper.advance((PdfDocumentBase) document.graphicsState, index + 1);
			return (PdfAnnotation) collected.getAt(index);
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void reset() {
			// Rewinds to before the first element; the collected list is kept, so a reset iterator
			// replays the same annotations.
			index = -1;
		}

		private PageWrapper document;
		private int index = -1;

		private final GrowableList<PdfAnnotation> collected = new GrowableList<PdfAnnotation>();
	}

	static final class EntryList extends GrowableList<LazyAnnotation> {

	}

	static final class LazyAnnotation {
		public LazyAnnotation(final PdfStringModel dictionary,
				final PageWrapper page) {
			this.dictionary = dictionary;
			this.document = page;
		}

		/**
		 * Built on the first call and cached, so every later iteration returns the same
		 * PdfAnnotation object.
		 */
		public final PdfAnnotation getAnnotation() {
			if (annotation == null) {
				annotation = PdfAnnotation.create(dictionary, document);
			}

			return annotation;
		}

		private PdfAnnotation annotation;
		private PdfStringModel dictionary;
		private PageWrapper document;
	}
}
