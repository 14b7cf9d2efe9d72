/*
 * Abstract record type that adds nothing to DrawingRecord.
 */
package app.drawing.shapes;

public abstract class ItemBase extends DrawingRecord
{
    
}
