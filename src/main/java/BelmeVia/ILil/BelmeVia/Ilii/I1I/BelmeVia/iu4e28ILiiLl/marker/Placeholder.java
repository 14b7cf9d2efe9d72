/*
 * Empty final class with no members that cannot be subclassed.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.iu4e28ILiiLl.marker;

public final class Placeholder {
}
