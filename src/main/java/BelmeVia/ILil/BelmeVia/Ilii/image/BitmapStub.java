/*
 * The style list of a document: a node with no members of its own, which the tag table builds for
 * the "styd" tag so that the style chunks read into it stay together; no converter draws it.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

public class BitmapStub extends Node2
{
}
