/*
 * Lays out a table whose rows are Table objects holding TableRenderer cells, and emits DrawOp
 * drawing operations into an ObjectList. layoutRows is the entry point: it calls
 * computeColumnWidths, sizes columns once from cell borders, nested tables and measured text,
 * expands spanned cells into copies, then places rows one by one through Table.placeRows and
 * finally adds the outer border and background. Positions travel as one-element arrays so callees
 * can move the x and y cursors, and counters such as fittedColumns, totalColumns and rowsLaidOut
 * persist between calls so a later call continues on the next page. The static helpers draw edges
 * line by line, rounded outlines and filled boxes. columnWidths stays null until
 * computeColumnWidths runs, so getColumnWidth needs a prior layout or computeHeight call.
 */
package app.layout;

import app.arrays.CharCategories;
import app.text.collation.CultureInfo;
import app.arrays.ConvertUtil;
import app.arrays.DoubleUtil;
import app.arrays.StringHelper;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.collect.StringIndex;
import app.collect.Types;
import java.util.Iterator;
import java.util.List;

/**
 * Combines the table's settings with layout state that changes on each call. One instance is laid
 * out repeatedly, and its rows list is rearranged between page breaks.
 */
public final class Table2 extends AbstractElement {
   /**
    * When false, layoutRows adds each column's minimum (border widths plus nested table heights)
    * onto that column's width.
    */
   private boolean accumulateWidths;
   /**
    * Passed to drawCellBorders as its borderMode; the value 1 selects the rounded outline.
    */
   private int borderSides;
   /**
    * Value 1 zeroes the widths and regrows them from measured cell text, and also stops
    * computeColumnWidths once the table is laid out. Value 2 splits the available width equally
    * among the cells of the widest row.
    */
   private int layoutMode;
   private Color2 background;
   /**
    * Number of leading rows treated as headers: they get repeatingRowsStyle, are deep-cloned at
    * page breaks and are kept when placed rows are moved out.
    */
   private int repeatingRowsCount;
   /**
    * Rows placed in the latest pass; the border and background are drawn only when it is positive
    * or there are no header rows, and it bounds the column-overflow reshuffle.
    */
   private int rowsLaidOut;
   /**
    * One width per column, null until computeColumnWidths runs; getColumnWidth reads it.
    */
   private double[] columnWidths;
   /**
    * Space-separated column widths, each either a percentage such as "25%" or a length accepted by
    * parseLength.
    */
   private String columnWidthSpec;
   /**
    * 0 clamps or scales columns to fit and lets rows break across pages; 1 moves columns that do
    * not fit into extra rows; 2 does both the page breaking and the column overflow.
    */
   private int columnAdjustment;
   private BoxEdges defaultCellBorder;
   /**
    * When nonzero it becomes the starting x in layoutRows; with layoutDirection 2
    * computeColumnWidths overwrites it with the centered x.
    */
   private float defaultCellPadding;
   private Rectangle2 cornerStyle;
   private Style defaultCellTextState;
   /**
    * When nonzero, layoutRows starts the y cursor this far below the top of the page bounds.
    */
   private float cellSpacing;
   /**
    * fittedColumns and totalColumns are written back by Table.placeRows through one-element
    * arrays; when the total exceeds the fitted count, the extra columns are moved into new rows.
    */
   private int fittedColumns;
   private Table2 parentTable;
   private BoxEdges topBorder;
   private int totalColumns;
   /**
    * Ensures at most one null marker row is appended while overflowing columns are pending.
    */
   private boolean rowsPending;
   private Style[] cellStyles;
   /**
    * When set, a heading row is built from a clone of the first row with this as its only content,
    * and it is placed before the rows.
    */
   private FitChart paragraph;
   /**
    * Set after the first sizing pass, so widths, minima and span copies are computed once per
    * instance.
    */
   private boolean laidOut;
   private Style repeatingRowsStyle;
   private boolean continuesOnNextPage;
   /**
    * Value 2 either shrinks the columns proportionally to fit or centers the table in the
    * available width.
    */
   private int layoutDirection = 1;
   /**
    * Without a column spec, every column gets parseLength of this value, so "100" gives 100 points
    * per column.
    */
   private String tableWidth = "100";
   private boolean breakable = true;
   private PdfArrayList rows = new PdfArrayList();
   private int rowHeightCache = Integer.MIN_VALUE;

   // Property names of the table.
   static {
      new StringIndex(new String[]{"IsBordersIncluded", "IsBroken", "ColumnAdjustment", "CornerStyle", "BackgroundColor", "RepeatingRowsCount", "ColumnWidths", "DefaultColumnWidth", "Broken", "Top", "Left", "Border", "DefaultCellBorder", "DefaultCellPadding", "DefaultCellTextState", "Row", "RepeatingRowsStyle"});
   }

   public Table2() {
      this.setBreakable(true);
      this.setTableWidth("100");
      this.setLayoutDirection(1);
      this.rowHeightCache = Integer.MIN_VALUE;
   }

   public final boolean getBreakable() {
      return this.breakable;
   }

   public final void setBreakable(boolean value) {
      this.breakable = value;
   }

   public final String getColumnWidthSpec() {
      return this.columnWidthSpec;
   }

   public final void setColumnWidthSpec(String value) {
      this.columnWidthSpec = value;
   }

