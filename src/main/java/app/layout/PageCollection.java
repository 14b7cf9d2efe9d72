/*
 * Presents a document's page tree as a collection of pages numbered from 1, and builds each
 * PageWrapper wrapper only when it is first asked for. Built pages are kept in a list with one slot
 * per page, and also in a map from page number to page. Appending takes the tree's last page, can
 * copy a source page into it (entries, content streams, inherited resources, media box), caches it
 * and registers its form fields with the document. Iteration and copyTo go through the same
 * range-checked lookup. Every public member first checks the disposed flag, and dispose drops all
 * shared references.
 */
package app.layout;

import app.codec.number.ArrayNode;
import app.codec.number.CosDocument;
import app.codec.number.LazyArray;
import app.codec.number.LazyStream;
import app.codec.number.NumberValue;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfObject;
import app.codec.number.PdfStringModel;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.NameTree;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.Page;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.PdfArray;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.PdfPage;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources.PdfImageResource;
import pdf.factory.PdfObjectFactory;
import app.collect.Types;
import app.arrays.IndexOutOfRangeError;
import app.arrays.ObjectDisposedException;
import app.arrays.ObjectHelper;
import app.arrays.OutOfRangeException;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.IIndexedList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import android.util.Log;
import java.util.Iterator;

/**

 PdfDocument pages collection
 */
public final class PageCollection implements ICollection

{
	/// <summary>
	/// The synch lock
	/// </summary>
	private Object lock = new Object(); 
	
	/**
	 Mapping from page indices to Page objects.
	 */
	NetHashtable pageMap = new NetHashtable();
    
    /// <summary>
    /// Object disposed flag
    /// </summary>
    private boolean disposed = false;
    
    /// <summary>
    /// Root of the document's page tree.
    /// </summary>
    private PdfArray pageTreeRoot;
    
    /// <summary>
    /// The document
    /// </summary>
    PdfDocumentBase document;
    
    /// <summary>
    /// List containing array of all pages
    /// </summary>
    private ObjectList pageCache;
    
    /// <summary>
    /// Initializes a new instance of the <see cref="PageCollection" /> class.
    /// </summary>
    /// <param name="document">The document.</param>
    PageCollection(SignatureContext document)
    {
    	// The page tree root must be set before initCache, because size() reads it to decide how
    	// many cache slots to create.
    	pageTreeRoot=document.getCryptoContext().getPages();
        // The context passed in must also be a PdfDocumentBase, otherwise this cast throws
        // ClassCastException.
        this.document = (PdfDocumentBase)document;
        // Leaves one null slot per existing page, so that obtainPage can treat slot index-1 as
        // page index.
        this.initCache();
    }

    /**
     	Adds the new page to document.
     */
    // pageDict - page whose contents are copied to the new page
    private PageWrapper appendPage(PageWrapper pageDict, PageCopier pageCopier) {
        checkNotDisposed();
        // The new page number is one more than the count at entry; with 3 pages the new page
        // becomes page 4.
        int pageIndex = size() + 1;

        // The tree's last node becomes the backing object of the returned page, whether or not a
        // source page is copied into it.
        Page p = pageTreeRoot.getLast();

        Types.cast(p, PdfStringModel.class);

        // With a null source page no content is copied and the last page is only wrapped.
        if (pageDict != null) {
            // copy old page to new one
            copyPageContents(pageDict, Types.cast(p, PdfStringModel.class), pageCopier);

            // The attributes' cache is cleared after the page dictionary has been rewritten by the
            // copy above.
            Types.cast(p.getPageAttributes(), PdfPage.class).clearCache();
            // setup stream object links
            Types.cast(p.getContents(), PdfImageResource.class).setProvider(p.getPageAttributes().getResources());
            Types.cast(p.getContents(), PdfImageResource.class).setResources(p.getPageAttributes().getKey());
        }

        PageWrapper newPage = new PageWrapper(p);
        newPage.graphicsState = document;

        // Appending puts the page at slot size()-before-append, which equals pageIndex-1 when the
        // cache and the page count agree.
        this.pageCache.addItem(newPage);
        
        // getPage range-checks against size(), so at this point size() must already count the new
        // page, or getPageAt throws.
        registerFormFields(getPage(pageIndex));
        
        newPage.setPageIndex(pageIndex);
        return newPage;
    }

