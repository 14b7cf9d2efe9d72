/*
 * Computes unnormalized tangent directions at the start and end of a line, quadratic or cubic
 * segment, returned as {startDX, startDY, endDX, endDY}. When a control point coincides with its
 * neighbour, the curve methods fall back to the next distinct point so that each vector is nonzero
 * where the points allow. lineDirection is the last fallback and gives (1,0) for a zero-length
 * segment.
 */
package app.shape;

/**
 * Calculates the start and end direction vectors of path segments.
 * 
 */
public class CurveDirections {

    /**
     * Calculate the directions of the cubic curve
     * @param startX start point x
     * @param startY start point
     * @param cx1 first control point
     * @param cy1 first control point
     * @param cx2 second control point
     * @param cy2 second control point
     * @param x end point
     * @param y end point
     * @return start direction x, y and end direction x, y
     */
    public float[] cubicDirections(float startX,float startY,
        float cx1, float cy1, float cx2,
        float cy2, float x, float y) {

        float[] points = new float[16];

        points[0] = startX;
        points[1] = startY;
        points[2] = cx1;
        points[3] = cy1;
        points[4] = cx2;
        points[5] = cy2;
        points[6] = x;
        points[7] = y;
        

        float startDX = points[2] - points[0];
        float startDY = points[3] - points[1];
        float endDX = points[6] - points[4];
        float endDY = points[7] - points[5];
        
        // Recorded before the start-side fallback, which never changes the end vector.
        boolean lastPointStale = endDX == 0 && endDY == 0;

        // Start direction falls back to cx2 minus start, then end minus start; start (0,0), cx1
        // (0,0) and cx2 (2,0) give (2,0).
        if (startDX == 0 && startDY == 0) {
            // no directional vector; use cx2,cy2
            //but if cx2,cy2 is also empty, use endPoint instead
            startDX = points[4] - points[0];
            startDY = points[5] - points[1];

            if (startDX == 0 && startDY == 0) {
                startDX = points[6] - points[0];
                startDY = points[7] - points[1];
            }
        }

        // End direction falls back to end minus cx1, then end minus start; cx2 equal to end (4,4)
        // with cx1 (1,1) gives (3,3).
        if (lastPointStale) {
            // use the vector from the first control point to the end point
            endDX = points[6] - points[2];
            endDY = points[7] - points[3];

            if (endDX == 0 && endDY == 0) {
                endDX = points[6] - points[0];
                endDY = points[7] - points[1];
            }
        }


        // Reached only when all four points coincide; lineDirection then gets a zero vector and
        // returns (1,0,1,0).
        if (startDX == 0 && startDY == 0) {
            return lineDirection(startX,startY,points[0],points[1]);
        } else {
             return new float[]{startDX,startDY,endDX,endDY};
        }
        
    }

    /**
     * End minus start serves as both directions; a zero-length line gets (1,0) so callers never
     * receive a zero vector.
     */
    public float[] lineDirection(float startX,float startY,float endX,float endY) {
        float startDX = endX - startX;
        float startDY = endY - startY;

        if (startDX == 0 && startDY == 0) {
            startDX = 1;
        }

        //endDirection is just the line direction on a lineTo.
        return new float[]{startDX,startDY,startDX,startDY};
    }

    
    public float[] quadDirections(float startX,float startY,
        float cx1, float cy1,
        float x, float y) {
    
        
        float[] points = new float[16];

        points[0] = startX;
        points[1] = startY;
        points[2] = cx1;
        points[3] = cy1;
        points[4] = x;
        points[5] = y;
        
        

        float startDX = points[2] - points[0];
        float startDY = points[3] - points[1];
        float endDX = points[4] - points[2];
        float endDY = points[5] - points[3];

        // If either control leg has zero length, both directions become end minus start; start
        // (0,0), control (0,0) and end (2,3) give (2,3,2,3).
        if (startDX == 0 && startDY == 0 || endDX == 0 && endDY == 0) {
            // a degenerate vector; use the direction from start to end point for both
            startDX = points[4] - points[0];
            startDY = points[5] - points[1];
            endDX = startDX;
            endDY = startDY;
        }

        // Reached only when start, control and end all coincide, giving (1,0,1,0).
        if (startDX == 0 && startDY == 0) {
            return lineDirection(startX,startY,points[0],points[1]);
        } else {
             return new float[]{startDX,startDY,endDX,endDY};
        } 
    }
}
