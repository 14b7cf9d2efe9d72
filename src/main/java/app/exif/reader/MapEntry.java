/*
 * Package-private resolver that builds an image with SmallBlockNode.of. It passes the underlying
 * getStream() rather than the SubStream and ignores the state.
 */
package app.exif.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.tree.node.SmallBlockNode;

final class MapEntry implements Resolver {
    @Override
    public final Image2 resolve(SubStream subStream, ImageState headless) {
        return SmallBlockNode.of(subStream.getStream());
    }
}
