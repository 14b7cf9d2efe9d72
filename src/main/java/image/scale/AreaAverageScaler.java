/*
 * Scales one image into another by area averaging: each source pixel adds to every destination
 * pixel it overlaps, weighted by the overlap area. The constructor only records both images and
 * their sizes. resample builds the row mapping itself and calls buildXMapping for the columns. It
 * then streams source rows, sums premultiplied channels per destination column and writes each
 * destination row once all its segments are in. The destination must be byte-backed with four
 * bytes per pixel.
 */
package image.scale;

import app.image.raster2.ImageRowReader;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.util.ArrayList;
import java.util.List;

public class AreaAverageScaler {
  private BufferedImage srcImage;
  private BufferedImage dstImage;
  private int srcWidth;
  private int srcHeight;
  private int dstWidth;
  private int dstHeight;
  private List<Integer> xWeights;
  private List<Integer> yWeights;
  private List<Integer> srcXs;
  private List<Integer> srcYs;
  private List<Integer> dstXs;
  private List<Integer> dstYs;

  public AreaAverageScaler(BufferedImage src, BufferedImage dst) {
    srcImage = src;
    dstImage = dst;
    srcWidth = src.getWidth();
    srcHeight = src.getHeight();
    dstWidth = dst.getWidth();
    dstHeight = dst.getHeight();
  }

  // Each source column spans dstWidth units and each destination column srcWidth units;
  // records the overlapping segments with their widths.
  private void buildXMapping() {
    int remainDst = dstWidth;
    int remainSrc = srcWidth;
    int srcIndex = 0;
    int dstIndex = 0;
    xWeights = new ArrayList<>();
    srcXs = new ArrayList<>();
    dstXs = new ArrayList<>();
    // Example with 3 source and 2 destination columns: the segments are (src0,dst0,2),
    // (src1,dst0,1), (src1,dst1,1) and (src2,dst1,2), so each destination column collects weight
    // 3, which equals srcWidth.
    while (srcIndex < srcWidth) {
      int xWeight = remainDst < remainSrc ? remainDst : remainSrc;
      xWeights.add(Integer.valueOf(xWeight));
      srcXs.add(Integer.valueOf(srcIndex));
      dstXs.add(Integer.valueOf(dstIndex));
      remainDst -= xWeight;
      remainSrc -= xWeight;
      if (remainDst == 0) {
        srcIndex++;
        remainDst = dstWidth;
      }
      if (remainSrc == 0) {
        dstIndex++;
        remainSrc = srcWidth;
      }
    }
  }

