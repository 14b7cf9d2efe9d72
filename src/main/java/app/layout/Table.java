/*
 * Lays out one entry of a Table2's rows: it holds an ordered list of TableRenderer entries plus
 * row-level settings, and places them on a Page. applyInheritedProperties runs first and pushes
 * table styles, padding, border edges and backgrounds down into each entry. placeRows then calls
 * layoutRows to measure the entries and set maxRowHeight and tableHeight. It decides whether a
 * page break is needed, draws what fits, and appends the drawn output to cellStates. Positions and
 * counters are passed as single-element arrays so the caller sees the updated values.
 */
package app.layout;

import app.arrays.SystemException;
import app.arrays.ValueProvider;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.collect.StringIndex;
import app.collect.Types;
import java.util.Iterator;

public final class Table implements ValueProvider {
    /**
     * placeRows draws a box around the entries only when this value differs from Color2.BLACK, so
     * the default means no box.
     */
    private Color2 alignment = Color2.BLACK;
    private Rectangle2 backgroundColor;
    private BoxEdges border;
    /**
     * Accumulates drawing output from placeRows, with the alignment box first and then each
     * entry's borders and content. A row's list is cleared when a later spanning entry forces a
     * restart.
     */
    private ObjectList cellStates = new ObjectList();
    private Style padding;
    /**
     * Zero means no fixed height. Any other bit pattern, including -0.0 because
     * doubleToRawLongBits is used, switches layoutRows to the fixed-height path.
     */
    private double fixedRowHeight;
    private double minRowHeight;
    private BoxEdges defaultCell;
    private boolean inNewPage;
    private boolean endOfPage;
    /**
     * Order matters: applyInheritedProperties gives the default top edge only to entry 0 and the
     * default left edge only to the last entry.
     */
    private PdfArray rows = new PdfArray();
    /**
     * Tallest single-span entry height from the last layoutRows, raised to at least minRowHeight;
     * passed to every entry when its content is placed.
     */
    private double maxRowHeight;
    /**
     * maxRowHeight plus the border space of the last entry processed by layoutRows; placeRows
     * lowers canvasTop by this amount.
     */
    private double tableHeight;
    private boolean rowBroken;
    /**
     * Sum of entry margins consumed by the most recent drawing pass of placeRows.
     */
    private double usedHeight;

    public final void setBorder(BoxEdges newBorder) {
        this.border = newBorder;
    }

    public final void setAlignment(Color2 newAlignment) {
        this.alignment = newAlignment;
    }

    public final Color2 getAlignment() {
        return this.alignment;
    }

    public final double getMinRowHeight() {
        return this.minRowHeight;
    }

    public final BoxEdges getDefaultCell() {
        return this.defaultCell;
    }

    /**
     * Builds a new Table from the get2 results of the entries, border, default cell and
     * background, then copies the scalar settings. The Style returned by getPadding is the same
     * object in both tables, and the layout results start at their defaults in the copy.
     */
    @Override
    public final Object getValue() { return get2(); }

    public final Object get2() {
        Table result = new Table();
        for (TableRenderer row : (Iterable<TableRenderer>) getRows()) {
            result.getRows().add(Types.cast(row.get2(), TableRenderer.class));
        }
        if (this.getBorder() != null) {
            result.setBorder(Types.cast(this.getBorder().get2(), BoxEdges.class));
        }
        result.setAlignment(this.getAlignment());
        if (this.getDefaultCell() != null) {
            result.setDefaultCell(Types.cast(this.getDefaultCell().get2(), BoxEdges.class));
        }
        result.setMinRowHeight(this.getMinRowHeight());
        result.setFixedRowHeight(this.getFixedRowHeight());
        result.setInNewPage(this.isInNewPage());
        result.setEndOfPage(this.isEndOfPage());
        result.setPadding(this.getPadding());
        // A fresh list keeps later clears or additions on the copy from touching this row's list.
        result.cellStates = new ObjectList();
        result.cellStates.addCollection(cellStates);
        if (this.getBackgroundColor() != null) {
            result.setBackgroundColor(Types.cast(this.getBackgroundColor().get2(), Rectangle2.class));
        }

        return result;
    }

    public final BoxEdges getBorder() {
        return this.border;
    }

    public final PdfArray getRows() {
        return this.rows;
    }

    public final double getFixedRowHeight() {
        return this.fixedRowHeight;
    }

    public final void setEndOfPage(boolean endOfPage) {
        this.endOfPage = endOfPage;
    }

    public final boolean isInNewPage() {
        return this.inNewPage;
    }

    public final boolean isEndOfPage() {
        return this.endOfPage;
    }

