/*
 * Loads a multi-page document from a stream that must begin with the AT&T magic, parses its chunks
 * through a ContainerAtom, and builds one alphaPresent page for each qualifying container chunk.
 * The constructor does all of the work. It checks the header, pairs each page with the next text
 * directory frame and the next offset entry in order, then makes the first page active. From the
 * active page it derives the previous, next, first and last pages, firing a property change for
 * each field that changes. Most getters call checkNotDisposed and report values from the active page,
 * while fillRegion, prepare and releaseResources loop over every page.
 */
package BelmeVia.ILil.BelmeVia.Ilii.visitor;

import app.collections2.ResizableList;
import app.errors2.ValueException;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.array2.MathOps;
import app.array2.ObjectArray;
import app.atoms.Box;
import app.atoms.ContainerAtom;
import app.atoms.EmptyEntry;
import app.atoms.IndexedEntry;
import app.atoms.LongBox;
import app.atoms.OffsetEntry;
import codec.DelegatingWriter;
import codec.ElementFinder;
import codec.EndianReader;
import app.collection.circular.RingDeque;
import psd.error.NotImplementedException;
import psd.error.SystemException;
import app.geometry.ArrayOps;
import app.geometry.CallerCheck;
import chunk.ids.ChunkId;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.I11L.ChunkMarker;
import outline.PageOutlineBuilder;
import app.arrays.TypeUtil;
import thread.scheduling.CultureThread;
import image.png.util.Encoder;
import image.png.util.ParseError;
import app.websocket.WebSocketFrame;

/**
 * Represents a multi-page image whose pages are read from DJVU chunks.
 */
public final class MultiPageDocument extends AbstractRasterImage {

	@Override
	protected final void writeStreamImpl(ByteStream stream)
    {
		throw new NotImplementedException();
    }

	/**
	 * Gets the active.
	 *
	 * @return the active
	 */
	public final alphaPresent getActivePage() {
		checkNotDisposed();
		// Throws rather than returning null, so callers always get a non-null page; getPixelFormat
		// relies on this.
		final alphaPresent retval = this.activePage;
		if (retval == null)
			throw new ValueException("There is no active page selected.");
		return retval;
	}

	/**
	 * Gets the height of this image, in pixels.
	 *
	 * @return The height of this image
	 */
	@Override
	public final int getHeight() {
		checkNotDisposed();
		// Guarding on the page count lets an empty document report 0 instead of throwing from
		// getActivePage.
		return this.pages.length > 0 ? this.getActivePage().getHeight() : 0;
	}

	/**
	 * Gets the width of this image, in pixels.
	 *
	 * @return The width of this image
	 */
	@Override
	public final int getWidth() {
		checkNotDisposed();
		return this.pages.length > 0 ? this.getActivePage().getWidth() : 0;
	}

	/**
	 * Gets the next page.
	 *
	 * @return the next page
	 */
	public final alphaPresent getNextPage() {
		checkNotDisposed();
		// The next page is pages[min(i + 1, length - 1)] for active index i, so on the last page
		// it is the active page itself rather than null.
		final alphaPresent retval = this.nextPage;
		if (retval == null)
			throw new ValueException("The next page can not be found");
		return retval;
	}

	/**
	 * Gets the pages contained in this image
	 * 
	 */
	public final alphaPresent[] getPages() {
		checkNotDisposed();
		return this.pages;
	}

	/**
	 * Checks whether every page of the document is open.
	 * 
	 * @return true if all pages are open, otherwise false
	 */
	@Override
	public final boolean isOpen() {
		// Starts true, so a document with no pages counts as open; the loop stops at the first
		// page that is not open.
		boolean retval = true;
		final alphaPresent[] pages = this.getPages();
		for (int i = 0; i < pages.length; i++) {
			retval = pages[i].isOpen();
			if (!retval)
				break;
		}
		return retval;
	}