    /**
     * Only 1..size() is accepted; with 5 pages, both 0 and 6 throw IndexOutOfRangeError before the
     * page limit is consulted.
     */
    private PageWrapper getPageAt(int index) {
        if (index <= 0 || index > size())
            throw new IndexOutOfRangeError("Invalid index: index should be in the range [1..n] where n equals to the pages count.");
        
        // The document's page limit is checked before any page object is fetched or built.
        PdfDocumentBase.checkPageLimit(this.document, index);
        return obtainPage(index);
    }

    private void registerFormFields(PageWrapper page) {
    FormField field = null;
        
        // Every item of the page contents is treated as a PdfAnnotation; an item of another type
        // fails the cast while looping.
        for(PdfAnnotation annot: (Iterable<PdfAnnotation>) page.getAnnotations())
        {
        	// Reset for each annotation, so that an annotation that is not a field never reuses
        	// the previous annotation's field.
        	field = null;
        	
	        // Check if annotation belongs to widget
	        if (annot.getDict().hasEntry("T") && annot.getDict().hasEntry("FT"))
	        {
	        	field = new FormField(annot.getAnnotationDict(), this.document);
	        }
	        else
	        {
	        	if(annot.getDict().getEntry("Parent") != null)
            	{
	        		 PdfStringModel parentRef = Types.cast(annot.getDict().getEntry("Parent"), PdfStringModel.class);
	        		 // Only a non-null parent reference is followed; otherwise the annotation
	        		 // registers nothing.
	        		 if(parentRef != null)
	        		 {
	        			PdfDictionary parentDict = Types.cast(parentRef.getValue(), PdfObject.class).asDictionary();
	        			 if (parentDict.hasEntry("T") && parentDict.hasEntry("FT"))
	        			 {
		        			field = new FormField(parentRef, this.document);
	        			 }	        				             
	        		 }
            	}	        	
	        }
	        
	        if(field != null)
	        {
	        	// get root parent
        		while(field.getParentItem()!= null)
        		{
        			field = field.getParentItem();
        		}
        		
	        	document.getAcroForm().registerField(field);
	        }
        }
    }

    
    /// <summary>
    /// Merges the dictionary.
    /// </summary>
    /// <param name="srcDict">The srcDict.</param>
    /// <param name="dstDict">The dstDict.</param>
	private void mergeDictionary(PdfDictionary srcDict, PdfDictionary dstDict)
	{
		// Keys missing from dstDict are copied from srcDict, and values already in dstDict are
		// kept. Example: src {A:1, B:2} and dst {B:3} give dst {A:1, B:3}. Recursion happens only
		// when both values pass isDictionary.
		Iterator srcKeysEnum = srcDict.getKeys().iterator();
		while (srcKeysEnum.hasNext())
		{
			String key = (String) srcKeysEnum.next();
			PdfObject item = srcDict.getEntry(key);
			
			if (dstDict.hasEntry(key))
			{
				// If item with name exists in destination too, merge nested entries.
				PdfObject dstItem = dstDict.getEntry(key);

				// Both entries are containers
				if (item.isDictionary() && dstItem.isDictionary())
				{
					mergeDictionary(Types.cast(item, PdfDictionary.class), Types.cast(dstItem, PdfDictionary.class));
				}
			}
			else
			{
				dstDict.putValue(key, item);
			}
		}
	}
    
    /// <summary>
    /// Initializes the cache list.
    /// </summary>
    private void initCache()
    {
        // A null slot means that page has not been built yet; obtainPage fills slots lazily.
        this.pageCache = new ObjectList();
        for (int i = 0; i < this.size(); i++)
        {
            this.pageCache.addItem(null);
        }
    }

