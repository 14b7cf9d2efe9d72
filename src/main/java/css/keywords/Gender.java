/*
 * The keyword values that GenderValues converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class Gender extends CssValue<Gender> {

    public static final Gender MALE = new Gender(0);
    public static final Gender FEMALE = new Gender(1);
    public static final Gender CHILD = new Gender(2);

    static { CssValue.register(Gender.class); }

    public Gender() { }

    private Gender(int value) { super(value); }
}
