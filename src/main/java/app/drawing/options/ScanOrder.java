/*
 * The keyword values that ScanOrderOption converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class ScanOrder extends CssValue<ScanOrder> {

    public static final ScanOrder NORMAL = new ScanOrder(0);
    public static final ScanOrder REVERSE = new ScanOrder(1);
    public static final ScanOrder ALTERNATE = new ScanOrder(2);
    public static final ScanOrder ALTERNATE_REVERSE = new ScanOrder(3);

    static { CssValue.register(ScanOrder.class); }

    public ScanOrder() { }

    private ScanOrder(int value) { super(value); }
}
