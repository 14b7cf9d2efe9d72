/*
 * Loads the image named by the frame's link attribute from the page document and stores its bytes
 * on a BytesNode. It then lets the base class render the frame's children. Images in the three
 * kept formats are stored as their original stream bytes, and all others are decoded and stored in
 * encoded form. Each resource is released in its own finally block, innermost first: the encoded
 * bytes, then the image, then the stream.
 */
package draw.handler;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import app.file.ByteSink;
import app.tree.node.TreeNode;
import app.odf.page.OdfPageDocument;
import app.graphics.bezier.BitmapDecoder;
import app.core.runtime.platform.system.lib.Contracts.Logger2;
import app.image.metafile.ConverterOptions;
import app.overlay.SvgUtils;
import app.array2.StringUtils2;
import xpath.expr.XmlNode;
import app.model2.BytesNode;

public class ImageHandler extends AbstractFrameHandler {

    @Override
    protected final void prepare(
            OdfPageDocument document, TreeNode node, XmlNode context) {
        // The node itself must be a BytesNode; child nodes are not searched as the shape handlers
        // do.
        if (!(node instanceof BytesNode)) {
            return;
        }

        if (context == null) {
            return;
        }

        BytesNode bytesNode = (BytesNode) node;

        String href = SvgUtils.getAttribute(context.getAttributes(), "xlink:href");
        // The stream is opened using the href read back from the node, not the local value.
        bytesNode.setName(href);

        try {
            ByteSink stream = document.getEntry(bytesNode.getName());
            try {
                ImageState loadOptions = new ImageState();
                loadOptions.setDirty(true);
                AbstractRasterImage image = (AbstractRasterImage) Image2.loadWithOffset(stream, 0L, loadOptions);
                try {
                    // Formats 2, 16 and 8 keep the original bytes; other formats are re-encoded.
                    if (image.getFormatCode() != 2L && image.getFormatCode() != 16L && image.getFormatCode() != 8L) {
                        ByteSink bytes = BitmapDecoder.decodeWith(image, image.getBounds(), ConverterOptions.getDefault());
                        try {
                            bytesNode.setData(bytes.toBytes());
                        } finally {
                            bytes.dispose();
                        }
                    } else {
                        // The stream is still open here, because it is only disposed in the outer
                        // finally after the image is closed.
                        bytesNode.setData(stream.toBytes());
                    }
                } finally {
                    image.close();
                }
            } finally {
                if (stream != null) {
                    stream.dispose();
                }
            }
        } catch (RuntimeException e) {
            try {
                Logger2.log(StringUtils2.formatInvariant("File:{0} Message:{1}", bytesNode.getName(), e.getMessage()));
            } finally {
                bytesNode.setData(null);
            }
        } catch (Throwable e) {
            bytesNode.setData(null);
            throw e;
        }
    }
}
