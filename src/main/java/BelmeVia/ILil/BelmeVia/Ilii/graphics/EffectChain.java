/*
 * Keeps a list of Effect objects and applies each of them, in the list's iteration order, to the
 * same Matrix passed to transform. It also stores a separate enabled flag that callers read and set.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.collections2.ResizableList;
import app.array2.Disposable;
import app.arrays.TypeUtil;
import image.png.util.Registered;
import drawing.paint.Matrix;

@Registered
public final class EffectChain extends Visitor{
	private final ResizableList<Effect> effects = new ResizableList<Effect>();
	private boolean enabled;
	
    public final void addEffect(final Effect effect){	
    	effects.add5(effect);
    }	

    @Override
    public final void transform(final Matrix matrix){
    	final ResizableList.ListEnumerator<Effect> it = effects.listEnumerator();
        try{
            while(it.hasNext())
            	it.next().transform(matrix);
        }finally{
        	if(TypeUtil.isInstanceOf(it, Disposable.class))
        		it.dispose();
        }
    }	

    public final boolean isEnabled(){
    	return this.enabled;
    }

    public final void setEnabled(final boolean enabled){
    	this.enabled = enabled;
    }

    public final Effect[] getEffects(){
    	return effects.toArray(new Effect[0]);
    }	
}
