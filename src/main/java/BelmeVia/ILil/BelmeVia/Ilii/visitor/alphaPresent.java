/*
 * Represents one page of a MultiPageDocument built over a ContainerAtom's child boxes. It finds
 * the chunks it needs on first use and caches them: the INFO entry for its size, the SJBZ
 * reference for the layered image, the FG44 payload for the gamma filter, a LinkEntry for the
 * palette, and the annotation payloads, which are merged into one. Rendering goes through
 * renderRegion, and renderOrEncode picks between that path and the texture encoder.
 */
package BelmeVia.ILil.BelmeVia.Ilii.visitor;

import app.websocket.WebSocketFrame;
import image.png.util.Encoder;
import image.png.util.ParseError;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.EffectFilter;
import app.atoms.LazyAtom;
import app.atoms.Box;
import app.atoms.ContainerAtom;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import app.atoms.EmptyEntry;
import app.atoms.LinkEntry;
import app.atoms.MetricEntry;
import app.atoms.PayloadBox;
import app.atoms.ReferenceEntry;
import chunk.ids.ChunkId;
import codec.ElementFinder;
import codec.PageSource;
import codec.TextureEncoder;
import image.coefficient.Payload;
import psd.error.NotImplementedException;
import image.filter.AlphaMask;
import image.filter.Bounds;
import image.filter.GammaFilter;
import image.filter.ImageBuffer;
import app.image.tree.LayeredImage;
import app.imaging.core.internal.runtime.system.palette.PaletteReader;
import app.util.primitive.IntArrayList;
import app.arrays.TypeUtil;
import app.arrays.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class alphaPresent extends EffectFilter {
  private final Object lock = new Object();
  
  /**
   * Each entry is disposed, then the list is emptied, by releaseResources.
   */
  private final List<Disposable> disposables = new ArrayList<Disposable>();
  
  /**
   * getPixelFormat renders the whole page at this level, and the constructor sets it to 1.
   */
  private int renderLevel = 1;
  
  /**
   * Set once the annotation payloads have been merged, so the merge runs only once.
   */
  private boolean loaded = false;
  
  private LayeredImage layeredImage = null;
  
  private int pageIndex;
  
  private MultiPageDocument document;
  
  private WebSocketFrame frame;
  
  private DisposableResource resource;
  
  private EmptyEntry[] boxes;
  
  private ContainerAtom container;
  
  private MetricEntry metrics;
  
  private GammaFilter gammaFilter;
  
  private Payload sharedPayload;
  
  private Payload payload;
  
  private PaletteReader paletteReader;
  
  public alphaPresent() {
    new Registration(this);
  }
  
  static NodeVisitor lookupProperty;
  
  /**
   * Hands the page to lookupProperty when one is set, and does nothing otherwise.
   */
  public static void dispatchPage(alphaPresent page) {
    if (lookupProperty != null)
      lookupProperty.accept(page); 
  }
  
  Encoder encoder;
  
  alphaPresent(int index, MultiPageDocument owner, WebSocketFrame pageFrame, DisposableResource pageResource, EmptyEntry[] pageBoxes, ContainerAtom pageContainer) {
    new Registration(this);
    // pageIndex starts at 0, so a PageNumber event is sent only for a nonzero index and only if
    // encoder is already set.
    if (pageIndex != index) {
      pageIndex = index;
      Encoder listener = encoder;
      if (listener != null)
        listener.encode(this, new ParseError("PageNumber")); 
    } 
    if (document != owner)
      document = owner; 
    if (frame != pageFrame)
      frame = pageFrame; 
    if (resource != pageResource)
      resource = pageResource; 
    if (boxes != pageBoxes)
      boxes = pageBoxes; 
    if (container != pageContainer)
      container = pageContainer; 
    setCallbackChecked(new PageSource(this, 1));
    renderLevel = 1;
    setContainer(owner);
  }
  
  /**
   * Merges every LazyAtom child into the first one's data: for A, B and C it takes
   * A.getData() and then calls B.readInto and C.readInto on it. With no annotations it returns
   * false without setting loaded, so getSharedPayload tries again on later calls.
   */
  private boolean loadPayloads() {
    if (loaded)
      return true; 
    LazyAtom[] annotations = (LazyAtom[]) container.findAll(LazyAtom.class);
    if (annotations == null || annotations.length == 0)
      return false; 
    Payload first = null;
    synchronized (lock) {
      int index = 0, count = annotations.length;
      while (index < count) {
        LazyAtom annotation = annotations[index];
        if (first == null) {
          first = annotation.getData();
        } else if (!loaded) {
          annotation.readInto(first);
        } 
        index++;
      } 
      loaded = true;
    } 
    sharedPayload = first;
    return true;
  }
  
  public final AlphaMask renderBounds(Bounds region) {
    return renderRegion(region, 1, 1, null);
  }
  
  public final MultiPageDocument getDocument() {
    return document;
  }
  
  /**
   * Caches the payload of the FG44 PayloadBox; while none exists, it searches on every call and
   * returns null.
   */
  public final Payload getPayloadData() {
    if (payload == null) {
      PayloadBox background = (PayloadBox)ElementFinder.findOrNull(container
          .getChildren(), 
          ChunkId.FG44, new PageTypeFilter(this));
      if (background != null)
        payload = background.getPayload(); 
    } 
    return payload;
  }
  
  /**
   * Uses the texture encoder at the given level when it supports or can encode this page, and
   * otherwise renders through renderBounds at level 1.
   */
  public final ImageBuffer renderOrEncode(Bounds region, int level, ImageBuffer buffer) {
    ImageBuffer result;
    if (TextureEncoder.hasValidBlockMultiplier(this) || TextureEncoder.isEncodable(this)) {
      TypeUtil.isInstance(null, GammaFilter.class);
      result = TextureEncoder.encodeTextureLevel(region, level, 0.0D, null, this);
    } else {
      TypeUtil.isInstance(null, AlphaMask.class);
      result = renderBounds(region);
    } 
    return result;
  }
  
  @Override
  public int getPixelFormat() {
    // Bytes per pixel of a full-page render, shifted left by 3 to give bits: 3 bytes gives 24.
    return renderOrEncode(new Bounds(0, 0, 
          getWidth(), 
          getHeight()), renderLevel, null).getBytesPerPixel() << 3;
  }
  
  /**
   * Caches the target of the SJBZ ReferenceEntry, and searches again on each call while none is
   * found.
   */
  public final LayeredImage getLayeredImage() {
    if (layeredImage == null) {
      ReferenceEntry background = (ReferenceEntry)ElementFinder.findOrNull(container.getChildren(), ChunkId.SJBZ, 
          new TypeMatcher(this));
      if (background != null)
        layeredImage = background.getValue(); 
    } 
    return layeredImage;
  }
  
  @Override
  public int getHeight() {
    // Height is the INFO entry's value and width is its size2; both are 0 when there is no INFO
    // entry.
    MetricEntry metrics = getMetrics();
    return (metrics != null) ? metrics.getValue() : 0;
  }
  
  @Override
  public int getWidth() {
    MetricEntry metrics = getMetrics();
    return (metrics != null) ? metrics.getSize2() : 0;
  }
  
  public final Payload getSharedPayload() {
    if (sharedPayload == null)
      loadPayloads(); 
    return sharedPayload;
  }
  
  public final int getPageIndex() {
    return pageIndex;
  }
  
  public final MetricEntry getMetrics() {
    if (metrics == null)
      metrics = (MetricEntry)ElementFinder.findMatching(container.getChildren(), 
          ChunkId.INFO, new NodeMatcher(this)); 
    return metrics;
  }
  
  /**
   * Built once from the FG44 payload, so getPayloadData must find one.
   */
  public final GammaFilter getGammaFilter() {
    GammaFilter filter;
    if (gammaFilter == null) {
      Payload payload = getPayloadData();
      filter = payload.createGammaFilter();
      gammaFilter = filter;
    } else {
      filter = gammaFilter;
    } 
    return filter;
  }
  
  public final PaletteReader getPaletteReader() {
    if (paletteReader == null) {
      // The loop does not stop at a match, so the last LinkEntry child supplies the reader; with
      // none, the field stays null and the scan repeats.
      Box[] children = container.getChildren();
      int count = children.length;
      for (int index = 0; index < count; index++) {
        Box chunk = children[index];
        if (TypeUtil.isInstance(chunk, LinkEntry.class))
          paletteReader = ((LinkEntry)chunk).getTarget(); 
      } 
    } 
    return paletteReader;
  }
  
  public final AlphaMask renderRegion(Bounds region, int level, int scale, IntArrayList list) {
    // An empty region gives an empty mask without reading the metrics.
    if (region.isEmpty())
      return new AlphaMask(); 
    MetricEntry info = getMetrics();
    if (info != null) {
      int width = info.getSize2();
      int height = info.getValue();
      LayeredImage background = getLayeredImage();
      // Renders only when the INFO size is nonzero and equals the layered image's size, say 800 by
      // 600 for both; a mismatch, a missing INFO entry or no image gives null.
      if (width != 0 && height != 0 && background != null && background
        .getWidth() == width && background.getHeight() == height)
        return background.renderFrameTracked(region, level, 1, 0, list); 
    } 
    return null;
  }
  
  @Override
  protected final void releaseResources() {
    Iterator<Disposable> iterator = disposables.iterator();
    try {
      while (iterator.hasNext()) {
        iterator.next().dispose();
      }
    } finally {
      // the iterator itself is released too when it is disposable
      if (TypeUtil.canCast(iterator, Disposable.class)) {
        ((Disposable) iterator).dispose();
      }
    }
    // The list is cleared and the resource nulled after disposal, so a second call disposes
    // neither again.
    disposables.clear();
    if (resource != null) {
      resource.dispose();
      resource = null;
    } 
    super.releaseResources();
  }
  
  @Override
  protected final void processPixels(int width, int height) {
    // getMetrics must find an INFO entry here, since width goes to setSize and height to setValue.
    MetricEntry info = getMetrics();
    info.setSize(width);
    info.setValue(height);
  }
  
  @Override
  protected final void writeStreamImpl(ByteStream stream) {
    throw new NotImplementedException();
  }
  
  static {
    new NodeFactory();
  }
}
