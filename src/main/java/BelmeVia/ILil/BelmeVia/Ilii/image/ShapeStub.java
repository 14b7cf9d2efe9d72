/*
 * The display (preview) chunk of a document: an element with no members of its own, which the tag
 * table builds for the "DISP" tag; no converter draws it.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

public class ShapeStub extends Entity
{
}
