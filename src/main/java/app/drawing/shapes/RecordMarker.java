/*
 * Empty marker interface declaring no methods.
 */
package app.drawing.shapes;

public interface RecordMarker {
}
