/*
 * Builds a holder that adds a ChildrenSettings object's properties as "Lines" and a new
 * PhotoshopSection's properties as "Cookie". It then subscribes a listener to each, with lineStart
 * starting at 1 and lineOffset at 0.
 */
package app.psd.metadata;

import app.document.resources.PropertyHolder;

public class LinesSection extends PropertyHolder {
    private int lineStart = 1;
    private int lineOffset = 0;
    private ChildrenSettings lines = new ChildrenSettings();
    private PhotoshopSection cookie;

    public LinesSection() {
        this.addProperty("Lines", this.lines.getProperties());
        this.cookie = new PhotoshopSection();
        this.addProperty("Cookie", this.cookie.getProperties());
        this.wireListeners();
    }

    private void wireListeners() {
        this.lines.observers.add(new LinesListener(this));
        this.cookie.observers.add(new CookieListener(this));
    }
}