   // Fills the column widths from the width specification or from the default column width.
   private void computeColumnWidths(double dimension, PageWrapper page) {
      // A layoutMode 1 table gets its widths from content measurement, so recomputing from the
      // spec here would discard them.
      if (this.laidOut && this.layoutMode == 1) {
         return;
      }

      String spec = this.columnWidthSpec;
      if (spec != null) {
         double totalAvailable;
         // With zero padding nothing is subtracted. Otherwise the padding, minus the page's
         // effective box width when a page is given, is subtracted from dimension to get
         // remaining.
         if (Float.floatToRawIntBits(this.getDefaultCellPadding()) == 0) {
            totalAvailable = 0.0;
         } else {
            totalAvailable = this.getDefaultCellPadding();
            if (page != null) {
               totalAvailable -= page.getPageAttributes().getMargins().getLeft();
            }
         }

         double remaining = dimension - totalAvailable;
         // Absolute lengths are clamped to the remaining width only when columnAdjustment is 0 and
         // the direction is not 2; percentages are never clamped.
         boolean grow = this.getColumnAdjustment() == 0 && this.getLayoutDirection() != 2;
         String[] array = StringHelper.splitChar(StringHelper.trimWhitespace(spec), ' ');
         double[] widths = new double[array.length];
         double totalLength = 0.0;
         for (int i = 0; i < array.length; i++) {
            double width;
            // For a percentage entry the trailing character is dropped, a comma becomes a dot, and
            // the value is parsed invariantly as a share of remaining. For example, "25%" with
            // remaining 400 gives 100.
            if (StringHelper.indexOfOrdinal(array[i], String.valueOf('%')) != -1) {
               array[i] = StringHelper.remove(array[i], array[i].length() - 1, 1);
               width = DoubleUtil.parseDouble(array[i].replace(',', '.'), CultureInfo.getInvariantCulture()) / 100.0 * remaining;
            } else {
               width = parseLength(array[i]);
               // Clamping example: with remaining 300 and spec "100 150 100", the columns become
               // 100 and 150, the third gets 50, and the loop stops. Any later entries keep 0.
               if (grow) {
                  double next = totalLength + width;
                  // the last fitting column takes the rest of the available width
                  if (next > remaining) {
                     widths[i] = remaining - totalLength;
                     break;
                  }

                  totalLength = next;
               }
            }

            widths[i] = width;
         }

         this.columnWidths = widths;
      } else if (this.getRows().getCount() > 0) {
         Iterator enumerator = this.getRows().iterator();
         int maxCells = 0;

         while (enumerator.hasNext()) {
            Table row = (Table) enumerator.next();
            if (row != null && row.getRows().getCount() > maxCells) {
               maxCells = row.getRows().getCount();
            }
         }

         this.columnWidths = new double[maxCells];
         double defWidth = parseLength(this.getTableWidth());

         for (int i = 0; i < maxCells; i++) {
            this.columnWidths[i] = defWidth;
         }
      }

      // If the widths add up to more than dimension, they are scaled by dimension/total. For
      // example, {300, 300} in 400 becomes {200, 200}. Otherwise the padding is set to the page
      // box width plus left plus half the slack.
      if (this.getLayoutDirection() == 2) {
         double total = 0.0;

         for (int i = 0; i < this.columnWidths.length; i++) {
            total += this.columnWidths[i];
         }

         if (total > dimension) {
            for (int i = 0; i < this.columnWidths.length; i++) {
               this.columnWidths[i] = this.columnWidths[i] * dimension / total;
            }

            return;
         }

         // centers the table in the available width
         this.setDefaultCellPadding((float) ((page != null ? page.getPageAttributes().getMargins().getLeft() : 0.0) + this.getProperties().getLeft() + (dimension - total) / 2.0));
      }
   }

   public final String getTableWidth() {
      return this.tableWidth;
   }

   public final void setTableWidth(String value) {
      this.tableWidth = value;
   }

