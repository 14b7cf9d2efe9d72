/*
 * Entity carrying a String label and a short weight, with no validation; a null label is stored as
 * given.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

public class Text extends Entity

{

    private String label;

    private short weight;

    public final short getWeight() {
        return this.weight;
    }

    public final void setLabel(String value) {
        this.label = value;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setWeight(short value) {
        this.weight = value;
    }
}
