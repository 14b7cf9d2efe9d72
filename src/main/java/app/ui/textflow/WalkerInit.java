/*
 * Holds no state; its constructor builds one Rect2 and keeps no reference to it.
 */
package app.ui.textflow;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

final class WalkerInit {

    WalkerInit() {
        new Rect2();
    }
}