  public void resample() {
    int remainSrc = srcHeight;
    int remainDst = this.dstHeight;
    int srcIndex = 0;
    int dstIndex = 0;
    yWeights = new ArrayList<>();
    srcYs = new ArrayList<>();
    dstYs = new ArrayList<>();
    // Same walk as buildXMapping, but for rows: source rows span dstHeight units and destination
    // rows span srcHeight units.
    while (srcIndex < srcHeight) {
      int yWeight = remainDst < remainSrc ? remainDst : remainSrc;
      yWeights.add(Integer.valueOf(yWeight));
      srcYs.add(Integer.valueOf(srcIndex));
      dstYs.add(Integer.valueOf(dstIndex));
      remainDst -= yWeight;
      remainSrc -= yWeight;
      if (remainDst == 0) {
        remainDst = this.dstHeight;
        srcIndex++;
      }
      if (remainSrc == 0) {
        dstIndex++;
        remainSrc = srcHeight;
      }
    }
    buildXMapping();
    // Every destination pixel collects xWeight times yWeight products that sum to srcWidth times
    // srcHeight, so dividing by this turns the sums into averages.
    int totalWeight = srcWidth * srcHeight;
    int[] srcRow = null;
    int srcSize = dstWidth;
    float[] aSum = new float[srcSize];
    float[] rSum = new float[srcSize];
    float[] gSum = new float[srcSize];
    float[] bSum = new float[srcSize];
    DataBufferByte dstBuffer = (DataBufferByte) dstImage.getRaster().getDataBuffer();
    byte[] bytes = dstBuffer.getData();
    int yCount = srcYs.size();
    int xCount = xWeights.size();
    for (int ni = 0; ni < yCount; ni++) {
      int yWeight = yWeights.get(ni).intValue();
      int srcY = srcYs.get(ni).intValue();
      int dstY = dstYs.get(ni).intValue();
      int nextDstY = ni < yCount - 1 ? dstYs.get(ni + 1).intValue() : -1;
      // Consecutive segments can share a source row, so the row is fetched only when srcY changes.
      if (ni <= 0 || srcY != srcYs.get(ni - 1).intValue()) {
        srcRow = ImageRowReader.readRgbRow(srcImage, srcY);
      }
      for (int nx = 0; nx < xCount; nx++) {
        int xWeight = xWeights.get(nx).intValue();
        int srcX = srcXs.get(nx).intValue();
        int dstX = dstXs.get(nx).intValue();
        int totalXWeight = xWeight * yWeight;
        // Each entry is treated as a packed ARGB int, and the color channels are premultiplied by
        // alpha so that transparent pixels add no color.
        int alpha = srcRow[srcX];
        float srcA = (float) (alpha >>> 24);
        float srcR = (float) (alpha >> 16 & 0xFF);
        float srcG = (float) (alpha >> 8 & 0xFF);
        float srcB = (float) (alpha & 0xFF);
        if (srcA != 255.0f) {
          float alphaNormalized = srcA / 255f;
          srcR = srcR * alphaNormalized;
          srcG = srcG * alphaNormalized;
          srcB = srcB * alphaNormalized;
        }
        aSum[dstX] = aSum[dstX] + (srcA * totalXWeight);
        rSum[dstX] = rSum[dstX] + (srcR * totalXWeight);
        gSum[dstX] = gSum[dstX] + (srcG * totalXWeight);
        bSum[dstX] = bSum[dstX] + (srcB * totalXWeight);
      }
      // The last segment has nextDstY of -1, so the final row is always written; any other row is
      // flushed once its last segment has been added.
      if (dstY != nextDstY) {
        int idx = (dstY * dstWidth) << 2;
        for (int nx = 0; nx < dstWidth; nx++) {
          float divisor = totalWeight;
          int alpha = Math.round(aSum[nx] / divisor);
          if (alpha <= 0) {
            alpha = 0;
          } else if (alpha >= 255) {
            alpha = 255;
          } else {
            // Partly transparent: undo the alpha premultiplication
            divisor = aSum[nx] / 255.0f;
          }
          // Example: equal halves of opaque red and fully transparent pixels give alpha 128 and a
          // divisor of aSum/255, which is totalWeight/2, so red comes out 255 rather than 128.
          int red = Math.round(rSum[nx] / divisor);
          int green = Math.round(gSum[nx] / divisor);
          int blue = Math.round(bSum[nx] / divisor);
          if (red < 0) {
            red = 0;
          } else if (red > 255) {
            red = 255;
          }
          if (green < 0) {
            green = 0;
          } else if (green > 255) {
            green = 255;
          }
          if (blue < 0) {
            blue = 0;
          } else if (blue > 255) {
            blue = 255;
          }
          // Bytes are written as alpha, blue, green, red for each pixel, starting at dstY times
          // dstWidth times 4.
          int blueIdx = idx + 1;
          bytes[idx] = (byte) alpha;
          int greenIdx = blueIdx + 1;
          bytes[blueIdx] = (byte) blue;
          int redIdx = greenIdx + 1;
          bytes[greenIdx] = (byte) green;
          idx = redIdx + 1;
          bytes[redIdx] = (byte) red;
        }
        // The sums are cleared so the next destination row starts from zero.
        for (int nx = 0; nx < dstWidth; nx++) {
          aSum[nx] = 0.0f;
          rSum[nx] = 0.0f;
          gSum[nx] = 0.0f;
          bSum[nx] = 0.0f;
        }
      }
    }
  }
}
