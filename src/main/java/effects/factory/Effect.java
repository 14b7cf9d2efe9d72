/*
 * The common type of the effect objects that EffectSet builds, one per layer-effect block type.
 * It declares no members: each kind only checks its block's type when it is created.
 */
package effects.factory;

public interface Effect {
}
