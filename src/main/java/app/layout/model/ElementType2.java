/*
 * A closed set of CSS-style values with ids 0 through 13, each exposed as a constant. The class is
 * registered with CssValue during static initialization.
 */
package app.layout.model;

import css.values.CssValue;

public final class ElementType2 extends CssValue<ElementType2>
{
    /**
     * This public constructor creates an instance without an id; only the private one assigns ids.
     */
    public ElementType2() {}

    private ElementType2(int id)
    {
        super(id);
    }

    public static final ElementType2 TYPE_0 = new ElementType2(0);

    /** No vendor prefix: the type a plain token has. */
    public static final ElementType2 DEFAULT = TYPE_0;

    public static final ElementType2 TYPE_1 = new ElementType2(1);

    public static final ElementType2 TYPE_2 = new ElementType2(2);

    public static final ElementType2 TYPE_3 = new ElementType2(3);

    public static final ElementType2 TYPE_4 = new ElementType2(4);

    public static final ElementType2 TYPE_5 = new ElementType2(5);

    public static final ElementType2 TYPE_6 = new ElementType2(6);

    public static final ElementType2 TYPE_7 = new ElementType2(7);

    public static final ElementType2 TYPE_8 = new ElementType2(8);

    public static final ElementType2 TYPE_9 = new ElementType2(9);

    public static final ElementType2 TYPE_10 = new ElementType2(10);

    public static final ElementType2 TYPE_11 = new ElementType2(11);

    public static final ElementType2 TYPE_12 = new ElementType2(12);

    public static final ElementType2 TYPE_13 = new ElementType2(13);

    static
    {
        // This runs after all constants are created, because Java executes static initializers in
        // textual order.
        CssValue.register(ElementType2.class);
    }
}
