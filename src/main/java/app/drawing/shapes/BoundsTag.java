package app.drawing.shapes;

import java.awt.Rectangle;

/**
 * a tag with bounding rectangle 
 */
final class BoundsTag
{
    /**
     * the bounding rectangle
     */
    Rectangle bounds;
    
    /**
     * the tag
     */
    short tag;
}
