/*
 * The property-change listeners of one MultiPageDocument. Building one installs a ChangeNotifier
 * over it as the document's change listener, so each change the document fires reaches every
 * listener added here.
 */
package BelmeVia.ILil.BelmeVia.Ilii.visitor;

import app.imaging.engine.core.util.ChangeListener;
import image.png.util.ElementList;

final class CharStringTree extends ElementList<ChangeListener>
{
    CharStringTree(MultiPageDocument document) {
        document.changeListener = new ChangeNotifier(this);
    }
}
