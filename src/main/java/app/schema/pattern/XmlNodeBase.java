/*
 * Extends the XmpNodeBase node with a list of IndexedItem entries. The list is created on first
 * use by any accessor, so a new node reports zero items rather than failing. The constructors only
 * forward to the superclass, and the list starts empty whichever one is used. addItem and
 * removeItem lock on the superclass lock before they touch the list.
 */
package app.schema.pattern;

import app.layout.XmlAttributeInfo;
import app.collections.generic.GrowableList;
import app.collections.generic.IDictionaryIterator;
import xml.schema.model.NodeImpl;

import java.util.Iterator;

public abstract class XmlNodeBase extends XmpNodeBase implements ItemContainer
{
	/* lists */
	private volatile GrowableList<IndexedItem> items;

	protected XmlNodeBase(NodeImpl node, PdfEncodingInfo mapper, MacroblockInfo geom) {
		this( node, mapper, geom, false);
	}
	
	protected XmlNodeBase (NodeImpl node, PdfEncodingInfo mapper, MacroblockInfo geom, boolean enableAnnotations) {
		super(node, mapper, geom, enableAnnotations);
	}


	protected XmlNodeBase (final XmlAttributeInfo parent, final PdfEncodingInfo mapper, final MacroblockInfo geom) {
		this(parent, mapper, geom, false);
	}
	
	private XmlNodeBase(final XmlAttributeInfo parent, final PdfEncodingInfo mapper, final  MacroblockInfo geom, boolean createMap) {
		super(parent, mapper, geom, false);
	}	

	protected XmlNodeBase(final PdfEncodingInfo mapper, MacroblockInfo geom) {
		this(mapper, geom, false);
	}
	
	protected XmlNodeBase(final PdfEncodingInfo mapper, final MacroblockInfo geom, boolean ensureMap) {
		super(mapper, geom, ensureMap);
	}

	/**
	 * Creates and stores the list the first time it is asked for, then returns that same instance
	 * on every later call.
	 */
	private GrowableList<IndexedItem> ensureItems() {
		final GrowableList<IndexedItem> annotations = this.items;
		if(annotations == null) {
			synchronized(super.getLock()) {
				if(this.items == null) {
					this.items = new GrowableList<IndexedItem>();
				}
				return this.items;
			}
		}
		else {
			return annotations;
		}
	}

	/**
	 * This is the filter addItem applies. By default only null is rejected, and a rejected item is
	 * dropped silently with no exception. Subclasses can override it to tighten the rule.
	 */
	protected boolean isValid(final IndexedItem item) {
		return item != null;
	}
	
	public int getCount() {		
		return ensureItems().size();
	}

	public IndexedItem[] toItemArray() {
		final GrowableList<IndexedItem> eltList = ensureItems();
		// Passing a zero-length array makes toArray allocate a new array of exactly the list's
		// size, so the caller gets a separate copy.
		return eltList.toArray(new IndexedItem[0]);
	}
	
	@Override
	public void removeItem(final IndexedItem item) {		
		synchronized(super.getLock()) {	
			final GrowableList<IndexedItem> eltList = ensureItems();	
			eltList.removeItem(item);
		}
	}

	@Override
	public IDictionaryIterator<IndexedItem> resettableIterator() {
		final GrowableList<IndexedItem> eltList = ensureItems();
		return eltList.resettableIterator();
	}

	@Override
	public Iterator iterator() {
		return resettableIterator();
	}
	
	/**
	 * Adds a child node, under the same rule as addItem.
	 */
	protected final void addChild(final IndexedItem child) {
		addItem(child);
	}

	@Override
	public void addItem(final IndexedItem item) {
		
		synchronized(super.getLock()) {
			if(this.isValid(item)) {			
				final GrowableList<IndexedItem> eltList = ensureItems();		
				eltList.add(item);
			}
		}
	}	
}
