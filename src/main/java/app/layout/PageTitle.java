/*
 * Title settings of a page: a page that holds them gets, when its pending changes are applied, a
 * title line as its first paragraph, drawn in their colour when one is set.
 */
package app.layout;

import app.render.color.Color2;

public final class PageTitle {
    private Color2 color;

    public Color2 getColor() {
        return this.color;
    }

    public void setColor(final Color2 value) {
        this.color = value;
    }
}
