/*
 * Wraps a page dictionary so callers can flatten its paragraphs into page content and draw
 * streams onto the page as forms. The content writer, content builder, resources and inverse
 * transform are built on first access and cached in fields. close() drops these, and any later
 * method that calls checkNotClosed throws. flattenAncestors calls flattenPage repeatedly: each
 * pass lays out the paragraphs, and when they do not fit, a child page is added through the
 * parent collection and takes over the paragraph collection, cloned streams and the listener.
 * setMediaBox clears the cached inverse transform so it is rebuilt from the new box.
 */
package app.layout;

import app.codec.number.WrappedDictionary;
import app.collect.ItemList;
import app.collect.Types;
import app.arrays.AbstractTextBase;
import app.arrays.MathUtils;
import app.arrays.NullArgumentException;
import app.arrays.ObjectDisposedException;
import app.arrays.OutOfRangeException;
import app.arrays.TypeNameFormatter;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.codec.number.LazyArray;
import app.codec.number.NumberValue;
import app.codec.number.ArrayNode;
import app.codec.number.CosDocument;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfObject;
import app.codec.number.PdfStringModel;
import pdf.factory.PdfObjectFactory;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.NameTree;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.Page;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.PdfPage;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.RectangleBounds;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources.PdfImageResource;

/**
 * Wraps a page dictionary and provides flattening and drawing on it.
 */
public final class PageWrapper {
	private PageResources resources;
	private app.layout.Page contentStream;
	private PageSetup attributes;
	private boolean flattened;
	private app.layout.Page annotationStream;
	/**
	 * Collection that createChildPage asks for a new page; it is copied to every child page so
	 * overflow keeps going into the same collection.
	 */
	private PageCollection parent;
	
	/**
	 * Callback invoked while pages are flattened.
	 */
	public abstract static class PageListener extends AbstractTextBase {

		/**
		 * Called before a page is flattened, for the page and for every child page created from it.
		 *
		 * @param page The page being flattened.
		 */
		public abstract void beforeFlatten(PageWrapper page);
	}
	
	SignatureContext graphicsState = null;
	private ElementList2 paragraphs;
	private boolean dirty;
	/**
	 * Set by the PageListenerList constructor to a ForwardingListener, fired by flattenPage and
	 * copied to child pages by createChildPage.
	 */
	PageListener listener;
	private SectionCounter renderer;
	private OperatorList contentWriter = null;
	/**
	 * Cached by getInverseTransform; setMediaBox and close reset it to null so it is rebuilt.
	 */
	private AffineTransform2D inverseTransform = null;
	private DocumentUpdater contentBuilder = null;
	private boolean closed = false;
	private int flattenDepth = 3;
	/**
	 * -1 means not yet computed; getPageIndex fills it on demand and setPageIndex can override it.
	 */
	private int pageIndex = -1;

	public PageWrapper(Page dic) {
		super();
		// The PageListenerList constructor assigns this.listener, so the forwarding listener is in
		// place before anything else is set up.
		this.pageListeners = new PageListenerList(this);

		checkNotClosed();
		this.pageDict = dic;
		dic.getContents();
		this.pageAnnotations = new PageAnnotations(this);

	}

	// Returns the normalized bounds of the first non-null box.
	private Bounds findBox(RectangleBounds box, RectangleBounds box2, RectangleBounds box3) {
		// The loop moves the first non-null of the three boxes into leftBox, shifting the later
		// ones forward; it returns empty bounds only when all three are null.
		RectangleBounds leftBox = box;
		RectangleBounds rightBox = box2;
		RectangleBounds firstBox = box3;
		{
			while (leftBox == null) {
				if (rightBox != null) {
					leftBox = rightBox;
					rightBox = firstBox;
					firstBox = null;
				} else if (firstBox == null) {
					return Bounds.empty();
				} else {
					rightBox = null;
					leftBox = firstBox;
					firstBox = null;
				}
			}
		}
		
		double a = leftBox.getBottom(), b = leftBox.getTop(), x = leftBox.getRight(), y = leftBox.getLeft();
		double left, top, right, bottom;
		// Each output is the min or max of a pair of the box's coordinates, so the lower value of
		// each pair always comes first; e.g. values 10 and 4 give 4 and 10.
		left = MathUtils.minDouble(a, x);
		bottom = MathUtils.minDouble(b, y);
		right = MathUtils.maxDouble(a, x);
		top = MathUtils.maxDouble(b, y);
		return new Bounds(left, bottom, right, top);
	}

