/*
 * Adds no members to Element2 and inherits all its behaviour unchanged.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

public class Marker extends Element2

{

}
