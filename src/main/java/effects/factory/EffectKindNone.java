/*
 * Effect for block type 0 that only checks, when built, that the block really has type 0.
 */
package effects.factory;

import app.effect.shadow.GradientStop;
import app.errors2.CacheStateException;

public final class EffectKindNone implements Effect {

    EffectKindNone(GradientStop block) {
        // Any other type throws CacheStateException, which EffectSet catches, so the block is
        // dropped.
        if (block.getType() != 0) throw new CacheStateException("Resource you have specified for effect creation is incorrect");
    }

}
