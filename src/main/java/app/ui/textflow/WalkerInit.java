/*
 * Holds no state; its constructor builds one Rect2 and keeps no reference to it.
 */
package app.ui.textflow;

import app.geometry.Rect2;

final class WalkerInit {

    WalkerInit() {
        new Rect2();
    }
}
