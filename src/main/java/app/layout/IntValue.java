/*
 * Wraps one int, fixed at construction, as a ValueBase readable through getValue.
 */
package app.layout;

public final class IntValue extends ValueBase {


    public IntValue(int aValue) {
        this.value = aValue;
    }

    private int reserved;
    private int value;

    public final int getValue() {
        return this.value;
    }

    {
        this.reserved = 0;
    }


}
