/*
 * Base for path builders. It keeps a current position and a list of PathEntry items and leaves the
 * actual drawing operations to subclasses. quadTo turns quadratic segments into cubic ones and
 * hands them to curveTo, using the current position as the first start point. reorderEntries walks
 * the entries alongside a sorted copy, reports each release through lineTo and finally passes a
 * slot map to applyOrder.
 */
package app.drawing.shapes;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;

public abstract class AbstractPathBuilder
{
	static final class PathEntry
	{
		public static final Comparator ORDER;
		int pathIndex;
		int entryIndex;
		int entryOrder;

		static
		{
			new IntFieldComparator();
			ORDER = new PathEntryOrderComparator();
		}

		PathEntry()
		{
		}
	}

	private Hashtable cache = new Hashtable();
	ArrayList entries = new ArrayList();
	private int currentX = 0;
	private int currentY = 0;
	int selected = -1;
	int lastX = -1;
	int lastY = -1;

	final int getCurrentX()
	{
		return currentX;
	}

	final int getCurrentY()
	{
		return currentY;
	}

	final void setLocation(int x, int y)
	{
		currentX = x;
		currentY = y;
	}

	abstract void closePath();

	final PathEntry getEntry(int i)
	{
		return (PathEntry) entries.get(i);
	}

	protected AbstractPathBuilder()
	{
	}

	abstract void fillShape(Shape shape);

	abstract void curveTo(Point[] points);

	abstract void drawEntry(RectRegion region);

	/**
	 * points must alternate control point and end point, so its length must be even; each pair
	 * yields three cubic points. The current position is read here but not changed.
	 */
	final void quadTo(Point[] points)
	{
		// Convert quadratic points to cubic points
		// result is 3/2 the number of points
		Point[] control = new Point[(points.length / 2) * 3];
		int index = 0;
		// start point of the current segment, taken from the current position
		int startX = this.currentX;
		int startY = this.currentY;
		for (int i = 0; i < points.length; i += 2)
		{
			// the quadratic control point
			int controlX = points[i].x;
			int controlY = points[i].y;
			// first cubic control point, 2/3 of the way from the start point
			//	to the quadratic control point
			int controlX1 = startX + (controlX - startX) * 2 / 3;
			int controlY1 = startY + (controlY - startY) * 2 / 3;
			// the end point becomes the start point of the next segment
			startX = points[i + 1].x;
			startY = points[i + 1].y;
			// second cubic control point, 2/3 of the way from the end point
			//	to the quadratic control point
			int controlX2 = (controlX - startX) * 2 / 3 + startX;
			int controlY2 = (controlY - startY) * 2 / 3 + startY;
			control[index++] = new Point(controlX1, controlY1);
			control[index++] = new Point(controlX2, controlY2);
			control[index++] = points[i + 1];
		}
		curveTo(control);
	}

	abstract void lineTo(int x, int y);

	abstract void endPath();

	final void moveTo(Point point)
	{
		currentX = point.x;
		currentY = point.y;
	}

	abstract void applyTransform(AffineTransform transform);

	abstract void setFillMode(int mode);

	abstract void drawImage(BufferedImage image, Rectangle source, Rectangle target);

	void reorderEntries()
	{
		// Slots are numbered from 1, so both arrays get one extra element. order is indexed by
		// entryIndex, which must stay within 0..size.
		int[] order = new int[entries.size() + 1];
		ArrayList copy = new ArrayList(entries);
		Collections.sort(copy, PathEntry.ORDER);
		PathEntry[] buffer = new PathEntry[entries.size() + 1];
		int idx1 = 0;
		int idx2 = 0;
		int offset = 0;
		while ((idx1 != entries.size()) && (idx2 != copy.size()))
		{
			PathEntry item1 = getEntry(idx1);
			PathEntry item2 = (PathEntry) copy.get(idx2);
			// While both lists have items, an entry whose pathIndex is below the sorted item's
			// entryOrder takes the first free slot, and that slot is recorded in order. Otherwise
			// the sorted item must already sit in a slot; it is released and reported through
			// lineTo, with offset counting earlier releases.
			if (item1.pathIndex < item2.entryOrder)
			{
				idx1++;
				int i = 1;
				while (buffer[i] != null)
				{
					i++;
				}
				buffer[i] = item1;
				order[item1.entryIndex] = i;
			}
			else
			{
				int i = 1;
				while (buffer[i] != item2)
				{
					i++;
				}
				lineTo(item2.entryOrder + offset, item2.entryIndex);
				buffer[i] = null;
				idx2++;
				offset++;
			}
		}
		// The remaining unsorted entries fill free slots and the remaining sorted items are
		// released; only then is the slot map applied.
		while (idx1 < entries.size())
		{
			PathEntry item = getEntry(idx1);
			int i = 0;
			while (buffer[i] != null)
			{
				i++;
			}
			buffer[i] = item;
			order[item.entryIndex] = i + 1;
			idx1++;
		}
		while (idx2 < entries.size())
		{
			PathEntry item2 = (PathEntry) copy.get(idx2);
			int i = 0;
			while (buffer[i] != item2)
			{
				i++;
			}
			lineTo(item2.entryOrder + offset, item2.entryIndex);
			buffer[i] = null;
			idx2++;
			offset++;
		}
		// apply the computed order
		applyOrder(order);
	}

	abstract void applyOrder(int[] map);

	abstract void selectObject(int handle);
}
