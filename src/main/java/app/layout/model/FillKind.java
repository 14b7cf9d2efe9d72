/*
 * A closed set of CSS-style values with ids 0 through 16, each exposed as a constant. The class is
 * registered with CssValue once its class is initialized.
 */
package app.layout.model;

import css.values.CssValue;

public final class FillKind extends CssValue<FillKind>
{
    /**
     * The protected constructor creates an instance without an id; the constants use the private
     * id constructor.
     */
    protected FillKind() {}

    private FillKind(int id)
    {
        super(id);
    }

    public static final FillKind KIND_0 = new FillKind(0);

    public static final FillKind KIND_1 = new FillKind(1);

    public static final FillKind KIND_2 = new FillKind(2);

    public static final FillKind KIND_3 = new FillKind(3);

    public static final FillKind KIND_4 = new FillKind(4);

    public static final FillKind KIND_5 = new FillKind(5);

    public static final FillKind KIND_6 = new FillKind(6);

    public static final FillKind KIND_7 = new FillKind(7);

    public static final FillKind KIND_8 = new FillKind(8);

    public static final FillKind KIND_9 = new FillKind(9);

    public static final FillKind KIND_10 = new FillKind(10);

    public static final FillKind KIND_11 = new FillKind(11);

    public static final FillKind KIND_12 = new FillKind(12);

    public static final FillKind KIND_13 = new FillKind(13);

    public static final FillKind KIND_14 = new FillKind(14);

    public static final FillKind KIND_15 = new FillKind(15);

    public static final FillKind KIND_16 = new FillKind(16);

	// The same constants under the keyword names PseudoClassProperty gives them.
	public static final FillKind FIRST_LINE = KIND_1;
	public static final FillKind FIRST_LETTER = KIND_2;
	public static final FillKind BEFORE = KIND_4;
	public static final FillKind AFTER = KIND_3;
	public static final FillKind FIRST = KIND_6;
	public static final FillKind LEFT = KIND_7;
	public static final FillKind RIGHT = KIND_8;
	public static final FillKind LINK = KIND_9;
	public static final FillKind VISITED = KIND_10;
	public static final FillKind FOCUS = KIND_11;
	public static final FillKind ACTIVE = KIND_12;
	public static final FillKind HOVER = KIND_13;
	public static final FillKind TARGET = KIND_14;
	public static final FillKind DEFAULT = KIND_15;
	public static final FillKind SELECTION = KIND_16;
	public static final FillKind MARKER = KIND_5;
	public static final FillKind NONE = KIND_0;

    static
    {
        // Static initializers run in textual order, so every constant above already exists when
        // the class is registered.
        CssValue.register(FillKind.class);
    }
}
