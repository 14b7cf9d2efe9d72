/*
 * Both setHolder and getHolder pass through copyRect instead of handing over a reference directly;
 * a null argument to setHolder throws NullPointerException.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.FloatRect;

public class HolderLink extends LinkRecord {
    private FloatRect holder = new FloatRect();

    public final FloatRect getHolder() {
        return this.holder.copyRect();
    }

    public final void setHolder(FloatRect holder) {
        this.holder = holder.copyRect();
    }
}
