/*
 * Declares an empty final class with no members or behavior.
 */
package app.doc.elements;

final class BrushMarker
{
}
