/*
 * Wraps a single int amount on the Message base and stores it without any checks.
 */
package app.color;

public class IntRecord extends Message {
    private int amount;

    public final void setAmount(int i) {
        amount = i;
    }

    public final int getAmount() {
        return amount;
    }
}
