/*
 * Common type of what a link or an outline item points at: an explicit page destination
 * (PdfDestination), a named destination (FieldNameSource) or an action (PdfAction).
 * Destinations.createDestination returns one of them for a Dest entry.
 */
package app.layout;

public interface Destination {
}