   // Places the rows starting at arr[0] / arr0[0]; returns true when all rows were placed.
   final boolean layoutRows(double[] arr, double[] arr0, boolean dryRun, double d, double d0, PageWrapper page, boolean continues, ObjectList ops) {
      // Kept so the recursive call for column overflow can pass the same value on.
      this.continuesOnNextPage = continues;
      // Widths come first because everything below indexes columnWidths.
      this.computeColumnWidths(d, page);
      // arr[0] is the x cursor and arr0[0] the y cursor; callers see how far they moved.
      if (Double.doubleToRawLongBits(this.getDefaultCellPadding()) != 0L) {
         arr[0] = this.getDefaultCellPadding();
      }

      if (Double.doubleToRawLongBits(this.getCellSpacing()) != 0L) {
         arr0[0] = page.getPageAttributes().getHeight() - this.getCellSpacing();
      }

      if (this.getProperties() != null) {
         arr0[0] -= this.getProperties().getTop();
         arr[0] += this.getProperties().getLeft();
      }

      BoxEdges border = this.getDefaultCellBorder();
      double maxRowWidth = 0.0;
      double borderOffset;
      // The top edge width of the default border shifts x right, and its bottom edge width lowers
      // y.
      if (border != null && this.getDefaultCellBorder().getTop() != null) {
         borderOffset = this.getDefaultCellBorder().getTop().getFillOpacity();
      } else {
         borderOffset = 0.0;
      }

      BoxEdges border1 = this.getDefaultCellBorder();
      if (border1 != null && border1.getBottom() != null) {
         arr0[0] -= (double) border1.getBottom().getFillOpacity();
      }

      arr[0] += borderOffset;
      // The start corner is kept so the border and background can cover the whole table, and so x
      // can return to the left after each row.
      double startY = arr0[0];
      double startX = arr[0];
      this.rowsLaidOut = 0;
      if (!this.laidOut) {
         int length = this.columnWidths.length;
         // Per column: the largest top-plus-left border width of any cell's continuation, plus the
         // computeHeight of any nested table in that column.
         double[] columnMinima = new double[length];

         for (int i = 0; i < length; i++) {
            columnMinima[i] = 0.0;
            if (this.layoutMode == 1) {
               this.columnWidths[i] = 0.0;
            }
         }

         int maxCells = 0;

         for (int r = 0; r < this.getRows().getCount(); r++) {
            Table row = this.getRows().getItem(r);
            if (row != null) {
               if (row.getRows().getCount() > maxCells) {
                  maxCells = row.getRows().getCount();
               }

               // Inherited table defaults are applied first, so the border values read next
               // reflect them.
               row.applyInheritedProperties(this);

               for (int c = 0; c < row.getRows().getCount(); c++) {
                  TableRenderer cell = row.getRows().get(c);
                  if (cell.getContinuation() != null) {
                     double extra = sumBorderWidths(cell.getContinuation());
                     if (c < length && columnMinima[c] < extra) {
                        columnMinima[c] = extra;
                     }
                  }

                  Table2 nestedTable = cell.getFirstCell();
                  if (nestedTable != null && c < length) {
                     columnMinima[c] += nestedTable.computeHeight();
                  }
               }
            }
         }

         // Equal split: d 600 across 4 cells gives 150 each. With no cells the loop runs zero
         // times.
         if (this.getLayoutMode() == 2) {
            double share = d / maxCells;

            for (int c = 0; c < maxCells; c++) {
               this.columnWidths[c] = share;
            }
         }

         if (!this.accumulateWidths) {
            for (int c = 0; c < length; c++) {
               this.columnWidths[c] += columnMinima[c];
            }
         }

         // In layoutMode 1, a single-span cell whose first child is a FitChart widens its column
         // to the measured text width plus the cell border height and width, the column minimum
         // and 0.01.
         for (int r = 0; r < this.getRows().getCount(); r++) {
            Table tableRow = this.getRows().getItem(r);
            if (tableRow != null && this.layoutMode == 1) {
               for (int c = 0; c < tableRow.getRows().getCount(); c++) {
                  TableRenderer tableCell = tableRow.getRows().get(c);
                  if (tableCell.getChildren().getCount() > 0) {
                     double padding = tableCell.getBorder() != null ? tableCell.getBorder().getLeft() + tableCell.getBorder().getRight() : 0.0;
                     double width = this.columnWidths[c];
                     double space;
                     if (Types.isInstanceOf(tableCell.getChildren().getElement(0), FitChart.class)) {
                        FitChart text = Types.castTo(tableCell.getChildren().getElement(0), FitChart.class);
                        space = text.getStyle().measureWidth(text.getTitle()) + padding + columnMinima[c] + 0.01;
                     } else {
                        space = 0.0;
                     }

                     if (space > width && tableCell.getColSpan() == 1) {
                        this.columnWidths[c] = space;
                     }
                  }
               }

               // After each row, if the columns exceed d they are scaled down together. For
               // example, {300, 500} with d 600 scales by 0.75 to {225, 375}.
               if (this.getColumnAdjustment() == 0) {
                  double total = 0.0;

                  for (int c = 0; c < this.columnWidths.length; c++) {
                     total += this.columnWidths[c];
                  }

                  if (d < total) {
                     double scale = d / total;

                     for (int c = 0; c < this.columnWidths.length; c++) {
                        this.columnWidths[c] *= scale;
                     }
                  }
               }
            }
         }

         // copies spanning cells into the cells they cover
         for (int r = 0; r < this.getRows().getCount(); r++) {
            Table row = this.getRows().getItem(r);
            if (row != null) {
               for (int c = 0; c < row.getRows().getCount(); c++) {
                  TableRenderer cell = row.getRows().get(c);
                  // Each cell learns its column width here, after all width adjustments are done.
                  cell.setMargin(this.getColumnWidth(c));
                  // Spanning cells not yet expanded get a copy in every covered slot. The copies
                  // are marked with enableWordWrap(true), so they are never expanded again.
                  if ((cell.getRowSpan() != 1 || cell.getColSpan() != 1) && !cell.isWordWrapped()) {
                     for (int i = r; i < cell.getRowSpan() + r; i++) {
                        for (int j = c; j < cell.getColSpan() + c; j++) {
                           if (i != r || j != c) {
                              TableRenderer copy = Types.castTo(cell.getValue(), TableRenderer.class);
                              copy.setChildren(cell.getChildren());
                              // A span past the last row is not copied. Instead, column c of the
                              // last row loses keepTogether and takes the span's rowSpan.
                              if (i > this.getRows().getCount() - 1) {
                                 this.getRows().getItem(this.getRows().getCount() - 1).getRows().get(c).setKeepTogether(false);
                                 this.getRows().getItem(this.getRows().getCount() - 1).getRows().get(c).setRowSpan(cell.getRowSpan());
                              } else {
                                 Table spannedRow = this.getRows().getItem(i);
                                 int count = spannedRow.getRows().getCount();
                                 PdfArray cells = spannedRow.getRows();
                                 // A copy replaces the covered cell when one exists at j;
                                 // otherwise it is appended to the row.
                                 if (count > j) {
                                    cells.set(j, copy);
                                 } else {
                                    cells.add(copy);
                                 }

                                 copy.enableWordWrap(true);
                                 // Every copy except the bottom-right one is reduced to 1x1 and
                                 // kept together; the last copy keeps the original spans.
                                 if (i != cell.getRowSpan() + r - 1 || j != cell.getColSpan() + c - 1) {
                                    copy.setColSpan(1);
                                    copy.setRowSpan(1);
                                    copy.setKeepTogether(true);
                                 }
                              }
                           }
                        }
                     }

                     cell.setKeepTogether(true);
                  }
               }
            }
         }

         this.laidOut = true;
      }

      double x0 = arr[0];
      double y0 = arr0[0];
      Table heading;
      // The heading is placed at the start position using its own cursor arrays, so arr and arr0
      // do not move here. Only the column counters are carried back.
      if (this.paragraph == null) {
         heading = null;
      } else {
         heading = Types.castTo(this.getRows().getItem(0).getValue(), Table.class);
         TableRenderer firstCell = heading.getRows().get(0);
         firstCell.getChildren().clear();
         firstCell.getChildren().addElement(this.paragraph);
         double[] yPos = new double[]{y0};
         double[] xPos = new double[]{x0};
         int[] fitted = new int[]{this.fittedColumns};
         int[] total = new int[]{this.totalColumns};
         heading.placeRows(this, yPos, xPos, dryRun, fitted, total, d, d0, page, new int[]{0});
         this.fittedColumns = fitted[0];
         this.totalColumns = total[0];
      }

      // The vertical budget passed to the rows includes the heading's height.
      double cy = d0 + (heading == null ? 0.0 : heading.getMaxRowHeight());
      int r = 0;
      boolean full;

      // placeRows may advance the index through the array, for example past rows it consumed, so
      // the loop resumes at index + 1.
      while (true) {
         if (r >= this.getRows().getCount()) {
            full = true;
            break;
         }

         Table row = this.getRows().getItem(r);
         if (this.getRepeatingRowsStyle() != null && r < this.getRepeatingRowsCount()) {
            for (TableRenderer cell : (Iterable<TableRenderer>) row.getRows()) {
               cell.applyStyle(this.getRepeatingRowsStyle());
               cell.setAlignment(Color2.fromRgbObject(this.repeatingRowsStyle.getStroke()));
            }
         }

         int[] fitted = new int[]{this.fittedColumns};
         int[] total = new int[]{this.totalColumns};
         int[] index = new int[]{r};
         // A null row, or one flagged isInNewPage, counts as not placed and ends the loop.
         boolean placed = row != null && !row.isInNewPage() && row.placeRows(this, arr0, arr, dryRun, fitted, total, d, cy, page, index);
         this.fittedColumns = fitted[0];
         this.totalColumns = total[0];
         int rowIndex = index[0];
         if (placed) {
            arr[0] = startX;
            if (row.getRowWidth() > maxRowWidth) {
               maxRowWidth = row.getRowWidth();
            }

            r = rowIndex + 1;
            this.rowsLaidOut = r;
            continue;
         }

         // Page-break handling runs only when real output is produced.
         if (!dryRun && row != null) {
            // Row-spanning copies cut by the page end are laid out again. The code walks up while
            // cells are keepTogether to find the span's first row, takes a clone of that row's
            // grid state with its top moved to the current cell's bottom, and adds the result to
            // the row's cell states.
            if (row.isEndOfPage()) {
               ObjectList rowOps = row.getCellStates();

               for (int c = 0; c < row.getRows().getCount(); c++) {
                  TableRenderer cell = row.getRows().get(c);
                  if (cell.getRowSpan() > 1 && cell.isWordWrapped()) {
                     int start;
                     for (start = rowIndex - 1; start >= 0 && this.getRows().getItem(start).getRows().get(c).isKeepTogether(); start--) {
                     }

                     // If the walk passes row 0, the search falls back to row 0.
                     if (start == -1) {
                        start = 0;
                     }

                     Bounds bounds = Types.castTo(this.getRows().getItem(start).getRows().get(c).getGridState().clone(), Bounds.class);
                     TableRenderer copy = Types.castTo(cell.getValue(), TableRenderer.class);
                     copy.setGridState(bounds);
                     copy.getGridState().setTop(cell.getGridState().getBottom());
                     rowOps.addCollection(copy.layoutContent(this, page, 0.0, false));
                     // If all children fit, the children of column c are cleared from index
                     // repeatingRowsCount + c onward, up to and including the next cell that spans
                     // rows, so the content is not drawn again.
                     if (copy.getChildren().getCount() <= copy.getLaidOutCount()) {
                        for (int i = this.getRepeatingRowsCount() + c; i < this.getRows().getCount(); i++) {
                           this.getRows().getItem(i).getRows().get(c).getChildren().clear();
                           if (this.getRows().getItem(i).getRows().get(c).getRowSpan() > 1) {
                              break;
                           }
                        }

                        continue;
                     }

                     // Otherwise the children left over from this copy go back onto the cell for
                     // the next page.
                     cell.setChildren(copy.getChildren());
                  }
               }
            }

            if (row.getRowWidth() > maxRowWidth) {
               maxRowWidth = row.getRowWidth();
            }

            if (row.isInNewPage()) {
               row.setInNewPage(false);
            }

            // Header rows are replaced by deep clones, so the next page gets rows free of this
            // page's layout state.
            for (int i = 0; i < this.getRepeatingRowsCount(); i++) {
               this.getRows().setItem(i, Types.castTo(this.getRows().getItem(i).getValue(), Table.class));
            }

            // Rows placed past the headers have their ops flushed, then the list is rearranged
            // with moveItem. For example, 1 header row and rowIndex 5 give placedRows 4.
            if ((this.getColumnAdjustment() == 0 || this.getColumnAdjustment() == 2) && this.getBreakable()) {
               int placedRows = rowIndex - this.getRepeatingRowsCount();
               if (placedRows > 0) {
                  this.flushRows(ops, rowIndex);
                  this.getRows().moveItem(this.getRepeatingRowsCount(), placedRows);
               }

               // If no body row was placed and the row neither hit the page end nor broke, the
               // cell states of the headers and of the next row are discarded, so nothing from
               // this attempt is emitted.
               if (placedRows <= 0 && !row.isEndOfPage() && !row.isRowBroken()) {
                  for (int i = 0; i <= this.getRepeatingRowsCount(); i++) {
                     this.getRows().getItem(i).getCellStates().clear();
                  }
               }

               this.rowsLaidOut = placedRows;
            }
         }

         full = false;
         break;
      }

      // All rows are flushed unless mode 2 stopped early. The border then spans from the start
      // corner to the widest row and the current y, after which y drops by the right edge's width
      // times its rotation factor.
      if (full || this.getColumnAdjustment() != 2) {
         this.flushRows(ops, this.getRows().getCount());
         double left = startX;
         double top = startY;
         if (this.getDefaultCellBorder() != null && (this.rowsLaidOut > 0 || this.getRepeatingRowsCount() == 0)) {
            drawCellBorders(this.getDefaultCellBorder(), new Size2D(left, top), new Size2D(left + maxRowWidth, arr0[0]), ops, this.getBorderSides());
            arr0[0] -= lineArea(this.getDefaultCellBorder().getRight());
         }

         if (this.getBackground() != null && (this.rowsLaidOut > 0 || this.getRepeatingRowsCount() == 0)) {
            ObjectList backgroundOps = new ObjectList();
            drawBorderBox(new Size2D(left, top), maxRowWidth, arr0[0] - top, this.getBackground(), backgroundOps, 0, 0.0);

            // the background goes beneath everything drawn so far
            for (int i = backgroundOps.size() - 1; i >= 0; i--) {
               // Inserting in reverse at index 0 keeps the background ops in their original order
               // ahead of everything else.
               ops.insertItem(0, backgroundOps.getItem(i));
            }
         }
      }

      // The column overflow runs for mode 1 always, and for mode 2 once all rows fit.
      if (this.getColumnAdjustment() == 1 || full && this.getColumnAdjustment() == 2) {
         if (this.getColumnAdjustment() == 2) {
            arr[0] -= borderOffset;
         }

         // A dry run only reports success and changes nothing.
         if (dryRun) {
            full = true;
         } else {
            // columns that did not fit are moved into new rows
            if (this.totalColumns > this.fittedColumns) {
               // One null marker row is appended. When the row at rowsLaidOut is that marker, the
               // pass is complete: the marker is removed and each header row swaps cell 0 with
               // cell fittedColumns.
               if (!this.rowsPending) {
                  this.getRows().addItem(null);
                  this.rowsPending = true;
               }

               if (this.getRows().getItem(this.rowsLaidOut) == null) {
                  this.getRows().removeItem(this.rowsLaidOut);
                  this.rowsPending = false;

                  for (int i = 0; i < this.getRepeatingRowsCount(); i++) {
                     this.getRows().setItem(i, Types.castTo(this.getRows().getItem(i).getValue(), Table.class));
                     Table headerRow = this.getRows().getItem(i);
                     if (headerRow.getRows().getCount() > this.fittedColumns) {
                        headerRow.getRows().swap(0, this.fittedColumns);
                     }
                  }
               }

               // Each placed body row with more cells than fit is cloned, gets cell 0 swapped with
               // cell fittedColumns, and is appended for a later pass.
               for (int i = this.getRepeatingRowsCount(); i < this.rowsLaidOut; i++) {
                  this.getRows().setItem(i, Types.castTo(this.getRows().getItem(i).getValue(), Table.class));
                  Table tl = this.getRows().getItem(i);
                  if (tl.getRows().getCount() > this.fittedColumns) {
                     tl.getRows().swap(0, this.fittedColumns);
                     this.getRows().addItem(tl);
                  }
               }
            }

            // The table is finished when only header rows remain. In mode 2, the remaining rows
            // are laid out recursively with the page's effective box height as the budget.
            this.getRows().moveItem(this.getRepeatingRowsCount(), this.rowsLaidOut - this.getRepeatingRowsCount());
            boolean allRowsPlaced = this.getRows().getCount() == this.getRepeatingRowsCount();
            full = !allRowsPlaced && this.getColumnAdjustment() == 2 ? this.layoutRows(arr, arr0, false, d, page.getPageAttributes().getMargins().getBottom(), page, this.continuesOnNextPage, ops) : allRowsPlaced;
         }
      }

      // After an incomplete pass, the heading is placed again just above the row area, and its ops
      // are appended.
      if (heading != null && !dryRun && !full) {
         heading.getCellStates().clear();
         int[] fitted = new int[]{this.fittedColumns};
         int[] total = new int[]{this.totalColumns};
         int[] index = new int[]{0};
         heading.placeRows(this, arr0, arr, dryRun, fitted, total, d, cy - heading.getMaxRowHeight(), page, index);
         this.fittedColumns = fitted[0];
         this.totalColumns = total[0];
         ops.addRange(heading.getCellStates().toArray());
      }

      return full;
   }

