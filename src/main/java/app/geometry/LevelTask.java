/*
 * Keyed item with a settable level; resetLevel sets level 1 through setLevel.
 */
package app.geometry;

import image.png.util.KeyedItem;

public abstract class LevelTask extends KeyedItem {

    public abstract void setLevel(int level);

    public void resetLevel() {
        this.setLevel(1);
    }
}
