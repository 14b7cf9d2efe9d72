/*
 * Lays out and draws one table cell from its child elements, spans, padding, fit mode,
 * continuation edges and optional image, turning them into drawing operators for a PageCanvas.
 * computeGridState must run first, because it fixes the cell's Bounds from the page position, the
 * row position and the edge widths. layoutRow then measures the children to set verticalOffset and
 * the overflow flag. layoutContent draws the image, the children and the edges using that offset,
 * and drawBorders adds the filled box. get2 builds a copy with duplicated children and edge
 * objects.
 */
package app.layout;

import app.arrays.ValueProvider;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.FileStream;
import app.collect.StringIndex;
import app.collect.Types;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class TableRenderer implements ValueProvider 
{
  private static final Logger LOGGER = Logger.getLogger(TableRenderer.class
    .getName());
  private ElementList2 children;
  /**
   * When false, layoutContent draws the continuation edges after the children.
   */
  private boolean finished;
  /**
   * Defaults to 1. Any other value makes layoutContent use the full grid height with no vertical
   * offset, and with word wrap it makes computeGridState add the offsets of earlier rows.
   */
  private int colSpan;
  private Style style;
  private double margin;
  /**
   * Height taken by the children, as measured by layoutRow. layoutContent compares it with the
   * available pad to position the content vertically.
   */
  private double verticalOffset;
  private boolean keepTogether;
  private boolean wordWrapped;
  /**
   * Not the same as the layoutContent parameter of the same name. layoutContent sets it from
   * overflowed, and once it is true, later passes clear the bottom side of the continuation copy.
   */
  private boolean splitAllowed = false;
  private PictureAppearance image;
  private String source;
  /**
   * drawBorders uses this as a fill colour and draws the box only when it differs from the BLACK
   * default.
   */
  private Color2 alignment = Color2.BLACK;
  /**
   * The constructor sets this to 2. In layoutContent, 2 puts half of the spare height above the
   * content and 3 puts all of it there.
   */
  private int fitMode;
  private int rowSpan = 1;
  /**
   * Becomes true on the first setPadding call and is passed to LineLayout together with the
   * padding.
   */
  private boolean indexSet;
  private BoxEdges continuation;
  private int padding = 1;
  private Rectangle2 border;
  /**
   * Corner bits collected by computeGridState. No method here clears them, so repeated calls only
   * add bits.
   */
  private int borderFlags;
  private boolean lastInRow;
  private int lastIndex;
  /**
   * Cell rectangle from computeGridState or setGridState. layoutRow, layoutContent and drawBorders
   * all dereference it, so one of those calls must come first.
   */
  private Bounds gridState;
  private boolean overflowed;
  /**
   * Passed unchanged to both LineLayout calls.
   */
  private boolean autoFit = true;

  static
  {
    LOGGER.setUseParentHandlers(false);
    // cell property names
    new StringIndex("IsNoBorder", "BackgroundColor", "BackgroundImageFile", "Alignment", "VerticalAlignment", "IsWordWrapped", "ColSpan", "RowSpan", "Border", "DefaultCellTextState", "Margin");
  }

  public TableRenderer()
  {
    this.children = new ElementList2();
    this.colSpan = 1;
    this.fitMode = 2;
  }

  public final void setColSpan(int i)
  {
    this.colSpan = i;
  }

  public final Style getStyle()
  {
    // Created on first request, so callers always get a non-null Style and share that instance
    // afterwards.
    if (this.style == null) {
      this.style = new Style();
    }
    return this.style;
  }

  public final int getPadding()
  {
    return this.padding;
  }

  public final Rectangle2 getBorder()
  {
    return this.border;
  }

  public final void setChildren(ElementList2 list)
  {
    this.children = list;
  }

  public final Color2 getAlignment()
  {
    return this.alignment;
  }

  public final int getFitMode()
  {
    return this.fitMode;
  }

  public final ElementList2 getChildren()
  {
    return this.children;
  }

  @Override
  public final Object getValue() { return get2(); }

  public final Object get2()
  {
    // Copies the cell field by field. Border and continuation are copied through their own get2,
    // FitChart children through duplicate and other children through get2, while the image and
    // alignment objects are shared by reference. Style, source, gridState, verticalOffset,
    // borderFlags and the layout results are not carried over, so the copy needs computeGridState
    // before layout.
    TableRenderer copy = new TableRenderer();
    copy.setFinished(isFinished());
    copy.setColSpan(getColSpan());
    copy.setRowSpan(getRowSpan());
    copy.setMargin(getMargin());
    copy.keepTogether = this.keepTogether;
    copy.wordWrapped = this.wordWrapped;
    copy.setFitMode(getFitMode());
    copy.setPadding(getPadding());
    copy.indexSet = this.indexSet;
    copy.setImage(getImage());
    copy.setAlignment(getAlignment());
    if (getBorder() != null) {
      copy.setBorder(Types.cast(getBorder().get2(), Rectangle2.class));
    }
    if (getContinuation() != null) {
      copy.setContinuation(Types.cast(getContinuation().get2(), BoxEdges.class));
    }
    for (int i = 0; i < getChildren().getCount(); i++) {
      if (Types.isInstance(this.children.getElement(i), FitChart.class)) {
        copy.children.addElement(Types.cast(Types.cast(this.children.getElement(i), FitChart.class).duplicate(), AbstractElement.class));
      } else {
        copy.children.addElement(Types.cast((this.children.getElement(i)).get2(), AbstractElement.class));
      }
    }
    return copy;
  }

  @Deprecated
  public final String getSource()
  {
    return this.source;
  }

  /**
   * Measuring pass: lays the children out at yPos with LineLayout, passing true for the flag after
   * autoFit where layoutContent passes false. The operators collected here stay in a local list
   * and are not returned. Returns the overflow result.
   */
  final boolean layoutRow(Table2 table, PageWrapper page, double pageBottom, double yPos, boolean isLastPage)
  {
    ObjectList operators = new ObjectList();
    LineLayout layout = new LineLayout(page, 
      getChildren(), operators, 
      this.gridState.getWidth(), 
      this.gridState.getHeight(), 
      this.border, 
      this.gridState.getLeft(), 
      yPos, 
      this.autoFit, 
      true, 
      isLastPage, 
      table.getContinuesOnNextPage(), 
      getPadding(), 
      this.indexSet, 
      getFitMode(), 
      pageBottom);
    // Overflow needs both a failed layoutLine and fewer processed children than exist, so a false
    // result that still processed every child counts as fitting.
    this.overflowed = ((!layout.layoutLine()) && (layout.getCurrentIndex() < getChildren().getCount()));
    // For example, a grid bottom of 700 and a getRemainingWidth value of 640 give an offset of 60.
    this.verticalOffset = (this.gridState.getBottom() - layout.getRemainingWidth());

    this.lastInRow = layout.hasPlacedFirst();
    // The processed count from this pass; layoutContent overwrites it after its own layout.
    this.lastIndex = layout.getCurrentIndex();
    return this.overflowed;
  }

  /**
   * Only FitChart children receive the style; other element types are skipped.
   */
  final void applyStyle(Style style)
  {
    for (AbstractElement element : this.children) {
      if ((element instanceof FitChart)) {
        Types.cast(element, FitChart.class).getStyle().copyFrom(style);
      }
    }

  }

  final void setVerticalOffset(double d)
  {
    this.verticalOffset = d;
  }

  final double getVerticalOffset()
  {
    return this.verticalOffset;
  }

  public final PictureAppearance getImage()
  {
    return this.image;
  }

  public final void setImage(PictureAppearance picture)
  {
    this.image = picture;
  }

  final boolean isWordWrapped()
  {
    return this.wordWrapped;
  }

  public final void setBorder(Rectangle2 rect)
  {
    this.border = rect;
  }

  final boolean isKeepTogether()
  {
    return this.keepTogether;
  }

  public final void setMargin(double d)
  {
    this.margin = d;
  }

  public final int getColSpan()
  {
    return this.colSpan;
  }

  final void setGridState(Bounds gd)
  {
    this.gridState = gd;
  }

  /**
   * Drawing pass that puts the image operators, then the children, then the continuation edges
   * into a new list and returns it. It reads the verticalOffset and overflowed values left by
   * layoutRow.
   */
  final ObjectList layoutContent(Table2 table, PageWrapper page, double pad, boolean splitAllowed)
  {
    ObjectList operators = new ObjectList();
    if (getImage() != null) {
      AsyncStream stream = null;
      String s = null;
      try {
        // Without an in-memory bitmap, the image path is resolved and opened as a file stream, and
        // s keeps the resolved name for the cleanup below.
        if (getImage().getBitmap() == null) {
          s = PictureAppearance.resolveImageData(getImage().getPath());
          stream = new FileStream(s, 3);
        } else {
          stream = getImage().getBitmap();
        }
        operators.addCollection(page.drawStream(stream, this.gridState, new IntBox(0), true));
      } finally {
        if (stream != null) {
          stream.closeStream();
        }
      }
      // Removal runs only when the source starts with http and a path was resolved. Failures are
      // logged at INFO and not rethrown.
      if ((getSource() != null) && (getSource().startsWith("http")) && (s != null))
      {
        try {
          TempFiles.deleteTempFile(s);
          File file = new File(s);
          if ((file.exists()) && (!file.delete()))
            LOGGER.log(Level.INFO, "Temp file can't be deleted.");
        }
        catch (Exception localException2) {
          LOGGER.log(Level.INFO, "Exception occur", localException2);
        }
      }
    }

    double yOffset = 0.0D;
    // Example: pad 100 and verticalOffset 60 give a yOffset of 20 in mode 2 and 40 in mode 3. When
    // pad is not larger, yOffset stays 0 and the content starts at the grid bottom.
    if ((getFitMode() == 2) && 
      (pad > this.verticalOffset))
    {
      yOffset = (pad - this.verticalOffset) / 2.0D;
    }

    if ((getFitMode() == 3) && 
      (pad > this.verticalOffset))
    {
      yOffset = pad - this.verticalOffset;
    }

    double d2 = this.verticalOffset;

    int i = 0;

    // Spanning cells ignore the offset, take the full grid height and keep their own fit mode. A
    // cell with colSpan 1 is laid out with mode 1 instead.
    if (getColSpan() != 1) {
      i = 1;
      yOffset = 0.0D;
      d2 = this.gridState.getHeight();
    }

    LineLayout layout = new LineLayout(page, getChildren(), operators, this.gridState
      .getWidth(), 
      d2, 
      this.border, 
      this.gridState.getLeft(), 
      this.gridState.getBottom() - yOffset, 
      this.autoFit, 
      false, 
      !splitAllowed, 
      table.getContinuesOnNextPage(), 
      getPadding(), 
      this.indexSet, 
      i != 0 ? getFitMode() : 1, 
      this.gridState.getTop());
    boolean bool = layout.layoutLine();
    this.lastIndex = layout.getCurrentIndex();
    // With splitting allowed and a successful layout, the processed children are removed from the
    // front, so the next layout starts with the rest. The count check keeps removeRange within the
    // list.
    if ((bool) && (splitAllowed) && (getChildren().getCount() >= layout.getCurrentIndex())) {
      getChildren().removeRange(0, layout.getCurrentIndex());
    }
    if (!isFinished()) {
      BoxEdges edges = getContinuation();
      // Sides are cleared on the get2 result, not on the stored continuation object.
      if ((this.splitAllowed) && (edges != null)) {
        edges = Types.cast(edges.get2(), BoxEdges.class);
        edges.setBottom(null);
      }
      // Overflow with no repeating rows drops the right side and sets the splitAllowed field,
      // which makes later passes drop the bottom side as well.
      if ((this.overflowed) && (edges != null) && 
        (table.getRepeatingRowsCount() == 0)) {
        edges = Types.cast(edges.get2(), BoxEdges.class);
        this.splitAllowed = this.overflowed;
        edges.setRight(null);
      }
      Table2.drawCellBorders(edges, 
        new Size2D(this.gridState.getLeft(), 
        this.gridState.getBottom()), 
        new Size2D(this.gridState.getRight(), 
        this.gridState.getTop()), operators, 0);
    }

    return operators;
  }

  /**
   * Builds the cell's Bounds from the given left position, top and height. The edges are adjusted
   * by the continuation edge widths, by the offsets of earlier rows and by the margins of earlier
   * cells that this cell spans.
   */
  final void computeGridState(double canvasWidth, double pageBottom, Table page, Table2 allocator, int rowSpanIndex, double canvasHeight)
  {
    // rowNum is the position of page among the table's rows; rowSpanIndex indexes page's own rows
    // list.
    int rowNum = allocator.getRows().indexOf(page);
    // Corner flags are recorded only when the table reports border sides 1. In a table with one
    // row and one entry, all four tests pass and the flags become 15.
    if (allocator.getBorderSides() == 1) {
      int i1 = allocator.getRows().getCount();
      int i2 = page.getRows().getCount();
      // corner bits: 1 first row/first cell, 2 first row/last cell, 4 last row/last cell, 8 last row/first cell
      if ((rowNum == 0) && (rowSpanIndex == 0))
        this.borderFlags |= 1;
      if ((rowNum == 0) && (rowSpanIndex == i2 - 1)) {
        this.borderFlags |= 2;
      }
      if ((rowNum == i1 - 1) && (rowSpanIndex == i2 - 1)) {
        this.borderFlags |= 4;
      }
      if ((rowNum == i1 - 1) && (rowSpanIndex == 0)) {
        this.borderFlags |= 8;
      }
    }
    BoxEdges edges = getContinuation();
    double d1 = 0.0D;
    double d2 = 0.0D;
    double d3 = 0.0D;
    // Without continuation edges all three widths stay 0, so the bounds come straight from the
    // arguments.
    if (edges != null) {
      d1 = Table2.lineArea(edges.getTop());
      d2 = Table2.lineArea(edges.getLeft());
      d3 = Table2.lineArea(edges.getBottom());
    }

    double overlap = 0.0D;
    // Adds the verticalOffset of up to colSpan-1 preceding rows and skips repeating rows. For
    // example, colSpan 3 at rowNum 5 sums rows 4 and 3.
    if ((getColSpan() > 1) && (this.wordWrapped)) {
      for (int i1 = rowNum - 1; i1 > rowNum - getColSpan(); i1--) {
        if (i1 >= allocator.getRepeatingRowsCount()) {
          overlap += allocator.getRows().getItem(i1).getVerticalOffset();
        }
      }
    }

    double overlapX = 0.0D;
    // Sums the margins of up to rowSpan-1 earlier entries in the same row and stops at index 0.
    // The total is taken off the left edge.
    if ((getRowSpan() > 1) && (this.wordWrapped)) {
      for (int i1 = rowSpanIndex - 1; i1 > rowSpanIndex - getRowSpan(); i1--) {
        if (i1 >= 0) {
          overlapX += allocator.getRows().getItem(rowNum).getRows().get(i1).getMargin();
        }
      }
    }

    // Example: left 50, top 700, height 20, margin 100, with no edges or overlaps, gives
    // Bounds(50, 700, 150, 680).
    double l2 = canvasWidth + d1 - overlapX;
    double t2 = pageBottom + overlap - d3;
    double r2 = canvasWidth + getMargin() - d2;
    double b2 = pageBottom - d3 - canvasHeight;
    this.gridState = new Bounds(l2, t2, r2, b2);
  }

  public final int getRowSpan()
  {
    return this.rowSpan;
  }

  final Bounds getGridState()
  {
    return this.gridState;
  }

  final boolean isOverflowed()
  {
    return this.overflowed;
  }

  final boolean isLastInRow()
  {
    return this.lastInRow;
  }

  public final boolean isFinished()
  {
    return this.finished;
  }

  public final void setAlignment(Color2 borderColor)
  {
    this.alignment = borderColor;
  }

  final void setKeepTogether(boolean flag)
  {
    this.keepTogether = flag;
  }

  public final double getMargin()
  {
    return this.margin;
  }

  public final BoxEdges getContinuation()
  {
    return this.continuation;
  }

  public final void setContinuation(BoxEdges edges)
  {
    this.continuation = edges;
  }

  public final void setFitMode(int i)
  {
    this.fitMode = i;
  }

  public final void setRowSpan(int i)
  {
    this.rowSpan = i;
  }

  /**
   * Fills the grid rectangle in the alignment colour with the corner flags from computeGridState.
   * Nothing is drawn while the colour equals BLACK.
   */
  final void drawBorders(ObjectList operators, double x)
  {
    if (Color2.notEqualColors(getAlignment(), Color2.BLACK))
    {
      Table2.drawBorderBox(new Size2D(this.gridState.getLeft(), this.gridState
        .getBottom()), this.gridState.getRight() - 
        this.gridState.getLeft(), this.gridState
        .getTop() - this.gridState.getBottom(), 
        getAlignment(), operators, this.borderFlags, x);
    }
  }

  final void enableWordWrap(boolean flag)
  {
    this.wordWrapped = flag;
  }

  public final void setPadding(int padding) {
    this.indexSet = true;
    this.padding = padding;
  }

  public final void setFinished(boolean flag)
  {
    this.finished = flag;
  }

  final int getLaidOutCount()
  {
    return this.lastIndex;
  }

  /**
   * Returns the first child that is a Table2, or null when there are no children or none of them
   * is a Table2.
   */
  final Table2 getFirstCell() {
    Table2 iCell = null;
    if (this.children.getCount() == 0) {
      return iCell;
    }
    ElementList2 list = getChildren();
    for (AbstractElement element : list) {
      if ((element instanceof Table2)) {
        return Types.cast(element, Table2.class);
      }
    }

    return iCell;
  }

}
