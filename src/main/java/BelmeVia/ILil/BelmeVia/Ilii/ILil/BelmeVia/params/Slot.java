/*
 * Memberless LinkRecord subtype; GroupRecord holds one as its group.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class Slot extends LinkRecord {
}
