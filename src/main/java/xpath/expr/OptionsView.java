/*
 * A read-only view of a count, an enabled flag and a value.
 */
package xpath.expr;

public interface OptionsView {
    int getCount();

    boolean isEnabled();

    int getValue();
}
