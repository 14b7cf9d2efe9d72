/*
 * Element2 with an int order value, defaulting to 0 and unchecked.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

public class Entity extends Element2

{

    private int order;

    public final void setOrder(int value) {
        this.order = value;
    }

    public final int getOrder() {
        return this.order;
    }
}
