/*
 * Exposes a ResizableList through the IndexedList interface by forwarding every call to the
 * wrapped list, so the adapter holds no state of its own and every change lands in the delegate.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import java.util.Iterator;

import app.collections2.ResizableList;
import app.collections.Cursor2;
import app.collections.IndexedList;
import app.array2.ObjectArray;

public class ObjectListAdapter implements IndexedList
{
	protected final ResizableList delegate;
	public ObjectListAdapter(ResizableList del)
	{
		this.delegate = del;
	}
	public  Object get(int index)
	{
		return delegate.get(index);
	}
	@Override
	public  Object get4(int index)
	{
		return get(index);
	}
	@Override
	public  int indexOf2(Object value)
	{
		return delegate.indexOf(value);
	}
	@Override
	public  Object getSelf()
	{
		return delegate.getSyncRoot();
	}
	public  int addItem(Object item)
	{
		delegate.add(item);
		// Returns the size after adding, so adding to a list of 4 items yields 5 rather than the
		// new item's index 4.
		return delegate.size();
	}
	@Override
	public void copyInto(ObjectArray y, int index)
	{
		delegate.copyTo(y, index);
	}
	@Override
	public  void removeAt(int y)
	{
		delegate.removeAt(y);
	}
	@Override
	public  Cursor2 iterator_2()
	{
		return delegate.iterator_2();
	}
	@SuppressWarnings("rawtypes")
	@Override
	public Iterator iterator() {
		
		return iterator_2();
	}
	public void setAt(int i, Object v){
		delegate.insert(i,v);
	}
	@Override
	 public  int size()
	{
		return delegate.size();
	}
	
	

}
