/*
 * The version record of a document: an element with no members of its own, which the tag table
 * builds for the "vrsn" tag so that VersionSetter reads the format version into the root.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

public class RectStub extends Entity

{

}
