/*
 * Holds a panel's integer size, a flag word and a shader field. The constructor fixes the entity
 * kind. setVisible edits only bit 0 of the flags, while setPanelFlags replaces the whole word, bit
 * 0 included.
 */
package app.graphics.shapes;

import app.anim.VersionField;

public final class Panel extends BaseSetting {
    private int flags;
    private VersionField shader;
    private int width;
    private int height;

    public Panel(Entity source) {
        super(source);
        // Runs after super, so this kind replaces any kind set while the base was being built.
        this.setKind(((short) 16385));
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getPanelFlags() {
        return this.flags;
    }

    // bit 0 of the flags mirrors the given value
    public final void setVisible(boolean visible) {
        int current = this.flags;
        // -2 is every bit but bit 0, so this clears only the visibility bit. For example, flags 6
        // with visible true gives 6 & -2 = 6, then 6 | 1 = 7.
        this.flags = current & -2;
        this.flags = (visible ? 1 : 0) | this.flags;
    }

    public final VersionField getShader() {
        return this.shader;
    }

    public final void setShader(VersionField shader) {
        this.shader = shader;
    }

    public final void setPanelFlags(int flags) {
        this.flags = flags;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setWidth(int width) {
        this.width = width;
    }
}
