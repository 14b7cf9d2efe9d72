/*
 * Empty final class with no declared members.
 */
package BelmeVia.ILil.BelmeVia.Ilii.jpeg;

public final class MapEntry
{
}
