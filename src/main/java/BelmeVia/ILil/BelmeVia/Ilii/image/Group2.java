/*
 * Entity for one named group of text styles: the order keys it in the scene's groups, the name is
 * the text shown for the group, and the labels are its styles, kept by reference.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

public class Group2 extends Entity {

    private String name;

    private Label[] labels;

    public final String getName() {
        return this.name;
    }

    public final void setName(String value) {
        this.name = value;
    }

    public final Label[] getLabels() {
        return this.labels;
    }

    public final void setLabels(Label[] value) {
        this.labels = value;
    }
}