    final ObjectList getCellStates() {
        return this.cellStates;
    }

    /**
     * Returns tableHeight, the measured height including border space as set by layoutRows.
     */
    final double getMaxRowHeight() {
        return this.tableHeight;
    }

    public final void setInNewPage(boolean value) {
        this.inNewPage = value;
    }

    /**
     * Returns true only when layoutRows needed no break, or when the trial layout on a fresh page
     * also broke while some entry was already completed. canvasTop[0] drops by tableHeight on
     * every path except the early returns. firstRowYTop[0] rises by each drawn entry's margin.
     * maxRowsToDraw[0] and maxAdjustedRows[0] only ever grow, and restartRow[0] may be moved back
     * for spanning entries.
     */
    final boolean placeRows(Table2 table, double[] canvasTop, double[] firstRowYTop, boolean isRowBroken, int[] maxRowsToDraw, int[] maxAdjustedRows, double maxHeight, double leftIndent, PageWrapper page, int[] restartRow) {
        this.rowBroken = false;
        // Passes this row's index within table so spanning entries can raise the minimum heights
        // of neighbouring rows.
        boolean needsBreak = this.layoutRows(table, page, canvasTop[0], leftIndent, table.getRows().indexOf(this));
        if (needsBreak) {
            // In end-of-page mode the method returns early only when every entry is completed;
            // otherwise it draws whatever fits.
            if (this.isEndOfPage()) {
                boolean value = true;
                Iterator rowsEnum = this.getRows().iterator();

                while (rowsEnum.hasNext()) {
                    TableRenderer TableRenderer = (TableRenderer) rowsEnum.next();
                    if (!TableRenderer.isFinished()) {
                        value = false;
                    }
                }
                if (value) {
                    return false;
                }
            } else {
                // Space on a fresh page: page bottom minus the default cell border space minus the
                // cell spacing of this table and every ancestor. For example, bottom 800, border
                // space 2, spacing 5 here and 3 in the parent gives 790.
                double Width = page.getPageAttributes().getHeight() - Table2.borderSpace(table.getDefaultCellBorder());
                double heightV = table.getCellSpacing();
                for (Table2 tab = table; tab.getParentTable() != null; tab = tab.getParentTable()) {
                    heightV += tab.getParentTable().getCellSpacing();
                }
                Width -= heightV;
                if (Width < 0) {
                    throw new SystemException("There are not enough space on page to place paragraph");
                }
                // trial layout of a copy of this row on a fresh page
                Table tmpTable = Types.cast(this.get2(), Table.class);
                if (restartRow[0] > 0) {
                    this.getRows();
                    tmpTable.getRows();
                }
                // The trial starts lower by the margin spacing. Its lower limit is the right
                // margin plus the tableHeight of the table's repeating rows, so room is reserved
                // for repeating them.
                double rng1 = Width - page.getPageAttributes().getMargins().getTop();
                double rng2 = page.getPageAttributes().getMargins().getBottom();
                double repeatableRowHeight = 0.0;
                for (int counter1 = 0; counter1 < table.getRepeatingRowsCount(); counter1++) {
                    double layoutWidth = table.getRows().getItem(counter1).tableHeight;
                    repeatableRowHeight += layoutWidth;
                }
                // Runs on tmpTable, so this row's maxRowHeight and tableHeight stay as measured by
                // the first layoutRows call; the outcome is kept in rowBroken for isRowBroken.
                this.rowBroken = tmpTable.layoutRows(table, page, rng1, rng2 + repeatableRowHeight, table.getRows().indexOf(this));
                if (this.rowBroken) {
                    boolean value = false;
                    Iterator rowsEnum = this.getRows().iterator();
                    while (rowsEnum.hasNext()) {
                        TableRenderer TableRenderer = (TableRenderer) rowsEnum.next();
                        if (TableRenderer.isFinished()) {
                            value = true;
                        }
                    }
                    if (value) {
                        return true;
                    }
                }
                // An overflowed, word-wrapped entry spanning several rows sends restartRow back to
                // the first row it covers and clears those rows' states. For example, index 5 with
                // colSpan 3 gives restartRow 3, and rows 3 and 4 are cleared.
                Iterator rowsEnum = this.getRows().iterator();
                while (rowsEnum.hasNext()) {
                    TableRenderer TableRenderer = (TableRenderer) rowsEnum.next();
                    boolean isSpanningOverflow = TableRenderer.isOverflowed() && TableRenderer.getColSpan() > 1;
                    if (isSpanningOverflow && TableRenderer.isWordWrapped()) {
                        restartRow[0] = table.getRows().indexOf(this) - TableRenderer.getColSpan() + 1;
                        for (int j = restartRow[0]; j < table.getRows().indexOf(this); j++) {
                            table.getRows().getItem(j).cellStates.clear();
                        }
                    }
                }
                // If the row fits on a fresh page, false is returned with nothing drawn and
                // canvasTop untouched.
                if (!this.rowBroken) {
                    return false;
                }
            }
        }
        // When the caller passes isRowBroken, drawing is skipped but canvasTop is still lowered
        // below.
        if (!isRowBroken) {
            int[] rowsToDraw = {this.rows.getCount()};
            // In column adjustment modes 1 and 2, the drawn count is cut at the first j > 0 where
            // the running column width exceeds maxHeight. With widths 100, 100, 100 and maxHeight
            // 250, j=2 reaches 300, so 2 entries are drawn and entry 1 leaves delete mode.
            // maxAdjustedRows records the count before the cut.
            if (table.getColumnAdjustment() == 1 || table.getColumnAdjustment() == 2) {
                if (rowsToDraw[0] > maxAdjustedRows[0]) {
                    maxAdjustedRows[0] = rowsToDraw[0];
                }
                double Right = 0.0;
                for (int j = 0; j <= this.getRows().getCount(); j++) {
                    Right += table.getColumnWidth(j);
                    if (Right > maxHeight && j > 0) {
                        rowsToDraw[0] = j;
                        if ((this.rows.get(j - 1)).isKeepTogether()) {
                            (this.rows.get(j - 1)).setKeepTogether(false);
                        }
                        break;
                    }
                }
            }

            if (rowsToDraw[0] > maxRowsToDraw[0]) {
                maxRowsToDraw[0] = rowsToDraw[0];
            }
            int rowsCount = rowsToDraw[0];
            ObjectList tempCellStates = new ObjectList();
            this.usedHeight = 0.0;
            // Each drawn entry is positioned from the current firstRowYTop and canvasTop, advances
            // both offsets by its margin, and draws its borders. Only entries outside delete mode
            // also lay out content, and everything is gathered in tempCellStates.
            for (int rowCounter = 0; rowCounter < rowsCount; rowCounter++) {
                TableRenderer TableRenderer = this.getRows().get(rowCounter);
                this.getDefaultCell();
                TableRenderer.computeGridState(firstRowYTop[0], canvasTop[0], this, table, rowCounter, this.maxRowHeight);
                firstRowYTop[0] += TableRenderer.getMargin();
                this.usedHeight += TableRenderer.getMargin();
                ObjectList cells = new ObjectList();
                double borderSpacing;
                if (table.getDefaultCellBorder() != null) {
                    borderSpacing = table.getDefaultCellBorder().getSpacing();
                } else {
                    borderSpacing = 0.0;
                }
                TableRenderer.drawBorders(tempCellStates, borderSpacing);
                if (!TableRenderer.isKeepTogether()) {
                    cells.addCollection(TableRenderer.layoutContent(table, page, this.maxRowHeight, this.endOfPage));
                    tempCellStates.addCollection(cells);
                }
            }
            // The box spans from the first entry's left to the last entry's right, with the first
            // entry's height. It is written into cellStates before the entry output is appended,
            // so it lies underneath.
            if (Color2.notEqualColors(this.getAlignment(), Color2.BLACK) && this.getRows().getCount() > 0) {
                TableRenderer TableRenderer1 = this.getRows().get(0);
                TableRenderer TableRenderer2 = this.getRows().get(this.getRows().getCount() - 1);
                double x = TableRenderer1.getGridState().getLeft();
                double y = TableRenderer1.getGridState().getBottom();
                Size2D origin = new Size2D(x, y);
                double boxWidth = TableRenderer2.getGridState().getRight() - TableRenderer1.getGridState().getLeft();
                double boxHeight = TableRenderer1.getGridState().getTop() - TableRenderer1.getGridState().getBottom();

                Table2.drawBorderBox(origin, boxWidth, boxHeight, this.getAlignment(), this.cellStates, 0, 0.0);
            }

            this.cellStates.addCollection(tempCellStates);
        }
        canvasTop[0] -= this.tableHeight;
        return needsBreak == false;
    }