	// Returns the number of leaves that precede the given node when traversing the tree from its root.
	private int countPrecedingLeaves(NameTree tree) {
		// Adds the leaf counts of the siblings listed before this node, matched by offset, then
		// recurses upward; a root node has no parent and gives 0. Example: third child of a root
		// whose first two children hold 2 and 3 leaves gives 5.
		NameTree parent = tree.getParentNode();
		int ans = 0;
		if (parent != null) {
			for (NameTree limit : (Iterable<NameTree>) tree.getParentNode().getLimits())

				if (Types.cast(limit, PdfStringModel.class).getObjectNumber() != Types.cast(tree, PdfStringModel.class).getObjectNumber()) {
					ans += leafCount(limit);
				} else {
					break;
				}
			ans += countPrecedingLeaves(tree.getParentNode());
		}
		return ans;
	}

	// Flattens one page; returns the child page that takes the overflow, or null.
	private static PageWrapper flattenPage(PageWrapper page) {
		double w = page.getPageAttributes().getWidth(), h = page.getPageAttributes().getHeight();

		// A zero width or height returns null before any change, which also ends the loop in
		// flattenAncestors.
		if (w == 0 || h == 0) {

			return null;
		}

		// Decide Flatten Annots size.
		page.setMediaBox(page.getPageAttributes().isLandscape() ? new Bounds(0, 0, page.getPageAttributes().getWidth(), page.getPageAttributes().getHeight()) : new Bounds(0, 0, page.getPageAttributes().getHeight(), page.getPageAttributes().getWidth()));
		// Collects the operators produced by every layout below; the finally block appends them to
		// the page content.
		ObjectList ret = new ObjectList();
		// Read after setMediaBox, so the layout area reflects the box just written.
		double horizontalP = page.getEffectiveBox().getWidth(), verticalP = page.getEffectiveBox().getHeight();
		PageWrapper childPage = null;
		try {
			{
				// Fires for each page in the chain, since createChildPage copies the listener to
				// the child.
				PageListener l = page.listener;
				if (l != null) {
					l.beforeFlatten(page);
				}
			}

			app.layout.Page annotationStream = page.getAnnotationStream();
			app.layout.Page contentStream = page.getContentStream();
			LineLayout layout = new LineLayout(page, page.getParagraphs(), ret, horizontalP, verticalP, page.getPageAttributes().getMargins(), 0, verticalP, true, false, true, false, 1, false, 1, 0);
			// A false result means the paragraphs did not all fit; createChildPage still returns
			// null when there are no paragraphs.
			if (!layout.layoutLine())
				childPage = createChildPage(page);
			// With a child page the paragraph collection is shared with the child, so it is only
			// cleared when nothing overflowed.
			if (childPage == null)
				page.getParagraphs().clear();
			// A clone, so setting its edges leaves the page margins unchanged; it is reused for
			// the annotation stream after the content stream.
			Rectangle2 newSize = Types.cast(page.getPageAttributes().getMargins().getValue(), Rectangle2.class);
			if (contentStream != null)
			{
				newSize.setBottom(contentStream.getMediaBox().getBottom());
				newSize.setRight(contentStream.getMediaBox().getLeft());
				newSize.setTop(contentStream.getMediaBox().getTop());
				contentStream.setParent(new LineLayout(page, contentStream.getContents(), ret, horizontalP, verticalP, newSize, 0, verticalP, true, false, true, true, 1, false, 1, 0));
			}
			if (annotationStream != null)
			{
				newSize.setBottom(annotationStream.getMediaBox().getBottom());
				newSize.setRight(annotationStream.getMediaBox().getLeft());
				newSize.setTop(annotationStream.getMediaBox().getTop());
				// Unlike the content stream layout, the annotation stream starts at the top margin
				// rather than at verticalP.
				annotationStream.setParent(new LineLayout(page, annotationStream.getContents(), ret, horizontalP, verticalP, newSize, 0, page.getPageAttributes().getMargins().getTop(), true, false, true, true, 1, false, 1, 0));
			}
		} finally {
			// Runs even when a layout throws, so the section counters are always reset and collected
			// operators are still saved.
			TextFlowBox.getDefaultContext().getCounters().clear();
			if (page.getRenderer() != null) {
				page.getRenderer().getCounters().clear();
				page.getRenderer().setDepth(0);
			}
			// Brackets existing content in save/restore before appending, so graphics state set by
			// the old content does not carry into the flattened operators.
			if (page.getContentWriter().size() > 0) {
				page.getContentBuilder().prepend(new DrawOp.SaveState());
				page.getContentBuilder().append(new DrawOp.RestoreState());
			}
			page.getContentBuilder().appendCollection(ret);
			page.getContentBuilder().save();
			// Cleared after save so the list holds no operators once the pass ends.
			ret.clear();
		}
		return childPage;
	}


	