   public final BoxEdges getTopBorder() {
      return this.topBorder;
   }

   public final void setTopBorder(BoxEdges value) {
      this.topBorder = value;
   }

   final Style[] getCellStyles() {
      return this.cellStyles;
   }

   final boolean getContinuesOnNextPage() {
      return this.continuesOnNextPage;
   }

   public final BoxEdges getDefaultCellBorder() {
      return this.defaultCellBorder;
   }

   public final void setDefaultCellBorder(BoxEdges value) {
      this.defaultCellBorder = value;
   }

   public final Color2 getBackground() {
      return this.background;
   }

   public final void setBackground(Color2 value) {
      this.background = value;
   }

   public final Rectangle2 getCornerStyle() {
      return this.cornerStyle;
   }

   public final void setCornerStyle(Rectangle2 value) {
      this.cornerStyle = value;
   }

   public final int getLayoutDirection() {
      return this.layoutDirection;
   }

   public final void setLayoutDirection(int value) {
      this.layoutDirection = value;
   }

   public final float getCellSpacing() {
      return this.cellSpacing;
   }

   public final void setCellSpacing(float value) {
      this.cellSpacing = value;
   }

   public final int getRepeatingRowsCount() {
      return this.repeatingRowsCount;
   }

   public final void setRepeatingRowsCount(int value) {
      this.repeatingRowsCount = value;
   }

