/*
 * Effect for block type 5, whose constructor only checks that the block has that type.
 */
package effects.factory;

import app.effect.shadow.GradientStop;
import app.errors2.CacheStateException;

public final class EffectKindFive implements Effect {

    EffectKindFive(GradientStop block) {
        // A mismatched type throws CacheStateException rather than the SystemException the other
        // kinds use.
        if (block.getType() != 5) throw new CacheStateException("Resource you have specified for effect creation is incorrect");
    }

}
