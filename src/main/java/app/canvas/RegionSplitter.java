/*
 * Turns a region into rectangles covering its filled pixels: a plain rectangle comes back as one
 * item, otherwise the region's shape is scanned row by row for horizontal runs of filled pixels,
 * and runs with the same x and width on consecutive rows are merged into taller rectangles.
 * countRuns is called twice, first with no output array to get an upper bound on the count, then
 * to fill a preallocated array, which is trimmed afterwards to the number actually used. findRun
 * reports one run at a time through Ref out-parameters, and ShapeBounds gates the scan on
 * the path's bounds and rounds the shape rectangle to integers.
 */
package app.canvas;

import psd.error.ArgumentException;
import app.geom.transform.PathBuffer;
import app.geom.path.Ref;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

/**
 * Splits a region into rectangles built from horizontal runs of filled pixels.
 */

class RegionSplitter {

	protected static FloatRect [] split(LockProvider region) {

		// Carries the run total between the two counting passes; it starts at 0.
		Ref<Integer> count = new Ref<Integer>( 0 );

		// If region is null, we have an empty zero array return state.
		if (region == null) { return new FloatRect[0]; }
		
		// we get the bounds and check if we can return a simple clip-rect
		Rectangle2D bounds = region.getClipBounds();
		
		// A region that is exactly its clip bounds needs no scan and yields one rectangle.
		if (region.isRectangle( bounds )) {
			
			return new FloatRect[] { new FloatRect( (float)bounds.getX(), (float)bounds.getY(), (float)bounds.getWidth(), (float)bounds.getHeight() ) };
			
		}
		
		// a missing count is an argument error
		if (count.value == null) {

			throw new ArgumentException("count or region");

		}
		PathBuffer points = new PathBuffer();
		points.append( region.getPath() );

		// First pass: with a null output array nothing is stored in the run map, so every run on
		// every row counts as new and the result is the unmerged total, an upper bound for the
		// second pass; when hasRoom rejects the path the count is 0.
		count.value = ShapeBounds.hasRoom(points) ?  RegionSplitter.countRuns( new ShapeBounds( region.getShape() ), null, -1 ): 0 ;
		
		if (count.value == 0) {
			
			Rectangle2D bbox = region.getClipBounds();
			double w = bbox.getWidth();
			double h = bbox.getHeight();
			// x and y are the width and height left after cutting off the part of the box below 0,
			// e.g. a box at x = -3 with width 5 leaves 2; only when both are at least 1 is the box
			// returned as one rectangle, otherwise the empty array below results.
			double x = bbox.getX() < 0 ? w + bbox.getX() : w;
			double y = bbox.getY() < 0 ? h + bbox.getY() : h;

			if (x >= 1.0 && y >= 1.0) {
				return new FloatRect[] { new FloatRect( (float)bbox.getX(), (float)bbox.getY(), 
						(float)bbox.getWidth(), (float)bbox.getHeight() ) };
			}

		}
		
		FloatRect[] rects = new FloatRect[count.value];
		for (int n = 0; n < rects.length; n++) {
			// Every slot is filled before the second pass, which only sets fields on existing
			// entries and never creates them.
			rects[n] = FloatRect.DEFAULT.copyRect();
		}

		if (count.value > 0) {
			
			// Second pass: merged rows no longer add to the count, so the returned number is at
			// most the first-pass total.
			count.value = countRuns( new ShapeBounds( region.getShape() ), rects, count.value );
			
		}
		
		
		// Trims the tail left unused by merging, e.g. 6 single-row runs merged into 4 rectangles
		// leave an array of 4.
		if (count.value < rects.length) 
		{

			FloatRect[] items;
			items = new FloatRect[count.value];
			System.arraycopy(rects, 0, items, 0, count.value);
			rects = items;

		}
		return rects;
	}

