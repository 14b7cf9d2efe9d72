/*
 * The keyword values that TableLayoutValues converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class TableLayout extends CssValue<TableLayout> {

    public static final TableLayout FIXED = new TableLayout(0);
    public static final TableLayout AUTO = new TableLayout(1);

    static { CssValue.register(TableLayout.class); }

    public TableLayout() { }

    private TableLayout(int value) { super(value); }
}
