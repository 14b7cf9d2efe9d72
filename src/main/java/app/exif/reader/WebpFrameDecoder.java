/*
 * Builds an image from a sub-stream with one shared detector, then copies the payload held by the
 * image state onto the image and its parts as a tag. When the image reports subformat zero from
 * getSubformat, the tag goes to the aux and body of its ArchiveEntry component. Otherwise it
 * goes to the payload block of its PayloadNode component. Separately, an ImageBaseDefault
 * component on the state forces the depth to 0.
 */
package app.exif.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class WebpFrameDecoder implements Resolver {

    public static final app.eps.parse.SubformatDetector WEBP_MATCHER =
            new app.eps.parse.SubformatDetector();

    @Override
    public Image2 resolve(SubStream subStream, ImageState imageState) {
        app.codec.payload.ImageBase ret = WEBP_MATCHER.detect(subStream.getStream());

        // Tagging happens only when both the state and its payload exist, so a null state leaves
        // the detected image and its parts untagged.
        if (imageState != null && imageState.getPayload() != null) {
            ret.setTag(imageState.getPayload());

            if (ret.getCachedStream() != null) {
                ret.getCachedStream().setTag(imageState.getPayload());
            }

            // Only one branch runs: subformat zero tags the ArchiveEntry parts and any other
            // subformat tags the PayloadNode block. Each nested part is tagged only when non-null.
            if (ret.getSubformat() == 0) {
                app.codec.payload.ArchiveEntry bundle = css.values.ComponentLookup.LockProvider.lookupComponent(
                        ret,
                        app.codec.payload.ArchiveEntry.class
                );

                if (bundle.getAux() != null) {
                    bundle.getAux().setTag(imageState.getPayload());
                }

                if (bundle.getBody() != null) {
                    bundle.getBody().setTag(imageState.getPayload());
                }
            } else {
                app.codec.payload.PayloadNode pbSelf =
                        css.values.ComponentLookup.LockProvider.lookupComponent(
                                ret,
                                app.codec.payload.PayloadNode.class
                        );

                if (pbSelf.getPayloadBlock() != null) {
                    pbSelf.getPayloadBlock().setTag(imageState.getPayload());
                }
            }
        }

        if (css.values.ComponentLookup.LockProvider.lookupComponent(
                imageState, app.codec.payload.ImageBaseDefault.class) != null) {
            ret.setDepth(0);
        }

        return ret;
    }
}