   public final float getDefaultCellPadding() {
      return this.defaultCellPadding;
   }

   public final void setDefaultCellPadding(float value) {
      this.defaultCellPadding = value;
   }

   /**
    * A Style is created on first access, so this never returns null and getValue shares that
    * instance.
    */
   public final Style getDefaultCellTextState() {
      if (this.defaultCellTextState == null) {
         this.defaultCellTextState = new Style();
      }

      return this.defaultCellTextState;
   }

   public final void setDefaultCellTextState(Style value) {
      this.defaultCellTextState = value;
   }

   public final Style getRepeatingRowsStyle() {
      return this.repeatingRowsStyle;
   }

   public final void setRepeatingRowsStyle(Style value) {
      this.repeatingRowsStyle = value;
   }

   public final int getColumnAdjustment() {
      return this.columnAdjustment;
   }

   public final void setColumnAdjustment(int value) {
      this.columnAdjustment = value;
   }

   public final Table2 getParentTable() {
      return this.parentTable;
   }

   public final int getLayoutMode() {
      return this.layoutMode;
   }

   public final void setLayoutMode(int value) {
      this.layoutMode = value;
   }

   /**
    * The live list: callers add, remove and reorder rows in place.
    */
   public final PdfArrayList getRows() {
      return this.rows;
   }

   /**
    * Widths are computed for a nominal 1000 and no page. Each column then takes the largest
    * top-plus-left border width of its cells' continuations plus the heights of its nested tables,
    * found recursively, and the columns are summed. For example, two columns each with 1+1 border
    * widths give 4.
    */
   private double computeHeight() {
      this.computeColumnWidths(1000.0, null);
      double[] widths = new double[SystemArray.wrapVector(this.columnWidths).getTotalLength()];

      for (int c = 0; c < SystemArray.wrapVector(widths).getTotalLength(); c++) {
         widths[c] = 0.0;
      }

      for (int r = 0; r < this.getRows().getCount(); r++) {
         Table row = this.getRows().getItem(r);
         if (row != null) {
            row.applyInheritedProperties(this);

            for (int c = 0; c < row.getRows().getCount(); c++) {
               TableRenderer tbc = row.getRows().get(c);
               if (tbc.getContinuation() != null) {
                  double minimum = sumBorderWidths(tbc.getContinuation());
                  if (widths[c] < minimum) {
                     widths[c] = minimum;
                  }
               }

               Table2 table = tbc.getFirstCell();
               if (table != null) {
                  widths[c] += table.computeHeight();
               }
            }
         }
      }

      double height = 0.0;

      for (int i = 0; i < SystemArray.wrapVector(widths).getTotalLength(); i++) {
         height += widths[i];
      }

      return height;
   }

   /**
    * Moves the cell states of the first count rows into ops and clears them, so a later flush
    * cannot emit them twice; null rows are skipped.
    */
   private void flushRows(ObjectList ops, int count) {
      for (int r = 0; r < count; r++) {
         if (this.getRows().getItem(r) != null) {
            ops.addCollection(this.getRows().getItem(r).getCellStates());
            this.getRows().getItem(r).getCellStates().clear();
         }
      }
   }

