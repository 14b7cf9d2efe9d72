/*
 * A read-only view of a count, an enabled flag and a line number.
 */
package xpath.expr;

public interface OptionsView {
    int getCount();

    boolean isEnabled();

    int getLineNumber();
}
