/*
 * Turns a keyed block into an effect object by matching its recognized key, where patternFill,
 * DrSh, SoFi, GrFl and FrFX each select one effect class. After a match, the effect collection is
 * enabled and checked, and the new effect is added to its handlers before being returned. Any
 * other key, or a null block, yields null without touching the collection.
 */
package app.effect.shadow;

import app.array2.StringUtils2;
import app.errors2.CacheException;
import psd.layer.effects.KeyedBlock;
import psd.layer.effects.LayerEffects;

public final class EffectFactory {
	
	public static GradientStop createEffect(KeyedBlock block, LayerEffects effects) {
		if (block == null) {
			return null;
		}
		
		GradientStop effect;
		if (StringUtils2.equalsOrSame(block.isRecognized().asString(), "patternFill")) {
			effect = new EffectSettings(block);
			effects.setEnabled(true);
			if(!effects.isEnabled())
			{
				throw new CacheException("Pattern overlay resource has not valid fields");
			}
			
		} else if (StringUtils2.equalsOrSame(block.isRecognized().asString(), "DrSh")) {
			effect = new DropShadowEffect(block);
			effects.setEnabled(true);
			if(!effects.isEnabled())
			{
				throw new CacheException("Drop shadow resource has not valid fields");
			}
		} else if (StringUtils2.equalsOrSame(block.isRecognized().asString(), "SoFi")) {
			effect = new ColorOverlayEffect(block);
			effects.setEnabled(true);
			if(!effects.isEnabled())
			{
				throw new CacheException("Solid Fill(Color Overlay) resource has not valid fields");
			}
		} else if (StringUtils2.equalsOrSame(block.isRecognized().asString(), "GrFl")) {
			effect = new GradientStopImpl(block);
			effects.setEnabled(true);
			if(!effects.isEnabled())
			{
				throw new CacheException("Gradient Fill(Gradient Overlay) resource has not valid fields");
			}
		} else {
			// Unknown keys return here, before any effect is created or registered.
			if (!StringUtils2.equalsOrSame(block.isRecognized().asString(), "FrFX")) {
				return null;
			}
			effect = new StrokeEffect2(block);
			effects.setEnabled(true);
			if(!effects.isEnabled())
			{
				throw new CacheException("Stroke resource has not valid fields");
			}
		}
		
		// Registration happens only after a key has matched and the check has passed, so a throw
		// leaves the handlers list unchanged.
		effects.getHandlers().add(effect);
		return effect;
	}
	
}