   /**
    * Adds the bottom and right edges, each as its getFillOpacity times its getRotationFactor; null
    * edges count 0. For example, a bottom of 2×1 and a right of 1×1 give 3.
    */
   static double borderSpace(BoxEdges bc) {
      double length = 0.0;
      if (bc != null) {
         if (bc.getBottom() != null) {
            length = 0.0 + bc.getBottom().getFillOpacity() * bc.getBottom().getRotationFactor();
         }

         if (bc.getRight() != null) {
            length += bc.getRight().getFillOpacity() * bc.getRight().getRotationFactor();
         }
      }

      return length;
   }

   /**
    * One edge's getFillOpacity times its getRotationFactor, or 0 for a null edge.
    */
   static double lineArea(GraphicsState iw) {
      if (iw == null) {
         return 0.0;
      }

      return iw.getFillOpacity() * iw.getRotationFactor();
   }

   /**
    * Adds the top and left edges the same way, each as getFillOpacity times getRotationFactor.
    */
   private static double sumBorderWidths(BoxEdges bc) {
      double length = 0.0;
      if (bc != null) {
         if (bc.getTop() != null) {
            length = 0.0 + bc.getTop().getFillOpacity() * bc.getTop().getRotationFactor();
         }

         if (bc.getLeft() != null) {
            length += bc.getLeft().getFillOpacity() * bc.getLeft().getRotationFactor();
         }
      }

      return length;
   }

   /**
    * The getFillOpacity value is what the drawing code uses as the stroke width; a null edge gives
    * 0.
    */
   private static double lineWidth(GraphicsState iw) {
      if (iw == null) {
         return 0.0;
      }

      return iw.getFillOpacity();
   }

   /**
    * Size2D values act as points here: getWidth is x and getHeight is y. With borderMode 1 and
    * equal edges, a rounded outline is drawn. With any other mode and equal nonzero edges, one
    * rectangle is drawn. Unequal edges outside mode 1 become four separate lines. Mode 1 with
    * unequal edges emits nothing.
    */
   static void drawCellBorders(BoxEdges bc, Size2D size0, Size2D size1, ObjectList ops, int borderMode) {
      if (bc == null) {
         return;
      }

      // Half widths shift each stroke so that it lies centred on the intended edge position.
      double topHalf = lineWidth(bc.getTop()) / 2.0;
      double leftHalf = lineWidth(bc.getLeft()) / 2.0;
      double bottomHalf = lineWidth(bc.getBottom()) / 2.0;
      double rightHalf = lineWidth(bc.getRight()) / 2.0;
      if (borderMode == 1) {
         if (bc.hasEqualEdges()) {
            addBorderOperations(bc.getBottom(), new Size2D(size0.getWidth() - topHalf, size0.getHeight() + bottomHalf),
                  new Size2D(size1.getWidth() + leftHalf, size1.getHeight() - rightHalf), ops, bc.getSpacing());
            return;
         }
      } else if (bc.hasEqualEdges()) {
         GraphicsState gs = bc.getBottom();
         Size2D bottomLeft = new Size2D(size0.getWidth() - topHalf, bottomHalf + size0.getHeight());
         Size2D topRight = new Size2D(size1.getWidth() + leftHalf, size1.getHeight() - rightHalf);
         if (gs != null && Double.doubleToRawLongBits(gs.getFillOpacity()) != 0L) {
            ops.addItem(new DrawOp.SetStrokeColor(gs.getColor().getColorType()));
            ops.addItem(new DrawOp.SetLineWidth(gs.getFillOpacity()));
            ops.addItem(new DrawOp.Rectangle(bottomLeft.getWidth(), bottomLeft.getHeight(), topRight.getWidth() - bottomLeft.getWidth(), topRight.getHeight() - bottomLeft.getHeight()));
            ops.addItem(new DrawOp.Stroke());
            // A doubled edge adds a second rectangle outside the first, offset by twice the line
            // width and grown by four times it.
            if (gs.isDoubled()) {
               float gap = gs.getFillOpacity() * 2.0F;
               double offset = gap;
               double grow = gap * 2.0F;
               ops.addItem(new DrawOp.Rectangle(bottomLeft.getWidth() - offset, bottomLeft.getHeight() + offset, topRight.getWidth() - bottomLeft.getWidth() + grow, topRight.getHeight() - bottomLeft.getHeight() - grow));
               ops.addItem(new DrawOp.Stroke());
            }

            return;
         }
      } else {
         // Each edge is stroked separately with its own colour and width: getBottom along y0,
         // getLeft at x1, getRight along y1 and getTop at x0.
         GraphicsState bottom = bc.getBottom();
         double topFull = topHalf * 2.0;
         Size2D start = new Size2D(size0.getWidth() - topFull, size0.getHeight() + bottomHalf);
         double leftFull = 2.0 * leftHalf;
         drawLine(ops, bottom, start, new Size2D(size1.getWidth() + leftFull, size0.getHeight() + bottomHalf));
         drawLine(ops, bc.getLeft(), new Size2D(size1.getWidth() + leftHalf, size0.getHeight()), new Size2D(size1.getWidth() + leftHalf, size1.getHeight()));
         drawLine(ops, bc.getRight(), new Size2D(size1.getWidth() + leftFull, size1.getHeight() - rightHalf), new Size2D(size0.getWidth() - topFull, size1.getHeight() - rightHalf));
         drawLine(ops, bc.getTop(), new Size2D(size0.getWidth() - topHalf, size1.getHeight()), new Size2D(size0.getWidth() - topHalf, size0.getHeight()));

         // gaps of doubled edges
         double topExtra;
         // A doubled edge's second line sits twice its width further out; undoubled edges
         // contribute 0.
         if (bc.getTop() != null && bc.getTop().isDoubled()) {
            topExtra = bc.getTop().getFillOpacity() * 2.0F;
         } else {
            topExtra = 0.0;
         }

         double leftExtra;
         if (bc.getLeft() != null && bc.getLeft().isDoubled()) {
            leftExtra = bc.getLeft().getFillOpacity() * 2.0F;
         } else {
            leftExtra = 0.0;
         }

         double bottomExtra;
         if (bc.getBottom() != null && bc.getBottom().isDoubled()) {
            bottomExtra = bc.getBottom().getFillOpacity() * 2.0F;
         } else {
            bottomExtra = 0.0;
         }

         double rightExtra;
         if (bc.getRight() != null && bc.getRight().isDoubled()) {
            rightExtra = bc.getRight().getFillOpacity() * 2.0F;
         } else {
            rightExtra = 0.0;
         }

         // For each doubled edge a parallel second line is drawn. Where a neighbouring edge is not
         // doubled, a short connector joins the two lines.
         if (Double.doubleToRawLongBits(bottomExtra) != 0L) {
            if (bc.getLeft() == null || !bc.getLeft().isDoubled()) {
               drawLine(ops, bc.getBottom(), new Size2D(size1.getWidth() + leftHalf, size0.getHeight() + bottomHalf + bottomExtra),
                     new Size2D(size1.getWidth() + leftHalf, size0.getHeight() + bottomHalf));
            }

            drawLine(ops, bc.getBottom(), new Size2D(size0.getWidth() - topFull - topExtra, size0.getHeight() + bottomHalf + bottomExtra),
                  new Size2D(size1.getWidth() + leftFull + leftExtra, size0.getHeight() + bottomHalf + bottomExtra));
            if (bc.getTop() == null || !bc.getTop().isDoubled()) {
               drawLine(ops, bc.getTop(), new Size2D(size0.getWidth() - topHalf, size0.getHeight() + bottomHalf + bottomExtra),
                     new Size2D(size0.getWidth() - topHalf, size0.getHeight() + bottomHalf));
            }
         }

         if (Double.doubleToRawLongBits(leftExtra) != 0L) {
            if (bc.getRight() == null || !bc.getRight().isDoubled()) {
               drawLine(ops, bc.getRight(), new Size2D(size1.getWidth() + leftFull, size1.getHeight() - rightHalf),
                     new Size2D(size1.getWidth() + leftFull + leftExtra, size1.getHeight() - rightHalf));
            }

            drawLine(ops, bc.getLeft(), new Size2D(size1.getWidth() + leftExtra + leftHalf, size0.getHeight() + bottomExtra),
                  new Size2D(size1.getWidth() + leftExtra + leftHalf, size1.getHeight() - rightExtra));
            if (bc.getBottom() == null || !bc.getBottom().isDoubled()) {
               drawLine(ops, bc.getBottom(), new Size2D(size1.getWidth() + leftFull, size0.getHeight() + bottomHalf),
                     new Size2D(size1.getWidth() + leftExtra + leftFull, size0.getHeight() + bottomHalf));
            }
         }

         if (Double.doubleToRawLongBits(rightExtra) != 0L) {
            if (bc.getTop() == null || !bc.getTop().isDoubled()) {
               drawLine(ops, bc.getTop(), new Size2D(size0.getWidth() - topHalf, size1.getHeight() - rightHalf),
                     new Size2D(size0.getWidth() - topHalf, size1.getHeight() - rightHalf - rightExtra));
            }

            drawLine(ops, bc.getRight(), new Size2D(size1.getWidth() + leftFull + leftExtra, size1.getHeight() - rightHalf - rightExtra),
                  new Size2D(size0.getWidth() - topFull - topExtra, size1.getHeight() - rightHalf - rightExtra));
            if (bc.getLeft() == null || !bc.getLeft().isDoubled()) {
               drawLine(ops, bc.getLeft(), new Size2D(size1.getWidth() + leftHalf, size1.getHeight()),
                     new Size2D(size1.getWidth() + leftHalf, size1.getHeight() - rightExtra));
            }
         }

         if (Double.doubleToRawLongBits(topExtra) != 0L) {
            drawLine(ops, bc.getTop(), new Size2D(size0.getWidth() - topHalf - topExtra, size1.getHeight() - rightExtra),
                  new Size2D(size0.getWidth() - topHalf - topExtra, size0.getHeight() + bottomExtra));
            if (bc.getRight() == null || !bc.getRight().isDoubled()) {
               drawLine(ops, bc.getRight(), new Size2D(size0.getWidth() - topFull, size1.getHeight() - rightHalf),
                     new Size2D(size0.getWidth() - topFull - topExtra, size1.getHeight() - rightHalf));
            }
         }
      }
   }