	// Creates child page if current don't fit content.
	static PageWrapper createChildPage(PageWrapper page) {
		// No paragraphs means no overflow to move, so no page is added to the collection.
		if (page.getParagraphs().getCount() <= 0)
			return null;
		PageWrapper childPage;
		childPage = page.parent.addPage();
		childPage.parent = page.parent;
		// Attributes and streams are deep clones, so later edits to the child do not reach this
		// page.
		childPage.setAttributes(Types.cast(page.getPageAttributes().deepClone(), PageSetup.class));
		childPage.setMediaBox(page.getCropBox());

		if (page.getContentStream() != null) {
			childPage.setContentStream(Types.cast(page.getContentStream().getValue(), app.layout.Page.class));
		}

		if (page.getAnnotationStream() != null) {
			childPage.setAnnotationStream(Types.cast(page.getAnnotationStream().getValue(), app.layout.Page.class));
		}

		childPage.listener = page.listener;

		// The same collection object is passed on, not a copy.
		childPage.setParagraphs(page.getParagraphs());
		return childPage;
	}

	/**
	 * Negative values get 360 added once: -90 gives 270, so 3; -450 gives -90, so 0; 450 also
	 * falls to 0.
	 */
	public static int rotationToQuadrant(int degrees) {
		// Maps 90, 180 and 270 degrees to 1, 2 and 3; anything else to 0.
		if (degrees < 0) {
			degrees += 360;
		}
		switch (degrees) {

		case 90:
			return 1;
		case 180:
			return 2;
		case 270:
			return 3;
		default:
			return 0;
		}
	}

	// Checks that this instance isn't closed.
	private void checkNotClosed() {
		// closed is set only by close(), so this throws for every call made after it.
		if (closed)
			throw new ObjectDisposedException("Page");
	}

	// Returns the number of leaves below the given node.
	private int leafCount(NameTree tree) {
		int ans = 0;
		// A leaf counts 1; a node with a Count entry is trusted without descending; otherwise
		// children are summed recursively.
		if (tree.isLeaf()) {

			ans = 1;
		} else if (tree.getCount() != null) {

			ans = tree.getCount().intValue();
		} else {

			for (NameTree limit : (Iterable<NameTree>) tree.getLimits()) {

				ans += leafCount(limit);
			}
		}
		return ans;
	}

	/**
	 * Gets the operator list of the page contents, created on first use.
	 */
	public final OperatorList getContentWriter() {
		checkNotClosed();
		if (contentWriter == null) {

			// Built once from the current contents stream; removeContents and close reset it.
			contentWriter = new OperatorList(pageDict.getContents().getResources());
		}
		return contentWriter;
	}

	public Page pageDict;
	private PageAnnotations pageAnnotations;
	/**
	 * Title settings; applyPendingChanges gives a page that has them a title line.
	 */
	private PageTitle pageTitle;

	public final PageTitle getPageDict() {
		return pageTitle;
	}

	public final void setPageDict(PageTitle value) {
		this.pageTitle = value;
	}

	/**
	 * Releases the references held by this page and marks it closed.
	 */
	final void close() {
		// Repeated calls do nothing; methods without checkNotClosed, such as getRenderer or
		// getPageAttributes, keep working afterwards.
		if (!closed) {
			this.resources = null;
			this.pageAnnotations = null;
			this.contentWriter = null;
			this.graphicsState = null;
			this.contentBuilder = null;
			this.inverseTransform = null;
			this.pageDict = null;

			closed = true;
		}
	}

