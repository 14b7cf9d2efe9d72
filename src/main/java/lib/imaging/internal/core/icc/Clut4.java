/*
 * Interpolates a four-dimensional colour lookup table: four input coordinates select a grid cell,
 * and the 16 corner entries of that cell are blended for each output channel. computeOffsets fills
 * the inherited offsets array, which interpolate reads together with the inherited table, so
 * computeOffsets must run before the first interpolate call. Byte fields are treated as unsigned
 * through the & 255 masks.
 */
package lib.imaging.internal.core.icc;

final class Clut4 extends ClutBase {
   public Clut4(byte v, byte v1, byte v2, byte v3) {
      super(v, v1, v2, v3);
   }

   // Table offsets of the 16 corners of a four-dimensional grid cell.
   @Override
   public final void computeOffsets() {
      // The layout has u slowest, then v, w, x and finally the channel. offsets[1], [2], [4] and
      // [8] are the steps for u, v, w and x, and every other entry sums the steps named by its set
      // bits. With 3 grid points and 2 channels these steps are 54, 18, 6 and 2, and offsets[15]
      // is 80.
      this.offsets = new int[16];
      this.offsets[0] = 0;
      this.offsets[1] = (this.outputChannels & 255) * (this.gridPoints & 255) * (this.gridPoints & 255) * (this.gridPoints & 255);
      this.offsets[2] = (this.outputChannels & 255) * (this.gridPoints & 255) * (this.gridPoints & 255);
      this.offsets[3] = this.offsets[2] + this.offsets[1];
      this.offsets[4] = (this.outputChannels & 255) * (this.gridPoints & 255);
      this.offsets[5] = this.offsets[4] + this.offsets[1];
      this.offsets[6] = this.offsets[4] + this.offsets[2];
      this.offsets[7] = this.offsets[4] + this.offsets[3];
      this.offsets[8] = this.outputChannels & 255;
      this.offsets[9] = this.offsets[8] + this.offsets[1];
      this.offsets[10] = this.offsets[8] + this.offsets[2];
      this.offsets[11] = this.offsets[8] + this.offsets[3];
      this.offsets[12] = this.offsets[8] + this.offsets[4];
      this.offsets[13] = this.offsets[8] + this.offsets[5];
      this.offsets[14] = this.offsets[8] + this.offsets[6];
      this.offsets[15] = this.offsets[8] + this.offsets[7];
   }

   // Quadrilinear interpolation; the results replace the input values.
   @Override
   public final void interpolate(float[] values) {
      byte uMax = (byte)((this.gridPoints & 255) - 1);
      byte vMax = (byte)((this.gridPoints & 255) - 1);
      byte wMax = (byte)((this.gridPoints & 255) - 1);
      byte xMax = (byte)((this.gridPoints & 255) - 1);
      // Scaling by gridPoints - 1 maps inputs from 0 to 1 onto the grid. With 17 grid points an
      // input of 0.53 gives 8.48, so index 8 and fraction 0.48 go to adjustCell.
      float uTmp = values[0] * (float)(uMax & 255);
      float vTmp = values[1] * (float)(vMax & 255);
      float wTmp = values[2] * (float)(wMax & 255);
      float xTmp = values[3] * (float)(xMax & 255);
      int u = (int)uTmp;
      int v = (int)vTmp;
      int w = (int)wTmp;
      int x = (int)xTmp;
      float a = wTmp - (float)w;
      float b = xTmp - (float)x;
      // adjustCell gets the index and fraction in one-element arrays and may rewrite both, so both
      // are read back from the arrays afterwards.
      int[] ui = new int[]{u};
      float[] ua = new float[]{uTmp - (float)u};
      ClutBase.adjustCell(uMax, ui, ua);
      int uIndex = ui[0];
      float uFrac = ua[0];
      int[] vi = new int[]{v};
      float[] va = new float[]{vTmp - (float)v};
      ClutBase.adjustCell(vMax, vi, va);
      int vIndex = vi[0];
      float vFrac = va[0];
      int[] wi = new int[]{w};
      float[] wa = new float[]{a};
      ClutBase.adjustCell(wMax, wi, wa);
      int wIndex = wi[0];
      float wFrac = wa[0];
      int[] xi = new int[]{x};
      float[] xa = new float[]{b};
      ClutBase.adjustCell(xMax, xi, xa);
      int xIndex = xi[0];
      float xFrac = xa[0];
      float oneMinusU = 1.0F - uFrac;
      float oneMinusV = 1.0F - vFrac;
      float oneMinusW = 1.0F - wFrac;
      float oneMinusX = 1.0F - xFrac;
      int baseOffset = xIndex * this.offsets[8] + wIndex * this.offsets[4] + vIndex * this.offsets[2] + uIndex * this.offsets[1];
      float[] weights = new float[16];
      // Bit 0 of a corner number selects u, bit 1 v, bit 2 w and bit 3 x, matching offsets. Each
      // weight uses the fraction for set bits and one minus it for clear bits, so the 16 weights
      // sum to 1.
      weights[0] = oneMinusX * oneMinusW * oneMinusV * oneMinusU;
      weights[1] = oneMinusX * oneMinusW * oneMinusV * uFrac;
      weights[2] = oneMinusX * oneMinusW * vFrac * oneMinusU;
      weights[3] = oneMinusX * oneMinusW * vFrac * uFrac;
      weights[4] = oneMinusX * wFrac * oneMinusV * oneMinusU;
      weights[5] = oneMinusX * wFrac * oneMinusV * uFrac;
      weights[6] = oneMinusX * wFrac * vFrac * oneMinusU;
      weights[7] = oneMinusX * wFrac * vFrac * uFrac;
      weights[8] = xFrac * oneMinusW * oneMinusV * oneMinusU;
      weights[9] = xFrac * oneMinusW * oneMinusV * uFrac;
      weights[10] = xFrac * oneMinusW * vFrac * oneMinusU;
      weights[11] = xFrac * oneMinusW * vFrac * uFrac;
      weights[12] = xFrac * wFrac * oneMinusV * oneMinusU;
      weights[13] = xFrac * wFrac * oneMinusV * uFrac;
      weights[14] = xFrac * wFrac * vFrac * oneMinusU;
      weights[15] = xFrac * wFrac * vFrac * uFrac;

      // All four inputs were consumed above, so overwriting values[i] cannot disturb the lookup.
      // values needs at least max(4, outputChannels) entries, and entries past the channel count
      // keep their inputs.
      for(int i = 0; i < (this.outputChannels & 255); ++i) {
         float t = 0.0F;

         for(int corner = 0; corner < 16; ++corner) {
            t += this.table[this.offsets[corner] + baseOffset + i] * weights[corner];
         }

         values[i] = ClutBase.clamp(t);
      }

   }
}