    // pageCopier - page copier (could be reused for inserting many pages)
    /// <summary>
    /// Copies the page contents.
    /// </summary>
    /// <param name="srcPage">The source page.</param>
    /// <param name="dstPageRef">The destination page reference.</param>
    /// <param name="prc">The PageCopier instance.</param>
    private void copyPageContents(PageWrapper srcPage, PdfStringModel dstPageRef, PageCopier prc) {
        // A passed copier is reused across many inserts; otherwise a new one is made over the page
        // tree root cast to CosDocument.
        PageCopier pcopier = (prc == null) ? new PageCopier(Types.cast(pageTreeRoot, CosDocument.class)) : prc;  // maybe reusable pagecopier was passed
        PdfStringModel srcPageRef = Types.cast(srcPage.pageDict, PdfStringModel.class);
        // The media box is read before copying and is written last, so it replaces any MediaBox
        // copied with the other entries.
        Bounds tempPageSize = srcPage.getMediaBox();
        PdfObject pdfObject;
        // Registers the source page's document, offset and length against dstPageRef before any
        // entry is copied.
        pcopier.registerCopy(srcPageRef.getXref(), srcPageRef.getObjectNumber(), srcPageRef.getGeneration(), dstPageRef);
        PdfDictionary pageDict = srcPageRef.asDictionary();
        String key;

        
        // iterate over all keys in source page.
        Iterator keysEnum = pageDict.getKeys().iterator();
        while (keysEnum.hasNext()) {
            key = (String) keysEnum.next();

        	// Parent and B are skipped, so the destination page keeps its own Parent entry and
        	// gets no B entry from the source.
        	if("Parent".equals(key) || "B".equals(key))
        	{
        		// Parent and B entries are not copied.
        		continue;
        	}
        	else if ("Contents".equals(key) ){
                // copy /Contents streams of source page (single stream or array of streams)
                if (pageDict.getEntry(key).asStream() != null) {
                    // page contents dictionary
                    pcopier.copyStream(pageDict.getEntry(key).asStream(), (dstPageRef.asDictionary()).getEntry(key).asStream());
                    // A single Contents stream is copied into the destination's existing Contents
                    // stream; continue prevents the generic copy below from overwriting it.
                    continue;
                } else if (pageDict.getEntry(key).toArray() != null) {
                    // page contents represent array of streams
                    ArrayNode contents = new LazyArray(Types.cast(dstPageRef,CosDocument.class));
                    for (PdfObject contentItem : (Iterable<PdfObject>) pageDict.getEntry(key).toArray()) {
                        if (contentItem.asStream() != null) {
                            // content item is a stream
                            LazyStream stream = new LazyStream(Types.cast(dstPageRef,CosDocument.class));

                            pdfObject = PdfObjectFactory.createObject(Types.cast(dstPageRef,CosDocument.class), Types.cast(dstPageRef,CosDocument.class).getXref().getObjectNumberBase(), 0, stream);
                            contents.add(pdfObject);

                            pcopier.copyStream(contentItem.asStream(), pdfObject.asStream());
                        } else {
                            contents.add(pcopier.copy(contentItem));
                        }
                    }
                    // The destination's Contents entry is replaced by the newly built array.
                    dstPageRef.asDictionary().putEntry(key, contents);
                    continue;
                }
            }
            // regular type of value for a pair /Key: value
            dstPageRef.asDictionary().putEntry(key, pcopier.copy(pageDict.getEntry(key)));
        }
        
		// Resources may be inherited from ancestors in the page tree, so a source page without its
		// own Resources walks up its Parent chain.
		PdfDictionary targetPageDict = dstPageRef.asDictionary();
		PdfDictionary srcPageDict = Types.cast(srcPage.pageDict,PdfStringModel.class).asDictionary();   	


		// Need to copy resources inherited from parent nodes.
		if (!srcPageDict.hasEntry("Resources"))
		{
			PdfObject res = null;
			PdfDictionary parentDict;
			
			// Stops at the first ancestor that has Resources or when there is no parent. Example:
			// page → node A without Resources → root with Resources takes two passes and copies
			// the root's Resources.
			do
			{
				// Get parent dictionary and copy its resources. 
				PdfObject parentEntry = srcPageDict.getEntry("Parent");
				parentDict = parentEntry == null ? null : Types.cast(parentEntry.asDictionary(), PdfDictionary.class);
				if (parentDict != null && parentDict.hasEntry("Resources"))
				{
					res = pcopier.copyObject(parentDict.getEntry("Resources"), true);
				}
				// Iterate up to the Root dictionary.
				srcPageDict = parentDict;
				
			} while (parentDict!=null && !parentDict.hasEntry("Resources"));
			

			// If no ancestor had Resources, res stays null and the destination is left unchanged.
			if (res != null)
			{
				// When the destination already has Resources, the copied and existing dictionaries
				// go through mergeDictionary before the entry is set to res; otherwise res is
				// simply added.
				if (targetPageDict.hasEntry("Resources"))
				{
					mergeDictionary(targetPageDict.getEntry("Resources").asDictionary(), res.asDictionary());			

					targetPageDict.putEntry("Resources", res);
				}
				else
				{
					targetPageDict.putValue("Resources", res);
				}
			}
		}  	


		// The MediaBox is stored in the order left, top, right, bottom, taken from the source
		// page's bounds.
		dstPageRef.asDictionary().putEntry("MediaBox", new LazyArray(Types.cast(dstPageRef,CosDocument.class), new PdfObject[] { new NumberValue(tempPageSize.getLeft()),
				new NumberValue(tempPageSize.getTop()), new NumberValue(tempPageSize.getRight()),
				new NumberValue(tempPageSize.getBottom()) }));
    }