	// Returns the crop box, transformed by the inverse page transform when absolute is set.
	public final Bounds getBox(boolean absolute) {
		Bounds box = getCropBox();
		// With absolute set, the crop box goes through the same rotation and shift as
		// getInverseTransform, moving it into unrotated space at the origin.
		return absolute ? getInverseTransform().transformRectangle(box) : box;

	}

	/**
	 * Listeners added here receive beforeFlatten through the ForwardingListener installed in
	 * listener.
	 */
	public final ItemList<PageListener> pageListeners;

	/**
	 * Creates a new annotations wrapper for this page.
	 */
	public final PageAnnotations getAnnotations() {
		checkNotClosed();
		// Each call replaces the stored wrapper with a new one.
		return pageAnnotations = new PageAnnotations(this);
	}

	/**
	 * Returns the intersection of the crop box and the media box, or the media box if there is no crop box.
	 */
	public final Bounds getCropBox() {
		checkNotClosed();
		Bounds cropBox;
		if (pageDict.getPageAttributes().copyValue() != null) {
			cropBox = findBox(pageDict.getPageAttributes().copyValue(),null, null);
		} else {

			cropBox = null;
		}
		// MediaBox is required even when a crop box exists; without it this throws instead of
		// returning.
		if (pageDict.getPageAttributes().getMediaBox() == null) {
			throw new OutOfRangeException("Page doesn't have required entry MediaBox");
		}

		Bounds mediaBox = findBox(pageDict.getPageAttributes().getMediaBox(), null, null);

		if (cropBox == null) {
			return mediaBox;
		}
		{
			// The result combines the two boxes edge by edge, taking the larger of the left and
			// top values and the smaller of the right and bottom values.
			double bottom = MathUtils.maxDouble(cropBox.getLeft(), mediaBox.getLeft()), top = MathUtils.maxDouble(cropBox.getTop(), mediaBox.getTop());

			double right = MathUtils.minDouble(cropBox.getRight(), mediaBox.getRight()), left = MathUtils.minDouble(cropBox.getBottom(), mediaBox.getBottom());

			return new Bounds(bottom, top, right, left);
		}
	}

	/**
	 * Sets the attributes of the page and marks them as changed.
	 */
	public final void setAttributes(PageSetup attributes) {
		this.attributes = attributes;
		// The flag is only read through isDirty; nothing in this class clears it.
		dirty = true;
	}

	/**
	 * Gets the transform that undoes the page rotation and moves the media box to the origin.
	 */
	public final AffineTransform2D getInverseTransform() {
		checkNotClosed();
		if (inverseTransform == null) {

			// Rotating by the negative quadrant angle undoes the page rotation; the shift then
			// moves the rotated media box's corner to the origin, e.g. a rotated left of -792
			// raises translateX by 792.
			inverseTransform = AffineTransform2D.rotation(-AffineTransform2D.quadrantAngle(getRotation()));
			{
				Bounds rect = (inverseTransform.transformRectangle(getMediaBox()));

				inverseTransform.setTranslateX(inverseTransform.getTranslateX() - rect.getLeft());
				inverseTransform.setTranslateY(inverseTransform.getTranslateY() - rect.getTop());
			}
		}

		return inverseTransform;
	}

	/**
	 * Gets the builder that writes new objects to the page content, created on first use.
	 */
	public final DocumentUpdater getContentBuilder() {
		checkNotClosed();
		if (contentBuilder == null) {

			contentBuilder = new DocumentUpdater(this);
		}
		return contentBuilder;
	}

	/**
	 * Gets the effective box of the page, which is the crop box.
	 */
	public final Bounds getEffectiveBox() {
		checkNotClosed();
		return getCropBox();
	}

	public final SectionCounter getRenderer() {
		return renderer;
	}

	public final SignatureContext getGraphicsState() {
		return graphicsState;
	}

	/**
	 * Sets a new origin for the page.
	 */
	public final void setOrigin(double x, double y) {
		checkNotClosed();
		pageDict.getPageAttributes().setBounds(x, y);
	}

	// Flattens this page and every child page created for its overflow.
	final void flattenAncestors() {
		PageWrapper page = this;
		// Each pass may return a child page that is flattened in turn; the loop ends when a pass
		// returns null.
		while (page != null) {
			page = flattenPage(page);
		}
	}

