/*
 * Declares an abstract class with no members.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics;

public abstract class ColorHelper {
}
