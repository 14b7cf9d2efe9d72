package app.anim;

import psd.error.ArgumentOutOfRangeException;

/**
 * BoundComponent subtype holding a clip player, a counter source and a phase. The phase stays 0
 * because setPhase accepts no other value.
 */
public final class StyleData extends BoundComponent {
    private ClipPlayer clip;
    private int phase;
    private CounterSource counter;

    public final void setCounter(CounterSource counter) {
        this.counter = counter;
    }

    public final void setClip(ClipPlayer clip) {
        this.clip = clip;
    }

    /**
     * Only 0 is accepted: setPhase(0) stores it, and setPhase(1) throws
     * ArgumentOutOfRangeException named "value" and leaves the field unchanged.
     */
    public final void setPhase(int phase) {
        if (phase == 0) {
            this.phase = phase;
        } else {
            throw new ArgumentOutOfRangeException("value");
        }
    }

    public final ClipPlayer getClip() {
        return this.clip;
    }

    public final int getPhase() {
        return this.phase;
    }

    public final CounterSource getCounter() {
        return this.counter;
    }
}