	/**
	 * Finds the object.
	 * 
	 * @param <TItem>     Parameter TItem
	 * @param chunkId     Parameter String chunkId
	 * @param targetClass Parameter Class targetClass
	 * @return Return TItem
	 */
	public final <TItem extends Box> TItem findObject(String chunkId, Class<?> targetClass) {
		// Returns null when there is no DIRM chunk, when no directory frame matches chunkId, or
		// when the loader has no children of targetClass.
		final IndexedEntry nav = this.getDocumentInfo();
		if (nav == null)
			return null;
		WebSocketFrame[] vars = new WebSocketFrame[] {
				ElementFinder.findFrame(this.getDocumentInfo().getChildren(), new MapEntry(this, chunkId)) };
		if (vars[0] == null)
			return null;
		final Box[] teles = this.loader.findAll(targetClass);
		return teles.length > 0
				? (TItem) ElementFinder.findFirstMatch(
						ArrayOps.whereToArray(teles, new ConstructorInfo(this, vars), targetClass),
						ChunkId.DIRM)
				: null;
	}

	/**
	 * Gets the previous page.
	 *
	 * @return the previous page
	 */
	public final alphaPresent getPreviousPage() {
		checkNotDisposed();
		final alphaPresent retval = this.previousPage;
		if (retval == null)
			throw new ValueException("The previous page can not be found");
		return retval;
	}

	/**
	 * Cleans up all resources held by this {@link MultiPageDocument} object
	 */
	@Override
	protected final void releaseResources() {
		this.checkNotDisposed();
		// The base cleanup in finally still runs if disposing a page throws; afterwards the page
		// array and every navigation reference are null.
		try {
			final alphaPresent[] pages = this.pages;
			for (alphaPresent t : pages) {
				t.dispose();
			}
			this.pages = null;
			this.firstPage = null;
			this.lastPage = null;
			this.nextPage = null;
			this.previousPage = null;
			this.activePage = null;
		} finally {
			super.releaseResources();
		}
	}

	private int identifier;
	private IndexedEntry documentInfo;
	private ChunkMarker outline;
	/**
	 * Receives every firePropertyChanged notification; while it is null, notifications are
	 * dropped.
	 */
	Encoder changeListener;

	private EndianReader reader;
	private ContainerAtom loader;
	private alphaPresent previousPage;
	private alphaPresent nextPage;
	private alphaPresent lastPage;
	private alphaPresent firstPage;
	private alphaPresent activePage;
	/**
	 * Filled once by the constructor in chunk order; the navigation fields all point into this
	 * array.
	 */
	private alphaPresent[] pages;

	/**
	 * Initializes a new instance of the {@link MultiPageDocument} class
	 * 
	 * @param stream The stream that contains the document pages
	 * @param parent The parent image
	 */
	public MultiPageDocument(ByteStream stream, ImageState parent) {
		// Whether the caller is restricted decides if the memory tracker is notified at the end of
		// construction.
		this(stream, parent, CallerCheck.isCallerRestricted());
	}

