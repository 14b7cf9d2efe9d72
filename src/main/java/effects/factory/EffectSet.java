/*
 * Builds one effect object per block that a LayerEffects resource returns from getHandlers,
 * choosing the class by the block's type code. update runs the build only when the resources or
 * source reference changes, and the constructor uses it for the first build. Blocks whose type has
 * no class, or whose constructor throws, are skipped without stopping the loop. The listeners list
 * is tied to this instance.
 */
package effects.factory;

import app.array2.Disposable;
import app.array2.StringUtils2;
import app.array2.TypedHandler;
import app.effect.shadow.BlockCore;
import app.effect.shadow.GradientStop;
import app.graphics.shape.ArcShape;
import app.collections2.ResizableList;
import app.arrays.TypeUtil;
import image.png.util.BitFlags;
import image.png.util.ElementList;
import psd.error.NotSupportedException;
import psd.layer.effects.LayerEffects;
import psd.layer.effects.PattResource;

public final class EffectSet {

    private LayerEffects resources;
    private PattResource source;
    /**
     * The list is given this instance so that its dispatcher can lock on this same listeners list.
     */
    public final ElementList<TypedHandler<ArcShape>> listeners = new ListenerList(this);

    private EffectSet(LayerEffects resources, PattResource source) {
        update(resources, source);
    }

    public static EffectSet create(LayerEffects resources, PattResource source) {
        return new EffectSet(resources, source);
    }

    public final void update(LayerEffects resources, PattResource source) {
        // Compares references, so calling again with the same pair does nothing, and an equal but
        // different object still triggers a rebuild.
        if (resources != this.resources || source != this.source) {
            this.resources = resources;
            this.source = source;
            // With null resources the fields are still replaced, but no effects are built.
            if (resources != null) {
                ResizableList<GradientStop> handlers = resources.getHandlers();
                ResizableList<Effect> effects = new ResizableList<>();
                ResizableList.Enumerator<GradientStop> iterator = handlers.enumerator();
                try {
                    while (iterator.hasNext()) {
                        GradientStop block = iterator.next();
                        // Catching RuntimeException here means a failure on one block skips only
                        // that block, and the loop goes on with the next.
                        try {
                            Effect effect;
                            // Types 0, 5, 6, 7 and 8 each map to their own class, whose
                            // constructor checks the type again.
                            switch (block.getType()) {
                                case 0: effect = new EffectKindNone(block); break;
                                case 5: effect = new EffectKindFive(block); break;
                                case 6: effect = new EffectKindSix(block); break;
                                case 7: effect = new EffectKindSeven(block); break;
                                case 8: effect = new EffectKindEight(block); break;
                                // For example, a block of type 3 reaches this branch, gets a
                                // NotSupportedException naming the BlockCore constant, and is then
                                // skipped by the catch below.
                                default: {
                                    throw new NotSupportedException(
                                            StringUtils2.concat("Creating of ", BitFlags.nameOf(BlockCore.class, block.getType()), " is not supported")
                                    );
                                }
                            }
                            // Blocks are added in enumeration order, and only those whose
                            // constructor returned.
                            effects.addItem(effect);
                        } catch (RuntimeException ignored) {}
                    }
                } finally {
                    // Release the iterator only when it holds disposable resources
                    if (TypeUtil.isInstance(iterator, Disposable.class)) {
                        iterator.dispose();
                    }
                }
                effects.toArray(new Effect[0]);
            }
        }
    }

}