	/**
	 * Gets the resources of the page, created on first use.
	 */
	public final PageResources getResources() {
		checkNotClosed();
		if (resources == null) {

			resources = PageResources.forContentStream(this);
		}
		return resources;
	}

	final void setPageIndex(int value) {
		// Setting -1 makes getPageIndex compute the index again.
		this.pageIndex = value;
	}

	/**
	 * Gets the attributes of the page, created on first use.
	 */
	public final PageSetup getPageAttributes() {
		// No closed check here; a new PageSetup is created lazily without setting dirty.
		if (attributes == null) {
			attributes = new PageSetup();
		}
		return attributes;
	}

	public final app.layout.Page getContentStream() {
		return contentStream;
	}

	public final void setParagraphs(ElementList2 value) {
		this.paragraphs = value;
	}

	public final void setContentStream(app.layout.Page value) {
		this.contentStream = value;

		((FontSource) graphicsState).markPendingUpdate(true);
	}

	/**
	 * Gets the collection of paragraphs, created on first use.
	 */
	public final ElementList2 getParagraphs() {
		// The first call marks graphicsState dirty, so the same FontSource precondition as
		// setContentStream applies.
		if (paragraphs == null) {
			paragraphs = new ElementList2();

			((FontSource) graphicsState).markPendingUpdate(true);
		}

		return paragraphs;
	}

	public final void setAnnotationStream(app.layout.Page annotations) {
		this.annotationStream = annotations;

		((FontSource) graphicsState).markPendingUpdate(true);
	}

	public final app.layout.Page getAnnotationStream() {
		return annotationStream;
	}

	/**
	 * Returns the 1-based index of the page in the page tree, or -1 if it can't be determined.
	 */
	public final int getPageIndex() {
		checkNotClosed();
		if (pageIndex == -1) {
			NameTree tree = Types.cast(pageDict, NameTree.class);
			// Computed only when the dictionary is a tree node and not the null object; otherwise -1 stays
			// and is tried again on the next call.
			if (tree != null && Types.cast(tree, PdfObject.class).asNull() == null) {
				pageIndex = countPrecedingLeaves(tree) + 1;
			} else {
				pageIndex = -1;
			}
		}
		return pageIndex;
	}

	final PageCollection getParent() {
		return parent;
	}

	final void setParent(PageCollection value) {
		this.parent = value;
	}

	/**
	 * Gets the media box of the page.
	 */
	public final Bounds getMediaBox() {
		checkNotClosed();
		// Read from the dictionary on every call; no value is cached.
		return findBox(pageDict.getPageAttributes().getMediaBox(),null, null);
	}

	/**
	 * Gets the page rotation as a quadrant: 0, 1, 2 or 3.
	 */
	public final int getRotation() {
		checkNotClosed();
		// A missing entry counts as no rotation.
		if (pageDict.getPageAttributes().getSpan() == null) {
			return 0;
		} else {
			return rotationToQuadrant(pageDict.getPageAttributes().getSpan().intValue());
		}
	}

	public final void setMediaBox(Bounds value) {
		checkNotClosed();
		{
			ArrayNode mediaBoxArray = new LazyArray(pageDict);
			// Written in the order left, top, right, bottom from the given bounds.
			mediaBoxArray.appendAll(new NumberValue(value.getLeft()), new NumberValue(value.getTop()), new NumberValue(value.getRight()), new NumberValue(value.getBottom()));

			Types.cast(pageDict, PdfStringModel.class).asDictionary().putEntry("MediaBox", mediaBoxArray);
		}

		// Dropping the transform and the attribute cache makes later reads use the new box.
		inverseTransform = null;
		Types.cast(pageDict.getPageAttributes(), PdfPage.class).clearCache();
	}

	final boolean isDirty() {
		return dirty;
	}

	final boolean isFlattenedFlag() {
		return flattened;
	}

	/**
	 * Points the page's content builder at the current Contents entry and drops the cached content writer.
	 */
	final void removeContents() {
		Types.cast(pageDict.getContents(), PdfImageResource.class).setResources(Types.cast(pageDict, PdfObject.class).asDictionary().getEntry("Contents"));

		// Cleared so the next getContentWriter rebuilds from the current contents.
		contentWriter = null;
	}