   // Draws a rounded rectangle with corner radius width.
   public static void addBorderOperations(GraphicsState iw, Size2D size0, Size2D size1, List<DrawOp> items, double width) {
      // A null edge or zero width emits nothing. Each straight side is shortened by width at both
      // ends, and CurveTo joins the sides using the box corner as its first point. With width 0
      // the curves collapse onto the corners.
      if (iw != null && Double.doubleToRawLongBits(iw.getFillOpacity()) != 0L) {
         items.add(new DrawOp.SetStrokeColor(iw.getColor().getColorType()));
         items.add(new DrawOp.SetLineWidth(iw.getFillOpacity()));
         items.add(new DrawOp.MoveTo(size0.getWidth() + width, size0.getHeight()));
         items.add(new DrawOp.LineTo(size1.getWidth() - width, size0.getHeight()));
         items.add(new DrawOp.CurveTo(size1.getWidth(), size0.getHeight(), size1.getWidth(), size0.getHeight() - width));
         items.add(new DrawOp.LineTo(size1.getWidth(), size1.getHeight() + width));
         items.add(new DrawOp.CurveTo(size1.getWidth(), size1.getHeight(), size1.getWidth() - width, size1.getHeight()));
         items.add(new DrawOp.LineTo(size0.getWidth() + width, size1.getHeight()));
         items.add(new DrawOp.CurveTo(size0.getWidth(), size1.getHeight(), size0.getWidth(), size1.getHeight() + width));
         items.add(new DrawOp.LineTo(size0.getWidth(), size0.getHeight() - width));
         items.add(new DrawOp.CurveTo(size0.getWidth(), size0.getHeight(), size0.getWidth() + width, size0.getHeight()));
         items.add(new DrawOp.Stroke());
      }
   }

