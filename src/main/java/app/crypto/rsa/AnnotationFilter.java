/*
 * Collects listeners for a MacroblockInfo and, on construction, installs a
 * ParameterAnnotationFilter as that macroblock's single listener so its events reach this list.
 */
package app.crypto.rsa;

import image.png.util.ElementList;

final class AnnotationFilter extends ElementList<MacroblockInfo.Listener> {
    private MacroblockInfo macroblock;

    AnnotationFilter(MacroblockInfo macroblockInfo) {
        super();
        macroblock = macroblockInfo;
        this.macroblock.listener = new ParameterAnnotationFilter(this);
    }
}
