package effects.factory;

import app.effect.shadow.GradientStop;
import psd.error.SystemException;

public final class EffectKindSeven implements Effect {

    EffectKindSeven(GradientStop block) {
        if (block.getType() != 7) throw new SystemException("Resource you have specified for effect creation is incorrect");
    }

}
