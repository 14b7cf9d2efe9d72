/*
 * A stateless abstract subtype of BaseRecord; link fields such as ChainLink.next hold this type.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public abstract class LinkRecord extends BaseRecord {
    public LinkRecord() {
    }
}
