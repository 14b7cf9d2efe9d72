/*
 * Builds normalized square Gaussian kernels and convolves a bitmap of 4-byte pixels with a square
 * kernel. applyKernel copies the locked pixel bytes into an array, sums each channel under the
 * kernel, applies factor and offset, clamps to 0..255, scales the fourth channel by alphaScale,
 * and copies the result into a new Bitmap2 of the same size. The kernel radius comes from the
 * first row's length, so a kernel from gaussianKernel with odd size fits directly.
 */
package app.imaging.blur;

import app.canvas.Bitmap2;
import app.canvas.IntRect;
import app.array2.MathOps;
import app.memory.BufferUtil;
import app.image.metafile.LockedRaster;
import app.arrays.TypeUtil;

public final class BlurKt {

   public static double[][] gaussianKernel(int size, double sigma) {
      double[][] kernel = new double[size][size];
      // For odd size the loops run from -half to half, covering rows and columns 0 to size-1; size
      // 5 gives half 2.
      int half = size / 2;
      // This is the 2D Gaussian factor 1/(2πσ²); with sigma 1 it is about 0.159, and the centre
      // weight before normalizing equals it.
      double norm = 1.0 / (MathOps.pow(sigma, 2.0) * 6.283185307179586);
      double sum = 0.0;
      for (int y = -half; y <= half; y++) {
         for (int x = -half; x <= half; x++) {
            int row = y + half;
            int col = x + half;
            kernel[row][col] = MathOps.exp(-((x * x + y * y) / (sigma * sigma * 2.0))) * norm;
            sum += kernel[row][col];
         }
      }

      // Normalize so that the weights add up to one
      if (sum != 0.0 && Math.abs(sum) >= 1.0E-10D) {
         for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
               // After scaling the weights total one, so flat regions keep their level when factor
               // is 1 and offset is 0.
               kernel[row][col] = kernel[row][col] * (1.0 / sum);
            }
         }
      }

      return kernel;
   }

   public static Bitmap2 applyKernel(Bitmap2 image, double[][] kernel, float alphaScale, double factor, int offset) {
      LockedRaster source = image.lockPixels(new IntRect(0, 0, image.getWidth(), image.getHeight()), 1, 2498570);
      // Both buffers span stride times height bytes, so row padding is kept and the index math
      // below uses stride, not width times four.
      byte[] pixels = new byte[source.getStride() * source.getHeight()];
      byte[] result = new byte[source.getStride() * source.getHeight()];
      BufferUtil.readBytes(source.getPixels(), pixels, 0, pixels.length);
      image.setPixelBuffer(source);
      int radius = (kernel[0].length - 1) / 2;
      int endY = image.getHeight() - radius;
      int endX = image.getWidth() - radius;
      // Border pixels the kernel cannot fully cover are left at zero
      for (int y = radius; y < endY; y++) {
         for (int x = radius; x < endX; x++) {
            // Byte offset of the pixel; with stride 400, y 3 and x 5 it is 1200 + 20 = 1220.
            int pixel = source.getStride() * y + (x << 2);
            double sum0 = 0.0;
            double sum1 = 0.0;
            double sum2 = 0.0;
            double sum3 = 0.0;
            for (int ky = -radius; ky <= radius; ky++) {
               for (int kx = -radius; kx <= radius; kx++) {
                  int index = pixel + (kx << 2) + source.getStride() * ky;
                  double weight = kernel[ky + radius][kx + radius];
                  sum0 += (pixels[index] & 255) * weight;
                  sum1 += (pixels[index + 1] & 255) * weight;
                  sum2 += (pixels[index + 2] & 255) * weight;
                  sum3 += (pixels[index + 3] & 255) * weight;
               }
            }

            double bias = offset;
            // Example: a sum of 100 with factor 1.5 and offset 10 gives 160, while a sum of 200
            // would give 310 and clamp to 255.
            double channel0 = factor * sum0 + bias;
            double channel1 = factor * sum1 + bias;
            double channel2 = factor * sum2 + bias;
            double channel3 = factor * sum3 + bias;
            if (channel0 > 255.0) {
               channel0 = 255.0;
            } else if (channel0 < 0.0) {
               channel0 = 0.0;
            }

            if (channel1 > 255.0) {
               channel1 = 255.0;
            } else if (channel1 < 0.0) {
               channel1 = 0.0;
            }

            if (channel2 > 255.0) {
               channel2 = 255.0;
            } else if (channel2 < 0.0) {
               channel2 = 0.0;
            }

            if (channel3 > 255.0) {
               channel3 = 255.0;
            } else if (channel3 < 0.0) {
               channel3 = 0.0;
            }

            result[pixel] = TypeUtil.toByte(channel0);
            result[pixel + 1] = TypeUtil.toByte(channel1);
            result[pixel + 2] = TypeUtil.toByte(channel2);
            // alphaScale is applied after clamping, so it scales the fourth channel's already
            // bounded value.
            result[pixel + 3] = TypeUtil.toByte(channel3 * alphaScale);
         }
      }

      Bitmap2 output = new Bitmap2(image.getWidth(), image.getHeight());
      LockedRaster target = output.lockPixels(new IntRect(0, 0, output.getWidth(), output.getHeight()), 2, 2498570);
      BufferUtil.writeBytes(result, 0, target.getPixels(), result.length);
      output.setPixelBuffer(target);
      return output;
   }
}
