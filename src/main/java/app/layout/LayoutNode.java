/*
 * Layout element that places a bordered cell on a page and fills it with its inner elements.
 * layoutContent works out width and height from the margins, optionally moves to an explicit
 * position, draws the border box, runs LineLayout over the inner elements, draws the cell borders
 * and finally paints the node. The x and y arrays carry the position in and out, so the caller
 * sees any explicit position.
 */
package app.layout;

import app.arrays.ValueProvider;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.collect.Types;

/**
 Layout element that draws its border and lays out its inner contents.
*/

public class LayoutNode extends AbstractElement implements ValueProvider
{
	private boolean autoWidth;

	private double offsetX;

	/** 
	 Get left X coordinate of LayoutNode.
	*/

	public double getOffsetX()
	{
		return offsetX;
	}

	private BoxEdges linkTarget;

	private Color2 destination;

	/** 
	 Style of LayoutNode
	*/

	public Color2 getDestination()
	{
		return destination;
	}

	/** 
	 Change style of LayoutNode
	*/

	public void setDestination(Color2 value)
	{
		destination = value;
	}

	private Rectangle2 metrics = new Rectangle2();

	/** 
	 Defines inner contents of the LayoutNode.
	*/

	private ElementList2 rectangle = new ElementList2();

	private boolean wrapLines;

	private double baseline;

	private double trailingOffset;

	/** 
	 Distance from the top of the page, used together with getOffsetX to position the node explicitly.
	*/

	public double getTrailingOffset()
	{
		return trailingOffset;
	}

	private double cellWidth;

	private boolean fillWidth;

	private boolean removeIfEmpty;

	/** 
	 Flag checked when the inner contents could not be laid out.
	*/

	public boolean getRemoveIfEmpty()
	{
		return removeIfEmpty;
	}

	public void setRemoveIfEmpty(boolean removeIfEmpty)
	{
		this.removeIfEmpty = removeIfEmpty;
	}

	/**
	 * Copies only the style reference, the removeIfEmpty flag and a deep copy of the border edges.
	 * The inner contents, offsets and sizing fields start fresh in the clone.
	 */
	@Override
	public Object getValue()
	{
		LayoutNode clone = new LayoutNode();
		clone.setDestination(getDestination());
		if (getLinkTarget() != null)
		{
			clone.setLinkTarget(Types.cast(getLinkTarget().getValue(), BoxEdges.class));
		}
		clone.setRemoveIfEmpty(getRemoveIfEmpty());
		return clone;
	}

	public BoxEdges getLinkTarget()
	{
		return linkTarget;
	}

	public void setLinkTarget(BoxEdges value)
	{
		linkTarget = value;
	}

	public ElementList2 getRectangle()
	{
		return rectangle;
	}

	final void layoutContent(double[] x, double[] y, double cx, Rectangle2 margin, PageWrapper page, double shiftX, ObjectList objects)
	{
		// For example, cx 600 with margin left 50 and bottom 40 gives a width of 510. Height is
		// y[0] - shiftX, so y 700 with shiftX 100 gives 600, taken from the incoming y before any
		// explicit position is applied.
		double width = cx - margin.getLeft() - margin.getBottom();
		double height = y[0] - shiftX;

		// A clone is used so that setting the top for wrapped lines never changes the node's
		// stored metrics between calls.
		Rectangle2 cellMetrics = Types.cast(metrics.getValue(), Rectangle2.class);

		// an explicit position replaces the position passed in
		if (getOffsetX() != 0 || getTrailingOffset() != 0)
		{
			x[0] = getOffsetX() + margin.getLeft();
			y[0] = page.getCropBox().getHeight() - getTrailingOffset() - margin.getRight();
		}

		if (autoWidth && wrapLines)
		{
			cellMetrics.setTop(y[0] - baseline);
		}

        // The border box goes into objects before LineLayout adds the content, so it comes first
        // in drawing order.
        Table2.drawBorderBox(
            new Size2D(x[0], y[0]), cellWidth, -baseline, getDestination(), objects, 0, 0);

		LineLayout lineLayout;

		// When fillWidth is set, the cell width is used instead of the margin-based width. When
		// wrapLines is set, baseline becomes the height and the shift is 0.
		lineLayout = new LineLayout(
			page,
			getRectangle(),
			objects,
			fillWidth ? cellWidth : width,
			wrapLines ? baseline : height,
			cellMetrics,
			x[0],
			y[0],
			true,
			false,
			true,
			false,
			1,
			false,
		   1,
			wrapLines ? 0 : shiftX);

		// A child page is created and flattened only when the line could not be laid out and
		// removeIfEmpty is set.
		if (!lineLayout.layoutLine() && removeIfEmpty)
		{
			PageWrapper placeholder = PageWrapper.createChildPage(page);
			placeholder.flattenAncestors();
		}

		// The borders span from (x, y) to (x + cellWidth, y - baseline), which is the same box
		// drawn before the content.
		Table2.drawCellBorders(linkTarget, new Size2D(x[0], y[0]), new Size2D(x[0] + cellWidth, y[0] - baseline), objects, 0);

		// The paint bounds use the margin-based width and height, not cellWidth or baseline.
		paint(page, new Bounds(x[0], y[0], x[0] + width, y[0] - height));
	}
    
    
}
