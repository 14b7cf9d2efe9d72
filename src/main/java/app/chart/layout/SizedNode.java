/*
 * A registered Element2 with a float size and an enabled flag, whose bounds are a square of side
 * size placed at its location. It dispatches to visitSizedNode only while visible.
 */
package app.chart.layout;

import image.png.util.Registered;
import app.canvas.FloatRect;
import app.canvas.FloatSize;

@Registered
public class SizedNode extends Element2 {
    private float size;
    private boolean enabled;

    @Override
    public void accept(ElementVisitor visitor) {
        if(isVisible())
            visitor.visitSizedNode(this);
    }

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    public boolean isEnabled(){
        return this.enabled;
    }

    public float getSize() {
        return this.size;
    }

    @Override
    public FloatRect getBounds() {
        // A size of 3 gives a 3 by 3 rectangle at getLocation().
        final float val = this.size;
        return new FloatRect(this.getLocation(), new FloatSize(val, val));
    }

    public void setSize(float size) {
        this.size = size;
    }
}
