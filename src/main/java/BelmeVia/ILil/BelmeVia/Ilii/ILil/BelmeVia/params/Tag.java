/*
 * Plain LinkRecord subtype with no members; BlockTag adds a block and size.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class Tag extends LinkRecord {
}
