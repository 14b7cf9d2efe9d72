/*
 * A stateless abstract subtype of BaseRecord and the parent of Rgb, IntGrid and similar records.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public abstract class DataRecord extends BaseRecord {
    public DataRecord() {
    }
}