	private MultiPageDocument(ByteStream stream, ImageState parent, boolean restricted) {
		
		new DecodeEntry(this);
		
		// An empty stream is rejected before any byte is read.
		if (stream.length3() == 0)
			throw new ValueException("Stream is empty");
		if (this.identifier != 0) {
			this.identifier = 0;
			this.firePropertyChanged("Identifier");
		}
		reader = new EndianReader(stream);
		setStreamSource(new SubStream(reader.getBaseStream()));
		if (parent != null) {
			setTag(parent);
		}
		setCallbackChecked(new DelegatingWriter(this));
		// Reads the first four bytes from position 0 and throws SystemException unless they are
		// the AT&T magic.
		MultiPageDocument.checkHeader(new SubStream(reader.getBaseStream()), true);
		this.loader = new ContainerAtom(this.reader, null, this);
		// Offset entries are consumed front to back, one per page, so the nth page gets the nth
		// LongBox, and later pages get null once the entries run out.
		RingDeque<LongBox> offsets = new RingDeque<LongBox>(ObjectArray.asGenericList(this.loader.findAll(LongBox.class)));
		EmptyEntry[] prefix = (EmptyEntry[]) this.loader.findAll(EmptyEntry.class);
		ResizableList<alphaPresent> pgs = new ResizableList<alphaPresent>();
		Box[] tlis = this.loader.getChildren();
		// djvu chunk
		RingDeque<WebSocketFrame> infos = null;
		int pageid = 1;
		// When the first chunk is typed DJVU, the first container chunk becomes page 1 with no
		// directory frame, and the remaining pages are numbered from 2.
		if (tlis.length > 0 && "DJVU".equals(tlis[0].getTypeName())) {
			for (Box tli : tlis) {
				if (TypeUtil.isInstanceOf(tli, ContainerAtom.class)) {
					ContainerAtom ctli = (ContainerAtom) tli;
					ctli.setChildren(tlis);
					pageid = 2;
					offsets = new RingDeque<LongBox>(ObjectArray.asGenericList(this.loader.findAll(LongBox.class)));
					prefix = (EmptyEntry[]) this.loader.findAll(EmptyEntry.class);
					LongBox offset = ArrayOps.countElements(offsets) > 0 ? (LongBox) offsets.pollFirst() : null;
					pgs.add5(new alphaPresent(1, this, null, offset, prefix, ctli));
					break;
				}
			}
		} else {
			// Otherwise the text frames of the DIRM directory are queued in order and handed to
			// pages one at a time.
			infos = new RingDeque<WebSocketFrame>(
					ObjectArray.asGenericList(ArrayOps.whereToArray(this.getDocumentInfo().getChildren(),
							new ValidPageFilter(this), WebSocketFrame.class)));
		}
		for (Box tli : tlis) {
			if (!TypeUtil.isInstanceOf(tli, ContainerAtom.class))
				continue;
			ContainerAtom ctli = (ContainerAtom) tli;
			// Only containers with a child accepted by ValueNode become pages, and the id grows by
			// one for each page added.
			if (ArrayOps.anyMatch(ctli.getChildren(), new ValueNode(this))) {
				final WebSocketFrame biff = ArrayOps.countElements(infos) > 0 ? (WebSocketFrame) infos.pollFirst() : null;
				final LongBox offset = ArrayOps.countElements(offsets) > 0 ? (LongBox) offsets.pollFirst() : null;
				pgs.add5(new alphaPresent(pageid++, this, biff, offset, prefix, ctli));
			}
		}
		alphaPresent[] srcpages = pgs.toArray(new alphaPresent[0]);
		if (this.getPages() != srcpages) {
			this.pages = srcpages;
			this.firePropertyChanged("Pages");
		}
		if (this.getOutline() == null) {
			PageOutlineBuilder loader = new PageOutlineBuilder(this);
			if (this.getOutline() != loader) {
				this.outline = loader;
			}
		}
		// The first page becomes active. With no pages this stays null, and the firstPage and
		// lastPage fallbacks below call getActivePage, which throws.
		final alphaPresent activePage = ArrayOps.firstElement(this.getPages());
		this.checkNotDisposed();
		if (activePage != null) {
			if (this.activePage != activePage) {
				if (activePage.getContainer() != this && activePage.getContainer() != null)
					throw new ValueException("The active page cannot be set as it belongs to another image.");
				this.activePage = activePage;
				final alphaPresent[] pages = this.getPages();
				for (int i = 0; i < pages.length; i++) {
					if (pages[i] != this.getActivePage())
						continue;
					// Neighbours are clamped to the array bounds. With three pages and the active
					// page at index 0, previous is pages[0] and next is pages[1]; with one page,
					// both are that page.
					int retval = MathOps.maxInt(i - 1, 0);
					int num2 = MathOps.minInt(i + 1, pages.length - 1);
					final alphaPresent copyFrom = pages[retval];
					if (this.previousPage != copyFrom) {
						this.previousPage = copyFrom;
						this.firePropertyChanged("PreviousPage");
					}
					final alphaPresent copyTo = pages[num2];
					if (this.nextPage != copyTo) {
						this.nextPage = copyTo;
						this.firePropertyChanged("NextPage");
					}
					break;
				}
				// Pages accepted by MethodOverride are passed to VisitorAdapter, then
				// ActivePageTask runs on a daemon thread so it cannot keep the JVM alive.
				ArrayOps.<alphaPresent>forEachElement(
						ArrayOps.whereToArray(this.getPages(), new MethodOverride(this, this), alphaPresent.class),
						new VisitorAdapter(this));
				CultureThread t = new CultureThread(new BackgroundUpdater(this, this));
				t.setPriority(0);
				t.setDaemon(true);
				t.start();
				this.firePropertyChanged("ActivePage");
			}
		}
		alphaPresent page = this.getPages().length > 0 ? ElementFinder.last(this.getPages()) : this.getActivePage();
		if (this.lastPage != page) {
			this.lastPage = page;
			this.firePropertyChanged("LastPage");
		}
		page = this.getPages().length > 0 ? ElementFinder.first(this.getPages()) : this.getActivePage();
		if (this.firstPage != page) {
			this.firstPage = page;
			this.firePropertyChanged("FirstPage");
		}

		if (!restricted) {
			// The field travels in a one-element array so that notifyMemoryTracker can write an
			// updated value back.
			long[] blue = new long[] { this.position };
			Image2.notifyMemoryTracker(blue, stream);
			this.position = blue[0];
		}
	}

