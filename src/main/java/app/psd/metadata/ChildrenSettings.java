/*
 * Property holder that starts with an empty list stored under the Children key.
 */
package app.psd.metadata;

import app.collections2.ResizableList;
import app.document.resources.PropertyHolder;

public class ChildrenSettings extends PropertyHolder {
    private int position = 0;

    public ChildrenSettings() {
        setProperty("Children", new ResizableList<>());
    }
}