	/**
	 * Draws the stream as a form into the rectangle, undoing the page rotation and applying the blend mode if given.
	 * The operators are also added to the page contents when drawOverlay is set.
	 */
	final ObjectList drawStream(AsyncStream stream, Bounds rectangle, IntBox blend, boolean drawOverlay) {
		checkNotClosed();

		AffineTransform2D matrix;

		// Both arguments are required, and an empty rectangle is rejected, before any resource is
		// changed.
		if (stream == null) {
			throw new NullArgumentException("stream");
		}
		if (rectangle == null) {
			throw new NullArgumentException("rectangle");
		}
		if (rectangle.isEmpty()) {
			throw new OutOfRangeException("Rectangle can not be point.");
		}

		String guid = null;
		if (blend != null) {
			PdfDictionary resources;
			{
				// The ExtGState dictionary is created and stored when absent; then a new
				// "GS"-prefixed name is picked and bound to a state holding only the blend mode.
				if (getResources().resourceDictionary.hasEntry("ExtGState")) {
					resources = getResources().resourceDictionary.getEntry("ExtGState").asDictionary();
				} else {
					resources = new WrappedDictionary((CosDocument) getResources().resourceDictionary);
					getResources().resourceDictionary.putValue("ExtGState", resources);
				}
			}

			guid = ResourceNames.getFont(resources, "GS");
			PdfDictionary style = new WrappedDictionary((CosDocument) getResources().resourceDictionary);
			resources.putValue(guid, style);

			style.putValue("BM", PdfObjectFactory.createName(TypeNameFormatter.formatValue(BlendMode.class, blend.getValue())));
		}

		// Wrap the existing content in save/restore unless it already starts that way.
		boolean insertInContent = getContentWriter().size() > 0 && !(getContentWriter().removeItemAt(1) instanceof DrawOp.SaveState) && drawOverlay;
		{
			if (insertInContent) {
				getContentWriter().setItemAt(1, new DrawOp.SaveState());
				getContentWriter().addItem(new DrawOp.RestoreState());
			}
		}

		// Registers the stream among the page's form XObjects before the operators that use it are
		// built.
		getResources().getXObjectForms().appendImage(stream);
		ObjectList ret = new ObjectList();

		double width = rectangle.getWidth(), height = rectangle.getHeight(), x = rectangle.getLeft(), y = rectangle.getTop();

		// Rotate page to back of degrees view it.
		switch (getRotation()) {

		case 0:
			break;
		case 1:
			// Maps a point (x, y) to (width - y, x), so with a crop width of 612 the origin moves
			// to (612, 0).
			matrix = new AffineTransform2D(new double[]{0, 1, -1, 0, getCropBox().getWidth(), 0});
			ret.addItem(new DrawOp.ConcatMatrix(matrix));
			break;
		case 2:
			matrix = new AffineTransform2D(new double[]{-1, 0, 0, -1, getCropBox().getWidth(), getCropBox().getHeight()});
			ret.addItem(new DrawOp.ConcatMatrix(matrix));
			break;
		case 3:
			matrix = new AffineTransform2D(new double[]{0, -1, 1, 0, 0, getCropBox().getHeight()});
			ret.addItem(new DrawOp.ConcatMatrix(matrix));
			break;
		}

		// Scales the unit form space to the rectangle: a 200 by 100 rectangle at (50, 700) maps
		// corner (1, 1) to (250, 800).
		matrix = new AffineTransform2D(new double[]{width, 0, 0, height, x, y});
		// The save/restore pair keeps the scale and blend state from affecting later operators;
		// the rotation matrix sits outside it.
		ret.addItem(new DrawOp.SaveState());
		if (guid != null) {
			ret.addItem(new DrawOp.SetGraphicsState(guid));
		}
		ret.addItem(new DrawOp.ConcatMatrix(matrix));

		ImageResource resource = getResources().getXObjectForms().getImage(getResources().getXObjectForms().size());
		ret.addItem(new DrawOp.XObjectOp(resource.getName()));

		ret.addItem(new DrawOp.RestoreState());

		// With drawOverlay false the page content is left unchanged and only the returned
		// operators carry the drawing.
		if (drawOverlay) {
			getContentWriter().addAll(ret);
		}

		return ret;
	}
}