	/**
	 * Gets the document info.
	 *
	 * @return the document info
	 */
	private IndexedEntry getDocumentInfo() {
		// The result is cached after the first successful search; a missing DIRM chunk leaves the
		// field null, so the search repeats on every call.
		if (this.documentInfo == null) {
			this.documentInfo = (IndexedEntry) ElementFinder.findMatching(loader.getChildren(), ChunkId.DIRM,
					new BitReader(this));
		}
		return this.documentInfo;
	}

	/**
	 * Check the header.
	 * 
	 * @param stream            Parameter SubStream stream
	 * @param throwOnNonAndgMgc Parameter boolean throwOnNonAndgMgc
	 * @return Return boolean
	 */
	public static boolean checkHeader(SubStream stream, boolean throwOnNonAndgMgc) {
		boolean retval = false;
		byte[] probe = new byte[4];
		ByteStream baseStream = stream.getStream();
		// Seeking to 0 and reading happen under the stream's lock, so another user of that lock
		// cannot move the position between the two steps.
		synchronized (stream.value()) {
			baseStream.setPosition(0);
			baseStream.readBytes(probe, 0, probe.length);
		}
		// the file must start with the "AT&T" magic
		retval = probe[0] == 'A' && probe[1] == 'T' && probe[2] == '&' && probe[3] == 'T';
		// Returns false instead of throwing when throwOnNonAndgMgc is false.
		if (!retval && throwOnNonAndgMgc)
			throw new SystemException("File header is invalid");
		return retval;
	}

	/**
	 * Gets the outline.
	 *
	 * @return the outline
	 */
	private ChunkMarker getOutline() {
		// Cached like the document info; when no NAVM chunk exists the constructor installs a
		// PageOutlineBuilder instead.
		if (this.outline == null) {
			this.outline = (OffsetEntry) ElementFinder.findMatching(
					this.loader.getChildren(), ChunkId.NAVM, new KindMatcher(this));
		}
		return this.outline;
	}

	/**
	 * Notifies the listeners of a property changed on this object.
	 * 
	 * @param arg Parameter String arg
	 */
	private void firePropertyChanged(String arg) {
		// The field is read once into a local, so a change between the null check and the call
		// cannot lead to a null dereference.
		Encoder handler = this.changeListener;
		if (handler == null)
			return;
		handler.encode(this, new ParseError(arg));
	}

	/**
	 * Visit.
	 * 
	 * @param area   Parameter Rect2 area
	 * @param pixels Parameter int[] pixels
	 */
	@Override
	protected final void applyPixels(Rect2 area, int[] pixels) {
		throw new NotImplementedException();
	}

	/**
	 * Fills the given region on every page.
	 * 
	 * @param x   Parameter int x
	 * @param y   Parameter int y
	 * @param rgb Parameter int rgb
	 */
	@Override
	public final void fillRegion(int x, int y, int rgb) {
		this.checkNotDisposed();
		final alphaPresent[] pages = this.pages;
		// Applies the same fill to each page in turn; an empty page array does nothing.
		for (alphaPresent page : pages) {
			page.fillRegion(x, y, rgb);
		}
	}

	/**
	 * Gets the estimated bytes.
	 *
	 * @return the estimated bytes
	 */
	@Override
	public final long getEstimatedBytes() {
		// Always 1024, independent of the page count or page sizes.
		return 1024;
	}

	/**
	 * Prepare the pages.
	 */
	@Override
	public final void prepare() {
		// Delegates to each page without calling checkNotDisposed first.
		final alphaPresent[] pages = this.pages;
		for (alphaPresent t : pages) {
			t.prepare();
		}
	}

	/**
	 * Gets the pixelformat.
	 *
	 * @return the pixelformat
	 */
	@Override
	public final int getPixelFormat() {
		this.checkNotDisposed();
		// Throws ValueException when no active page is set.
		return this.getActivePage().getPixelFormat();
	}
}
