/*
 * An empty abstract root for the record types, with no state or behaviour.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public abstract class BaseRecord {
    public BaseRecord() {
    }
}
