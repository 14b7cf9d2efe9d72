/*
 * Building one installs a CompositeListener over it as Image2.memoryListener.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import image.png.util.ElementList;
import app.geometry.LongFiller;

final class Document extends ElementList<LongFiller>
{

    Document() {
        Image2.memoryListener = new CompositeListener(this);
    }

}
