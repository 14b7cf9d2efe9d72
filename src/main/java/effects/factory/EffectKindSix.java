/*
 * Effect for block type 6; building it only checks that the block has type 6.
 */
package effects.factory;

import app.effect.shadow.GradientStop;
import psd.error.SystemException;

public final class EffectKindSix implements Effect {

    EffectKindSix(GradientStop block) {
        // A mismatch throws SystemException, which EffectSet's loop catches and skips.
        if (block.getType() != 6) throw new SystemException("Resource you have specified for effect creation is incorrect");
    }

}
