/*
 * Empty subclass of Node2 with no members of its own.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

public class AnnotationPredicate extends Node2
{
}
