/*
 * Empty abstract subtype of MetaRecord; it adds no fields or methods.
 */
package app.drawing.shapes;

public abstract class EmfPlusRecord extends MetaRecord {
}
