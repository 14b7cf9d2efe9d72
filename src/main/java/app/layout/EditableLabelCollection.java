/*
 * Holds an ordered list of EditableLabel items addressed by 1-based positions, and notifies change
 * listeners after each add or remove. The add and remove listener lists are built in field
 * initialisers. Their constructors install dispatchers into addListener and removeListener, so
 * those fields are non-null once construction finishes. Reading through fetchItem, iteration or
 * copyTo hands each label's document, if it has one, to the document limit checks of
 * PdfDocumentBase as the label is returned or copied.
 */
package app.layout;

import app.arrays.AbstractTextBase;
import app.arrays.EmptyValue;
import app.arrays.IndexOutOfRangeError;
import app.arrays.ObjectHelper;
import app.arrays.OutOfRangeException;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import app.codec.number.CosDocument;
import app.collect.ItemList;
import app.collect.Types;

public final class EditableLabelCollection implements ICollection {
	final ItemList<ChangeListener> addListeners = new AddListeners(this);
	final ItemList<ChangeListener> removeListeners = new RemoveListeners(this);

	private ObjectList items = new ObjectList();

	private Object lock = new Object();

	ChangeListener addListener;
	ChangeListener removeListener;

	EditableLabelCollection() {
	}

	/**
	 * Valid positions run from 1 to size(), and position 1 maps to list slot 0. Unlike fetchItem,
	 * this returns the label without passing its document to the limit checks.
	 */
	final EditableLabel getItemAt(int index) {
		if (index <= 0 || index > items.size()) {
			throw new IndexOutOfRangeError(
					"Invalid index: index should be in the range [1..n] where n equals to the text segments count.");
		}

		return (EditableLabel) items.getItem(index - 1);
	}

	@Override
	public final Object getSyncRoot() {
		return lock;
	}

	public final EditableLabel fetchItem(int position) {
		if (position <= 0 || position > items.size()) {
			throw new IndexOutOfRangeError(
					"Invalid index: index should be in the range [1..n] where n equals to the text segments count.");
		}

		// When the label has a document, PdfDocumentBase.checkPageCount receives it together with the
		// 1-based position before the label is returned.
		if (((EditableLabel) items.getItem(position - 1)).getStyle() != null) {
			PdfDocumentBase.checkPageCount(((EditableLabel) items.getItem(position - 1)).getStyle(), position);
		}

		return (EditableLabel) items.getItem(position - 1);
	}

	@Override
	public final void copyTo(SystemArray destination, int startIndex) {
		// Only an Object[] or EditableLabel[] destination is accepted; any other array type throws
		// before anything is written.
		if (
				ObjectHelper.typeOf(destination) != Types.fromClass(Object[].class) &&
				ObjectHelper.typeOf(destination) != Types.fromClass(EditableLabel[].class)
				) {
			throw new OutOfRangeException("Array can be only Object[] or FileSpecification[].");
		}

		int index = startIndex;
		CosDocument nextObject = null;

		// Iterating this collection goes through ArrayIterator, so each label's document is also
		// passed to checkPageCount as it is visited.
		for(EditableLabel layerData : (Iterable<EditableLabel>) this)
		{
			destination.setChecked(layerData, index++);

			// Keeps the last non-null document seen; for labels with documents d1, null and d2,
			// nextObject ends as d2 and is passed once to writeArrayTo after the loop.
			if (layerData.getStyle() != null) {
				nextObject = layerData.getStyle();
			}
		}

		if (nextObject != null) {
			PdfDocumentBase.writeArrayTo(nextObject, destination);
		}
	}

	public final void addItem(EditableLabel item) {
		items.addItem(item);

		// Listeners run after the item is already in the list, so a handler sees the new size.
		if (addListener != null) {
			addListener.onChanged(this, new ItemEvent(item));
		}
	}

	@Override
	public final ResettableIterator iterator() {
		return new ArrayIterator(items);
	}

	final static class ArrayIterator implements ResettableIterator {
		private ResettableIterator delegate;
		/**
		 * Counts hasNext calls since the last reset; next passes this count to checkPageCount as the
		 * position.
		 */
		private int index = 0;

		public ArrayIterator(ObjectList items) {
			this.delegate = items.resettableIterator();
		}

		@Override
		public final boolean hasNext() {
			// After the first call, this reads the next delegate element and returns false when
			// PdfDocumentBase.exceedsLimitFor reports index + 1 for that label's document.
			if (index > 0) {
				EditableLabel layerData = Types.as(delegate.next(), EditableLabel.class);

				if (layerData.getStyle() != null &&
						PdfDocumentBase.exceedsLimitFor(layerData.getStyle(), index + 1)) {
					return false;
				}
			}

			index++;

			return delegate.hasNext();

		}

		@Override
		public final Object next() {
			EditableLabel layerData = Types.as(delegate.next(), EditableLabel.class);

			if (layerData.getStyle() != null) {
				PdfDocumentBase.checkPageCount(layerData.getStyle(), index);
			}

			return layerData;
		}

		@Override
		public final void remove() {
			throw new UnsupportedOperationException();
		}

		@Override
		public final void reset() {
			delegate.reset();
			index = 0;
		}
	}

	@Override
	public final int size() {
		return items.size();
	}

	/**
	 * The 1-based index is not range-checked here; refreshLayer runs on the label before it leaves
	 * the list, and remove listeners fire only afterward.
	 */
	public final void removeItem(int index) {
		((EditableLabel) items.getItem(index - 1)).refreshLayer();

		EditableLabel item = (EditableLabel) items.getItem(index - 1);

		this.items.removeItem(item);

		if (removeListener != null) {
			removeListener.onChanged(this, new ItemEvent(item));
		}
	}

	static abstract class ChangeListener extends AbstractTextBase {
		public abstract void onChanged(Object sender, ItemEvent e);
	}

	/**
	 * Carries the added or removed label to each listener; the field is final, so one event always
	 * refers to the same label.
	 */
	final static class ItemEvent extends EmptyValue {
		public final EditableLabel item;

		public ItemEvent(EditableLabel item) {
			this.item = item;
		}
	}
}
