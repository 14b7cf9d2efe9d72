/*
 * Adds no members to Entity and inherits its order field unchanged.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

public class Handle extends Entity

{

}