    /// <summary>
    /// Checks if object has been disposed and
    /// throws an exception if so.
    /// </summary>
    private void checkNotDisposed()
    {
    	// Called first by every public member, so any use after dispose fails with
    	// ObjectDisposedException.
    	if (this.disposed)
        {
            throw new ObjectDisposedException("PageCollection");
        }
    }
    
    
	//
	// Public methods
	//

    /// <summary>
    /// Returns the specified page pageIndex in the document.
    /// </summary>
    /// <param name="index">Page pageIndex in the document (1 to n)</param>
    /// <returns>Page instance.</returns>
    public final PageWrapper getPage(int index)
    {
        checkNotDisposed();
        return getPageAt(index);
    }

    /// <summary>
    /// Obtains a lock that can be used to synchronize access to the list.
    /// </summary>
    /// <value></value>
    /// <returns>An object that can be used to synchronize access to the list.</returns>
    @Override
    public final Object getSyncRoot()
    {
        checkNotDisposed();
        return this.lock;
    }

    /// <summary>
    /// Removes the page from the document.
    /// </summary>
    /// <param name="index">The page index (1 to n)</param>
    public final void removePage(int index)
    {
        // The index is 1-based and its cache slot is index-1. Later cached pages shift down one
        // slot: removing page 2 of 4 moves cached page 3 into slot 1.
        checkNotDisposed();
        
        // remove from root
        this.pageTreeRoot.isNullAt(index);

        // remove from cache
        this.pageCache.removeAt(index - 1);
    }

    /// <summary>
    /// Releases the references held by the collection.
    /// </summary>
    final void dispose()
    {
        // Calling this again does nothing; pageMap is cleared before it is dropped.
        if (!disposed)
        {
            // set flag
            this.disposed = true;
            this.document = null;
            pageTreeRoot = null;
            pageCache = null;
            
            pageMap.clear();
            pageMap = null;
        }
    }

    /// <summary>
    /// Copies all pages elements to other collection.
    /// </summary>
    /// <param name="array">The Array of <see cref="Page" /> objects.</param>
    /// <param name="arrayIndex">Index pageIndex.</param>
    @Override
    public final  void copyTo(SystemArray array, int arrayIndex)
    {
        checkNotDisposed();
        // Only Object[] or PageWrapper[] arrays are accepted; any other array type throws
        // OutOfRangeException.
        if (SystemArray.getRawArray(array).getClass() == Object[].class || SystemArray.getRawArray(array).getClass() == PageWrapper[].class)
        {
            Iterator pages = iterator();
            while (pages.hasNext())
            {
                // Pages are written one after another from arrayIndex: 3 pages with arrayIndex 2
                // fill slots 2, 3 and 4. A page that failed to load is written as null.
                array.setChecked((PageWrapper) pages.next(), arrayIndex);
                arrayIndex++;
            }
            PdfDocumentBase.trimArrayList(this.document, array);
        }
        else
        {
            throw new OutOfRangeException("Array can be only Object[] or Page[].");
        }
    }

    /// <summary>
    /// Adds the page.
    /// </summary>
    /// <returns>The created and appended page. (See <seealso cref="PageWrapper" /> class description for details)</returns>
    public final PageWrapper addPage()
    {
        // insertPage(null) appends the tree's last page without copying anything, and
        // getPage(size()) then returns the page with the highest number.
        checkNotDisposed();
        insertPage(Types.cast(null, PageWrapper.class));
        return getPage(size());
    }