    /**
     * Returns the number of distinct rectangles: a run whose key matches the stored bottom edge of
     * an earlier rectangle extends that rectangle by one row instead of counting. Only the first
     * runsCount new runs are written into runs; later ones are still counted.
     */
    private static int countRuns(ShapeBounds bounds, FloatRect[]  runs, int runsCount) {
    	// regionkey <-> region run index
        Map<String, Integer> knownRuns = new HashMap<String, Integer>();

        IntRect lastRun = IntRect.EMPTY;
        int runIndex = 0;
        int xStart = 0;
        int extentWidth = 0;

        IntRect run = new IntRect(-4194304, 0, 8388608, 0);
        Ref<Integer> x = new Ref<Integer>( xStart );
        Ref<Integer> w = new Ref<Integer>( extentWidth );
        
        for(int y = bounds.getY(); y < bounds.getY() + bounds.getHeight(); y++)
        {
            x.value = bounds.getX();
            while (findRun(bounds, y, x, w) == true)
            {
                // The key names a run by x, width and row; stored keys use the row just below a
                // rectangle's bottom, so a run matches only when it lines up exactly with a
                // rectangle ending on the previous row. Example: x = 2, width 3 on row 0 is stored
                // as 2:3:1; the same run on row 1 matches and the rectangle grows to height 2
                // under key 2:3:2.
                String regionKey = x.value + ":" + w.value + ":" + y;
                if (knownRuns.containsKey(regionKey))
                {
                    int existingRunIndex = (knownRuns.get(regionKey));
                    if ((runs != null) && (existingRunIndex >= 0))
                    {
                        runs[existingRunIndex].setHeight(runs[existingRunIndex].getHeight() + 1);
                        // The old key is dropped so a later run on the same row cannot match it
                        // again, and the rectangle is rekeyed at its new bottom.
                        knownRuns.remove(regionKey);
                        regionKey = (int) runs[existingRunIndex].getX() + ":" + (int) runs[existingRunIndex].getWidth() + ":" + (int) (runs[existingRunIndex].getY() + runs[existingRunIndex].getHeight());
                        knownRuns.put(regionKey, existingRunIndex);
                    }
                }
                else
                {
                    run.setX( x.value );
                    run.setY( y );
                    run.setWidth( w.value );
                    run.setHeight( 1 );
                    if ((runs != null) && (runIndex < runsCount))
                    {
                        runs[runIndex].setX(run.getX());
                        runs[runIndex].setY(run.getY());
                        runs[runIndex].setWidth(run.getWidth());
                        runs[runIndex].setHeight(run.getHeight());
                        knownRuns.put(run.getX() + ":" + run.getWidth() + ":" + (run.getY() + run.getHeight()), runIndex);
                    }
                    runIndex++;
                }
                // Resumes after the run and the unfilled pixel that ended it, since findRun
                // already found that pixel empty.
                x.value += w.value + 1;
            }
        }
        return runIndex;
    }
    

    /**
     * Scans row y from outXStart for the next filled stretch. Both outputs are reset to -1 first;
     * the first filled pixel at x sets the start to -1 + x + 1 = x, and the next unfilled pixel
     * closes the run. Example: filled pixels 4, 5, 6 and an empty 7 give start 4, width 3. Returns
     * false, with both outputs at -1, when no filled pixel remains.
     */
    private static Boolean findRun(ShapeBounds bounds, int y, Ref<Integer> outXStart, Ref<Integer> outWidth)
    {
        int x = outXStart.value;
        boolean isEvenPixel;

        outXStart.value = outWidth.value = -1;

        for(; x < (bounds.getX() + bounds.getWidth()); x++)
        {
            isEvenPixel = bounds.shape.isFilled(x, y);
            
            if (outXStart.value == -1)
            {
                if (isEvenPixel)
                {
                    outXStart.value += x + 1;
                }
            }
            else if (!isEvenPixel)
            {
            		outWidth.value = x - (outXStart.value).intValue();
                return Boolean.TRUE;
            }
        }
        
        if (outXStart.value == -1)
        {
            return Boolean.FALSE;
        }

        // the run reaches the right edge of the bounds
        outWidth.value = x - (outXStart.value).intValue();
        return Boolean.TRUE;
    }


    final static class ShapeBounds {
        private static int MAX_SIZE = 1024 * 256;
        private final LockProvider shape;
        public ShapeBounds(LockProvider shape) { this.shape = shape; }

        /**
         * Rejects paths with no segments, failed or empty bounds, or a buffer of four bytes per
         * pixel outside 1 to MAX_SIZE << 5 (8388608) bytes; e.g. 100 by 100 needs 40000 and
         * passes. The probe buffer is discarded, and since length is at least 1 here the method
         * returns true whenever the allocation succeeds.
         */
        static boolean hasRoom(PathBuffer points)
        {
            IntRect bounds = IntRect.EMPTY.copy();
            if (points.getSegmentCount() == 0) { return false; }
            if (!points.computeBounds( new Ref<IntRect>(bounds), null, null )) { return false; }
            if ((bounds.getWidth() == 0) || (bounds.getHeight() == 0)) { return false; }
            long size = (bounds.getWidth() << 2) * bounds.getHeight();
            if ((size < 1) || (size > (MAX_SIZE << 5))) { return false; }
            // the allocation fails when there is not enough memory for the buffer
            int length = (int)size;
            byte[] buf = new byte[length];
            return length != 0;
        }

        /**
         * All four bounds come from the shape's rectangle rounded to the nearest integer, so the
         * scan covers whole pixel rows and columns.
         */
        public final int getY() { return  (int)Math.round(shape.getRect().getY()); }
        public final int getX() { return  (int)Math.round(shape.getRect().getX()); }
        public final int getWidth() {  return (int)Math.round(shape.getRect().getWidth()); }
        public final int getHeight() { return (int)Math.round(shape.getRect().getHeight());  }
    }

}
