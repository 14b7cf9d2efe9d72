/*
 * An empty abstract root that sits apart from BaseRecord; Nibbles extends it.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public abstract class BaseUnit {
    public BaseUnit() {
    }
}
