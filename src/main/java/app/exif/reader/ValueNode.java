/*
 * Opens a stream by wrapping the whole SubStream in a ContainerNode and ignores the state.
 * alphaPresent hands out this resolver.
 */
package app.exif.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.scene.ContainerNode;

public class ValueNode implements Resolver {
    @Override
    public final Image2 resolve(SubStream subStream, ImageState headless) {
        return new ContainerNode(subStream);
    }
}