    /**
     * Measures every entry and sets maxRowHeight and tableHeight. Returns true if any entry's
     * layoutRow asked for a break, or a fixed height does not fit. paragraphHangingIndent acts as
     * a lower limit: with pageHeight 100, fixed height 30 and limit 80, 70 < 80 reports a break.
     */
    private boolean layoutRows(Table2 table, PageWrapper paragraphCanvas, double pageHeight, double paragraphHangingIndent, int rowBeingLaidout) {
        this.maxRowHeight = 0.0;
        boolean rowsPlaced = false;
        double fullBorderSpace = 0.0;
        int rowCounter = 0;

        while (true) {
            if (rowCounter < this.getRows().getCount()) {
                TableRenderer TableRenderer = this.getRows().get(rowCounter);
                System.out.println(TableRenderer.getChildren().getCount());
                // Entries in delete mode are skipped, except those spanning several rows without
                // word wrap, which still contribute minimum heights.
                if (!TableRenderer.isKeepTogether() || TableRenderer.getColSpan() > 1 && !TableRenderer.isWordWrapped()) {
                    double middle = 0.0;
                    double widthLeft = 0.0;
                    // Overwritten for each processed entry, so tableHeight uses the border space
                    // of the last one.
                    fullBorderSpace = Table2.borderSpace(TableRenderer.getContinuation());
                    if (TableRenderer.getContinuation() != null) {
                        middle = Table2.lineArea((TableRenderer.getContinuation()).getTop());
                        widthLeft = Table2.lineArea((TableRenderer.getContinuation()).getLeft());
                    }
                    double rowMargin = TableRenderer.getMargin();
                    // rowMargin accumulates the margins of the preceding rowSpan-1 entries and
                    // ignores negative indices. For example, entry 1 with rowSpan 3 adds only
                    // entry 0's margin.
                    if (TableRenderer.getRowSpan() > 1) {
                        for (int m = rowCounter - 1; m > rowCounter - TableRenderer.getRowSpan(); m--) {
                            if (m >= 0) {
                                rowMargin += (this.getRows().get(m)).getMargin();
                            }
                        }
                    }
                    TableRenderer.setGridState(new Bounds(middle, paragraphHangingIndent, rowMargin - widthLeft, pageHeight));
                    TableRenderer.getMargin();
                    rowsPlaced |= TableRenderer.layoutRow(table, paragraphCanvas, paragraphHangingIndent, pageHeight, Double.doubleToRawLongBits(this.getFixedRowHeight()) != 0L);
                    // Fixed-height path: maxRowHeight becomes the fixed height minus border space,
                    // and span and maximum tracking are skipped. A taller entry is clamped to
                    // maxRowHeight. If its only child is a Table2, that table's rows get their
                    // fixed heights scaled by fixed/offset, so 20/40 halves them.
                    if (Double.doubleToRawLongBits(this.fixedRowHeight) != 0L) {
                        this.maxRowHeight = this.fixedRowHeight - fullBorderSpace;
                        if (pageHeight - this.fixedRowHeight < paragraphHangingIndent) {
                            rowsPlaced = true;
                        }
                        if (TableRenderer.getVerticalOffset() > this.fixedRowHeight) {
                            if (TableRenderer.getChildren().getCount() == 1 && TableRenderer.getChildren().getElement(0) instanceof Table2) {
                                // shrink the fixed heights of the nested table's rows to fit
                                double scaleFactor = this.fixedRowHeight / TableRenderer.getVerticalOffset();
                                for (Iterator rowsEnum = (Types.cast(TableRenderer.getChildren().getElement(0), Table2.class)).getRows().iterator(); rowsEnum.hasNext(); ) {
                                    ((Table) rowsEnum.next()).fixedRowHeight *= scaleFactor;
                                }
                            }
                            TableRenderer.setVerticalOffset(this.maxRowHeight);
                        }
                        rowCounter++;
                        continue;
                    }
                    // The height is spread evenly over the covered rows starting at
                    // rowBeingLaidout, and their minimums are only ever raised. For example,
                    // offset 60 with colSpan 3 makes each covered row at least 20.
                    if (TableRenderer.getColSpan() > 1 && !TableRenderer.isWordWrapped()) {
                        for (int i = rowBeingLaidout; i < rowBeingLaidout + TableRenderer.getColSpan(); i++) {
                            if (i >= 0 && i < table.getRows().getCount() && TableRenderer.getVerticalOffset() / TableRenderer.getColSpan() > table.getRows().getItem(i).minRowHeight) {
                                table.getRows().getItem(i).setMinRowHeight(TableRenderer.getVerticalOffset() / TableRenderer.getColSpan());
                            }
                        }
                    }

                    // Only single-span entries can raise maxRowHeight.
                    if (TableRenderer.getVerticalOffset() > this.maxRowHeight && TableRenderer.getColSpan() == 1) {
                        this.maxRowHeight = TableRenderer.getVerticalOffset();
                        rowCounter++;
                    } else {
                        rowCounter++;
                    }
                } else {
                    rowCounter++;
                }
            } else {
                // maxRowHeight is raised to minRowHeight if smaller. For example, min 15, max 12
                // and border 2 give maxRowHeight 15 and tableHeight 17.
                double numCopy1 = this.minRowHeight;
                double numCopy2 = this.maxRowHeight;
                if (numCopy1 > numCopy2) {
                    numCopy2 = numCopy1;
                }
                this.maxRowHeight = numCopy2;
                this.tableHeight = numCopy2 + fullBorderSpace;

                return rowsPlaced;
            }
        }
    }

