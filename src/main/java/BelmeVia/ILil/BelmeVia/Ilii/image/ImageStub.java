/*
 * The colour profile chunk of a document: an element with no members of its own, which the tag
 * table builds for the "iccd" tag; no converter draws it.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

public class ImageStub extends Entity
{
}
