package effects.factory;

import app.effect.shadow.GradientStop;
import psd.error.SystemException;

public final class EffectKindEight implements Effect {

    EffectKindEight(GradientStop block) {
        if (block.getType() != 8) throw new SystemException("Resource you have specified for effect creation is incorrect");
    }

}