   // Fills a box; the bits of side select which corners are rounded.
   static void drawBorderBox(Size2D size, double w_s, double h_s, Color2 border, ObjectList contents, int side, double border_width) {
      if (border == null) {
         return;
      }

      // Side 0 gives a plain rectangle. Otherwise each addBorderLines call draws one corner: bit 1
      // the first, 2 the second, 4 the third, 8 the fourth. For example, side 5 rounds the first
      // and third corners.
      if (side == 0) {
         contents.addItem(new DrawOp.Rectangle(size.getWidth(), size.getHeight(), w_s, h_s));
      } else {
         double rectX = size.getWidth() + w_s;
         double rectY = size.getHeight() + h_s;
         contents.addItem(new DrawOp.MoveTo(size.getWidth(), size.getHeight() - border_width));
         double innerX = rectX - border_width;
         addBorderLines(size, new Size2D(size.getWidth() + border_width, size.getHeight()), new Size2D(innerX, size.getHeight()), (side & 1) == 1, contents);
         double innerY = rectY + border_width;
         addBorderLines(new Size2D(rectX, size.getHeight()), new Size2D(rectX, size.getHeight() - border_width), new Size2D(rectX, innerY), (side & 2) == 2, contents);
         addBorderLines(new Size2D(rectX, rectY), new Size2D(innerX, rectY), new Size2D(size.getWidth() + border_width, rectY), (side & 4) == 4, contents);
         addBorderLines(new Size2D(size.getWidth(), rectY), new Size2D(size.getWidth(), innerY), new Size2D(size.getWidth(), size.getHeight() - border_width), (side & 8) == 8, contents);
      }

      // The fill colour is set after the path is built, and Fill closes the sequence.
      contents.addItem(new DrawOp.SetFillColor(border.getColorValue()));
      contents.addItem(new DrawOp.Fill());
   }

   /**
    * A rounded corner is one CurveTo through the corner point size0 to the point beside it. A
    * sharp corner is two lines through size0. Both then continue straight to size1.
    */
   private static void addBorderLines(Size2D size0, Size2D corner, Size2D size1, boolean border, ObjectList ops) {
      if (border) {
         ops.addItem(new DrawOp.CurveTo(size0.getWidth(), size0.getHeight(), corner.getWidth(), corner.getHeight()));
      } else {
         ops.addItem(new DrawOp.LineTo(size0.getWidth(), size0.getHeight()));
         ops.addItem(new DrawOp.LineTo(corner.getWidth(), corner.getHeight()));
      }

      ops.addItem(new DrawOp.LineTo(size1.getWidth(), size1.getHeight()));
   }

   private static void drawLine(ObjectList ops, GraphicsState iw, Size2D size0, Size2D size1) {
      // Each line is self-contained, setting colour and width before its move, line and stroke, so
      // lines with different edges can follow one another.
      if (iw != null && Double.doubleToRawLongBits(iw.getFillOpacity()) != 0L) {
         ops.addItem(new DrawOp.SetStrokeColor(iw.getColor().getColorType()));
         ops.addItem(new DrawOp.SetLineWidth(iw.getFillOpacity()));
         ops.addItem(new DrawOp.MoveTo(size0.getWidth(), size0.getHeight()));
         ops.addItem(new DrawOp.LineTo(size1.getWidth(), size1.getHeight()));
         ops.addItem(new DrawOp.Stroke());
      }
   }

   @Override
   public final Object getValue() {
      // Rows, properties, borders and corner style are deep-cloned. Background, header style and
      // text state are shared references. Layout state such as columnWidths, laidOut, the counters
      // and paragraph is not copied, so the copy is sized afresh on its first layoutRows call.
      Table2 copy = new Table2();

      for (int i = 0; i < this.getRows().getCount(); i++) {
         Table row = this.getRows().getItem(i);
         copy.getRows().addItem(Types.castTo(row.getValue(), Table.class));
      }

      copy.setProperties(Types.castTo(this.getProperties().getValue(), Rectangle2.class));
      copy.setBorderSides(this.getBorderSides());
      copy.setLayoutMode(this.layoutMode);
      copy.setBackground(this.getBackground());
      copy.setRepeatingRowsStyle(this.getRepeatingRowsStyle());
      copy.setRepeatingRowsCount(this.getRepeatingRowsCount());
      copy.setColumnWidthSpec(this.getColumnWidthSpec());
      copy.setColumnAdjustment(this.getColumnAdjustment());
      if (this.getTopBorder() != null) {
         copy.setTopBorder(Types.castTo(this.getTopBorder().getValue(), BoxEdges.class));
      }

      copy.setTableWidth(this.getTableWidth());
      if (this.getDefaultCellBorder() != null) {
         copy.setDefaultCellBorder(Types.castTo(this.getDefaultCellBorder().getValue(), BoxEdges.class));
      }

      if (this.getCornerStyle() != null) {
         copy.setCornerStyle(Types.castTo(this.getCornerStyle().getValue(), Rectangle2.class));
      }

      copy.setDefaultCellTextState(this.getDefaultCellTextState());
      copy.setScale(this.getScale());
      copy.setDefaultCellPadding(this.getDefaultCellPadding());
      copy.setCellSpacing(this.getCellSpacing());
      copy.setBreakable(this.getBreakable());
      return copy;
   }

   /**
    * Columns past the end reuse the last width. For example, widths {100, 50} give 50 for column
    * 4. columnWidths must already be computed and not empty.
    */
   final double getColumnWidth(int col) {
      double[] widths = this.columnWidths;
      if (col > widths.length - 1) {
         return widths[widths.length - 1];
      }

      return widths[col];
   }

   public final int getBorderSides() {
      return this.borderSides;
   }

   public final void setBorderSides(int value) {
      this.borderSides = value;
   }

   // Converts a length in cm, inch or points to points.
   public static double parseLength(String length) {
      // When "cm" appears, the last two characters are dropped and the number is multiplied by
      // 28.7; "2cm" gives 57.4.
      if (StringHelper.indexOfOrdinal(length, "cm") != -1) {
         return DoubleUtil.parseDouble(StringHelper.substring(length, 0, length.length() - 2), CultureInfo.getInvariantCulture()) * 28.7;
      }

      // When "inch" appears, the last four characters are dropped and the number is multiplied by
      // 72; "1.5inch" gives 108.
      if (StringHelper.indexOfOrdinal(length, "inch") != -1) {
         return DoubleUtil.parseDouble(StringHelper.substring(length, 0, length.length() - 4), CultureInfo.getInvariantCulture()) * 72.0;
      }

      // Any other text is read as a plain number of points, so "100" gives 100.
      return DoubleUtil.parseDouble(length, CultureInfo.getInvariantCulture());
   }
}
