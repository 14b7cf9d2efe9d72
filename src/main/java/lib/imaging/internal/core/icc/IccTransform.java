/*
 * Chains colour profiles into a pipeline and pushes one pixel at a time through every stage. Each
 * addProfile loads a profile and checks its device class. It also checks that the profile's source
 * space matches the previous stage's end space, then sizes the shared buffers, builds a stage and
 * flips the direction. transform copies the pixel into those buffers, runs each stage with
 * PcsConverter linking neighbours, and copies the result back out.
 */
package lib.imaging.internal.core.icc;

import lib.imaging.internal.core.runtime.lang.FixedSizeException;
import app.numeric.MathUtil;
import app.arrays.NullArgumentException;
import app.arrays.StringResources;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;

public final class IccTransform {
    private ObjectList profiles;
    /**
     * Scratch pixel passed from stage to stage. It only grows, so it always fits both end buffers.
     */
    private float[] tmpPixel;
    private float srcBuf[];
    private float dstBuf[];
    private int renderingIntent;
    /**
     * Direction for the next profile added, toggled after each successful addProfile.
     */
    private boolean forward;

    public IccTransform() {
        // 1061109567 is the undefined rendering intent
        this(true, 1061109567);
    }

    private IccTransform(boolean forward, int renderingIntent) {
        this.forward = forward;
        this.renderingIntent = 1061109567;
        this.profiles = new ObjectList();
        this.tmpPixel = new float[3];
        this.srcBuf = new float[3];
        this.dstBuf = new float[3];
    }

    /**
     * Profiles already added were built with the old intent, so changing it afterwards is refused.
     */
    public final void setRenderingIntent(int value) {
        if (this.profiles.size() != 0) {
            throw new IccException(
                    "Set this value before adding profiles.");
        }
        this.renderingIntent = value;
    }

    public final void transform(double[] srcPixel, double[] dstPixel) {
        if (srcPixel == null) {
            throw new NullArgumentException("srcPixel");
        }

        if (dstPixel == null) {
            throw new NullArgumentException("dstPixel");
        }

        // With no profiles the pixel is copied unchanged and lengths are not checked, so dstPixel
        // must be at least as long as srcPixel.
        if (this.profiles.size() == 0) {
            for (int i = 0; i < srcPixel.length; i++) {
                dstPixel[i] = srcPixel[i];
            }
        } else {
            // Lengths must equal the channel counts of the first profile's source space and the
            // last profile's destination space.
            if (srcPixel.length != this.srcBuf.length) {
                throw new TransformException();
            }

            if (dstPixel.length != this.dstBuf.length) {
                throw new TransformException();
            }

            for (int i = 0; i < srcPixel.length; i++) {
                this.srcBuf[i] = (float) srcPixel[i];
            }

            float[] bufCopy = this.srcBuf;
            float[] bufCopy1 = this.dstBuf;
            if (bufCopy == null) {
                throw new NullArgumentException("srcPixel");
            }

            if (bufCopy1 == null) {
                throw new NullArgumentException("dstPixel");
            }

            if (this.profiles.size() == 0) {
                for (int i = 0; i < bufCopy.length; i++) {
                    bufCopy1[i] = bufCopy[i];
                }
            } else {
                if (bufCopy.length != this.srcBuf.length) {
                    throw new TransformException();
                }

                if (bufCopy1.length != this.dstBuf.length) {
                    throw new TransformException();
                }

                for (int i = 0; i < bufCopy.length; i++) {
                    this.tmpPixel[i] = bufCopy[i];
                }
                // Before each apply, connect gets the prior stage, which is null for the first
                // stage, and the current stage. After the loop, finish gets the last stage.
                Font2 previous = null;
                for (Font2 stage : (Iterable<Font2>) this.profiles) {
                    PcsConverter.connect(this.tmpPixel, previous, stage);
                    stage.apply(this.tmpPixel);
                    previous = stage;
                }
                PcsConverter.finish(this.tmpPixel, previous);
                for (int i = 0; i < bufCopy1.length; i++) {
                    bufCopy1[i] = this.tmpPixel[i];
                }
            }

            for (int i = 0; i < dstPixel.length; i++) {
                dstPixel[i] = (double) this.dstBuf[i];
            }
        }
    }

    public final void addProfile(AsyncStream stream) {
        if (stream == null) {
            throw new NullArgumentException("stream");
        }

        IccProfile profile = new IccProfile();
        profile.load(stream);
        // supported profile device classes
        switch (profile.getHeader().deviceClass) {
            case 1935896178:
            case 1835955314:
            case 1886549106:
                break;
            default:
                throw new FixedSizeException(StringResources
                        .formatMessage(
                                "Type of profile {0} is not supported",
                                ClutBase.getEnumValue(profile.getHeader().deviceClass)));
        }

        int srcSpace;
        int dstSpace;
        // Because forward flips after each profile, the profiles alternate: the first runs input
        // to output, the second output to input, the third input to output again.
        if (this.forward) {
            srcSpace = profile.getHeader().inputSpace;
            dstSpace = profile.getHeader().outputSpace;
        } else {
            srcSpace = profile.getHeader().outputSpace;
            dstSpace = profile.getHeader().inputSpace;
        }

        // fall back to the header intent, then to perceptual (0)
        if (this.renderingIntent == 1061109567) {
            // Once resolved, the intent is no longer the undefined value, so only the first
            // profile added can set it.
            if (this.forward) {
                this.renderingIntent = profile.getHeader().headerIntent;
            }
            if (this.renderingIntent == 1061109567) {
                this.renderingIntent = 0;
            }
        }

        if (this.profiles.size() > 0) {
            long lastTag = ((Font2) this.profiles.getItem(this.profiles.size() - 1))
                    .getEndSpace();

            // Adjacent stages link when the spaces are equal or both belong to the same family
            // under isFamilyA or isFamilyB. Otherwise the profile is rejected before any buffer or
            // stage changes.
            if (!((lastTag == srcSpace)
                    || (ClutBase.isFamilyA(lastTag) && ClutBase
                    .isFamilyA(srcSpace)) || (ClutBase
                    .isFamilyB(lastTag) && ClutBase.isFamilyB(srcSpace)))) {
                throw new IccException();
            }
        }

        // Only the first profile fixes the source buffer size. Every profile resizes the
        // destination buffer to its own end space.
        if (this.profiles.size() == 0) {
            if (this.srcBuf.length != (ClutBase.channelsOf(srcSpace) & 0xFF)) {
                this.srcBuf = new float[ClutBase.channelsOf(srcSpace) & 0xFF];
            }
        }

        if (this.dstBuf.length != (ClutBase.channelsOf(dstSpace) & 0xFF)) {
            this.dstBuf = new float[ClutBase.channelsOf(dstSpace) & 0xFF];
        }

        if (this.tmpPixel.length < MathUtil.maxInt(this.srcBuf.length,
                this.dstBuf.length)) {
            this.tmpPixel = new float[MathUtil.maxInt(this.srcBuf.length,
                    this.dstBuf.length)];
        }
        // The stage is added only after init succeeds, so the direction flips only for stages that
        // were actually added.
        Font2 stage = Font2.create(profile,
                this.forward, this.renderingIntent);
        stage.init();
        this.profiles.addItem(stage);
        this.forward = !this.forward;
        profile.release();
    }
}