    final boolean isRowBroken() {
        return this.rowBroken;
    }


    /**
     * Never returns null. Because the field is filled on first call, get2 leaves padding set, and
     * applyInheritedProperties then applies it.
     */
    public final Style getPadding() {
        if (this.padding == null) {
            this.padding = new Style();
        }
        return this.padding;
    }

    /**
     * Height of the row as last measured: its tallest entry, at least minRowHeight, plus the
     * border space.
     */
    final double getVerticalOffset() {
        return this.tableHeight;
    }

    final double getRowWidth() {
        return this.usedHeight;
    }

    public final void setMinRowHeight(double minHeight) {
        this.minRowHeight = minHeight;
    }

    public final void setBackgroundColor(Rectangle2 backgroundColor) {
        this.backgroundColor = backgroundColor;
    }


    /**
     * Styles are applied in order: table default text state, the per-position cell style, row
     * padding, then the entry's own style last. An entry without continuation edges takes the row
     * border, or else the table's top border. A default cell then replaces the edges with a new
     * BoxEdges or the get2 result of the existing edges.
     */
    final void applyInheritedProperties(Table2 table) {
        for (int rowCounter = 0; rowCounter < this.getRows().getCount(); rowCounter++) {
            TableRenderer TableRenderer = this.getRows().get(rowCounter);
            TableRenderer.applyStyle(table.getDefaultCellTextState());
            // cellStyles is indexed by entry position, so it needs an element for every entry.
            if (table.getCellStyles() != null && table.getCellStyles()[rowCounter] != null) {
                TableRenderer.applyStyle(table.getCellStyles()[rowCounter]);
            }
            if (this.padding != null) {
                TableRenderer.applyStyle(this.getPadding());
            }
            TableRenderer.applyStyle(TableRenderer.getStyle());
            if (TableRenderer.getContinuation() == null) {
                if (this.getBorder() != null) {
                    BoxEdges borderWidth = this.getBorder();
                    TableRenderer.setContinuation(borderWidth);
                } else if (table.getTopBorder() != null) {
                    BoxEdges borderWidth = table.getTopBorder();
                    TableRenderer.setContinuation(borderWidth);
                }
            }

            if (this.getDefaultCell() != null) {
                TableRenderer.setContinuation(TableRenderer.getContinuation() == null ? new BoxEdges() : Types.cast(TableRenderer.getContinuation().get2(), BoxEdges.class));
                if (rowCounter == 0 && this.getDefaultCell().getTop() != null) {
                    (TableRenderer.getContinuation()).setTop(this.getDefaultCell().getTop());
                }
                (TableRenderer.getContinuation()).setBottom(this.getDefaultCell().getBottom());
                (TableRenderer.getContinuation()).setRight(this.getDefaultCell().getRight());
                if (rowCounter == this.getRows().getCount() - 1 && this.getDefaultCell().getLeft() != null) {
                    (TableRenderer.getContinuation()).setLeft(this.getDefaultCell().getLeft());
                }
            }

            // The background is given only to entries with no border yet; the table's corner style
            // is the fallback.
            if (this.backgroundColor != null && TableRenderer.getBorder() == null) {
                TableRenderer.setBorder(this.backgroundColor);
            }
            if (table.getCornerStyle() != null && TableRenderer.getBorder() == null) {
                TableRenderer.setBorder(table.getCornerStyle());
            }
        }
    }


    public final Rectangle2 getBackgroundColor() {
        return this.backgroundColor;
    }

    public final void setDefaultCell(BoxEdges newCell) {
        this.defaultCell = newCell;
    }

    public final void setPadding(Style newPadding) {
        this.padding = newPadding;
    }

    public final void setFixedRowHeight(double height) {
        this.fixedRowHeight = height;
    }


    static {
        new StringIndex("BackgroundColor",
                "MinRowHeight",
                "IsInNewPage",
                "IsRowBroken",
                "FixedRowHeight",
                "Cell",
                "Border",
                "DefaultCellBorder",
                "DefaultCellPadding",
                "DefaultCellTextState");
    }

}
