/*
 * Allows at most one lock on a bitmap at a time. lock builds a spec and a raster through an action
 * factory, and unlock passes the stored spec and the caller's raster to a pixel-op factory before
 * clearing the flag. Both methods guard the flag with one monitor, so calls must alternate between
 * lock and unlock.
 */
package app.imaging.lock;

import psd.error.ArgumentException;
import psd.error.InvalidOperationException;
import image.op.PixelOpFactory;
import app.image.metafile.LockedRaster;
import app.canvas.Bitmap2;
import app.canvas.IntRect;
import pdf.action.factory.ActionFactory;

public class BitmapLocker {
    private LockSpec lockedSpec;
    private final Object lock = new Object();
    private Boolean locked = Boolean.FALSE;
    private  ActionFactory actionFactory = new ActionFactory();
    private PixelOpFactory unlockFactory = new PixelOpFactory();
    private Bitmap2 image;


    public BitmapLocker(Bitmap2 image) {

        this.image = image;

    }

    public boolean isLocked() {
        return locked;
    }


    public LockedRaster lock(IntRect bitmap, int width, int format,
                             boolean writeable) {
        synchronized (lock) {
            if (isLocked()) {
                throw new InvalidOperationException("Bitmap is already locked");
            }

            LockSpec spec = new LockSpec(bitmap.copy(), width, format);
            LockedRaster raster = actionFactory.create(image, spec).create(writeable);
            // The flag and spec are set only after the raster is built, so a throw during creation
            // leaves the bitmap unlocked.
            locked = Boolean.valueOf(true);
            lockedSpec = spec;

            return raster;
        }
    }

    public void unlock(LockedRaster raster) {
        if (raster == null) {
            throw new ArgumentException("Parameter is not valid");
        }
        synchronized (lock) {
            if (isLocked()) {
                // If the transform throws, the flag stays set and the bitmap stays locked.
                unlockFactory.create(image, lockedSpec, raster).apply();
                locked = Boolean.valueOf(false);
            } else {
                throw new NotLockedException("Image is not locked");
            }

        }
    }
}
