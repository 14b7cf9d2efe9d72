/*
 * Runs decoded pixels through the image's embedded colour profile when there is one. dispatch
 * reads the profile and the photometric interpretation from the directory, picks a packer by that
 * value, and hands it the pixels, the target rectangle, the profile and the target bitmap.
 */
package app.net.dispatch;

import app.image.codec.ArgbPacker;
import app.image.codec.RgbPacker;
import app.geometry.PixelConsumer;
import app.io.buffer.IntervalConsumer;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import app.file.ByteSink;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;

public abstract class OperationDispatcher implements PixelConsumer {

  public void dispatch(
      final TiffDirectory directory,
      final int[] pixels,
      final Rect2 targetRect2,
      final ImageState targetBitmapImage
  ) {
    if (directory == null) {
      return;
    }

    final ByteSink profileData = directory.getIccProfile();
    final int photometricInterpretation = directory.getPhotometricInterpretation();

    // Without a profile nothing happens, and likewise for any interpretation value other than 5
    // without ink names, or 2.
    if (profileData != null) {
      IntervalConsumer consumer = null;
      if (photometricInterpretation == 5 && directory.getInkNames() == null)
        consumer = new ArgbPacker();
      else if (photometricInterpretation == 2)
        consumer = new RgbPacker();
      if (consumer != null)
        consumer.process(pixels, targetRect2, profileData, targetBitmapImage);
    }
  }
}
