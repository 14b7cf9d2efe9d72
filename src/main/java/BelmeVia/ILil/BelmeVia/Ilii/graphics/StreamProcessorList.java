/*
 * Building one installs a CompositeEventListener over it as Image2.memoryTracker.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import image.png.util.ElementList;
import app.geometry.StreamProcessor;

final class StreamProcessorList extends ElementList<StreamProcessor>
{

    StreamProcessorList() {
        Image2.memoryTracker = new CompositeEventListener(this);
    }

}