	/// <summary>
	/// Returns an enumerator that iterates through a collection.
	/// </summary>
	/// <value></value>
	/// <returns>
	/// A resettable iterator over the pages of the collection.
	/// </returns>
	@Override
	public final ResettableIterator iterator_2() { 
	    checkNotDisposed();
	    return new PageIterator(this);
	}

    // object iterator class
    final static class PageIterator implements ResettableIterator {
        private PageCollection owner;
        /**
         * Starts at -1 because hasNext increments before comparing, so the first next() returns
         * page 1 (index+1).
         */
        private int index = -1;

        public PageIterator(PageCollection owner) {
            this.owner = owner;
        }

        @Override
        public final boolean hasNext() {
        	// Asks about the 1-based number of the page that would come next (index+2); if the
        	// limit is exceeded, iteration ends without advancing.
        	if(PdfDocumentBase.exceedsLimit(this.owner.document, index + 2))
        		return false;
        	
            // hasNext moves the position forward, so calling it twice without next() skips a page.
            return ++index < owner.size();
        }

        @Override
        public final Object next() {
        	PdfDocumentBase.checkPageLimit(this.owner.document, index + 1);
            PageWrapper page;
            
            // Failures from getPageAt are logged and yield null instead of propagating, so callers
            // may see null pages.
            try {
            	page = owner.getPageAt(index+1);
            }
            catch(RuntimeException re)
            {            	
            	Log.i("Aspose", "Exception occur", re);
            	page = null;
            }
            
        	return page;
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        /**
         * Going back to -1 restarts iteration at page 1.
         */
        @Override
        public final void reset() { index = -1; }
    }

    @Override
    public final Iterator iterator() {
        // Returns the same PageIterator, so the disposed check and page limits also apply to
        // for-each loops.
        return iterator_2();
    }
    
    /// <summary>
    /// Obtains the page at specified pageIndex.
    /// </summary>
    /// <param name="index">The index.</param>
    /// <returns>Page object</returns>
    public final PageWrapper obtainPage(int index)
    {
        // Locks on the document, not on the lock returned by getSyncRoot, so page building is
        // serialized per document.
        synchronized (this.document)
        {
            // retrieve page from collection or create
        	PageWrapper page = null;
        	
        	// With an empty cache the lookup is skipped and a page is built straight from the
        	// tree.
        	if (this.pageCache.size() != 0)
        	{
        		page = Types.cast(this.pageCache.getItem(index - 1), PageWrapper.class);
        	}
        	
            if (page == null)
            {
                // create page object from ref
                if (this.pageTreeRoot instanceof NameTree
                	&& Types.cast(this.pageTreeRoot, NameTree.class).isLeaf())
                {
                    page = new PageWrapper(Types.cast(this.pageTreeRoot.getElementAt(index), Page.class));
                }
                else
                {
                    page = new PageWrapper(this.pageTreeRoot.getElementAt(index));
                }
                this.pageCache.setItem(index - 1, page);
            }
            
            // The document is reassigned on every call, including for cached pages.
            page.graphicsState = this.document;

            // The map keeps the first page stored for an index; later calls do not replace it.
            if (!this.pageMap.containsKey(index))
            {
                this.pageMap.set(index, page);
            }

            // The index is refreshed on every call, so a cached page that moved after removePage
            // reports its current number.
            page.setPageIndex(index);

            return page;
        }
    }

    /**
     	Gets the number of document pages.
     	@return The number of document pages.
     */
    @Override
    public final int size()
    {
        checkNotDisposed();
        int pageCount;
        // A leaf NameTree root counts as exactly one page; any other root reports its stored count
        // as an int.
        if (this.pageTreeRoot instanceof NameTree
        	&& Types.cast(this.pageTreeRoot, NameTree.class).isLeaf())
        {
            pageCount = 1;
        }
        else
        {
            pageCount = this.pageTreeRoot.getCount().intValue();
        }
        return pageCount;
    }
    
    /// <summary>
    /// Inserts the page.
    /// </summary>
    /// <param name="pdfPage">The PDF page.</param>
    /// <returns>The created page instance.</returns>
    public final PageWrapper insertPage(PageWrapper pdfPage)
    {
        checkNotDisposed();
        // Always appends through appendPage using the document's page copier, which requires the
        // document to also be a FontSource.
        return appendPage(pdfPage, ((FontSource) document).getAnnotations());
    }
}
