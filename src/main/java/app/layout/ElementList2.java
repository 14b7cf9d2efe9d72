/*
 * Wraps an ObjectList of AbstractElement children behind typed add, insert, remove and lookup
 * calls, and supports for-each loops through a resettable iterator. Every read casts the stored
 * item back to AbstractElement. TableRenderer keeps one of these as a cell's child list, and after
 * a split layout it drops the children already laid out from the front with removeRange.
 */
package app.layout;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import app.collect.Types;
import java.util.Iterator;

public class ElementList2 implements ResettableIterable<AbstractElement> {

	private ObjectList items;
	
	public ElementList2() {
		items = new ObjectList();
	}
	
	public void insertAt(int index, AbstractElement e) {
		items.insertItem(index, e);
	}
	
	public AbstractElement getElement(int index ) {
		return  Types.cast(items.getItem(index),AbstractElement.class);
	}
	
	public void removeRange( int s,  int e) {
		items.removeRange(s, e);
	}
	

	@Override
	public ResettableIterator<AbstractElement> iterator_2()
  {
    return this.items.iterator_2();
  }
	
	public void removeElement(AbstractElement e) {
		items.removeItem(e);
	}
	
	public int getCount() {
		return items.size();
	}
	
	public void addElement(AbstractElement s) {
		items.addItem(s);
	}
	
	public void clear() {
		items.clear();
	}

	@Override
	public Iterator<AbstractElement> iterator()
    {
      return iterator_2();
    }
	
}
