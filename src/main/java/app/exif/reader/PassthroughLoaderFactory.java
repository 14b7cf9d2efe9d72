/*
 * Resolves input by passing its underlying stream straight to LargeBlockNode.of; options are
 * ignored, and resolve is final so subclasses cannot change it.
 */
package app.exif.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.tree.node.LargeBlockNode;

/**
 * Factory that yields a LargeBlockNode built from the input stream.
 */
public class PassthroughLoaderFactory implements Resolver {

    @Override
    public final Image2 resolve(SubStream input, ImageState options) {
        return LargeBlockNode.of(input.getStream());
    }
}
