/*
 * Four-input version of the grid lookup, built by the parent's factory, reusing its fields,
 * reading and edge adjustment. It replaces only the offset table and the interpolation. Each
 * output channel is a weighted sum over the sixteen corners of the hypercube cell that holds the
 * input.
 */
package app.color.clut;

import app.arrays.TypeUtil;
import icc.transform.ColorUtil;

final class Clut4D extends Clut
{
    public Clut4D(byte in, byte out, byte gp, byte type)
    {
        super(in, out, gp, type);
    }

    @Override
    public final void computeOffsets()
    {
        // Index bit 0 steps x, bit 1 y, bit 2 z and bit 3 w, and every other entry is a sum of
        // those strides. With 3 outputs and 9 grid points, the strides are 2187, 243, 27 and 3.
        offsets = new int [16];
        offsets[0] = 0;
        offsets[1] = (outputChannels & 0xff) * (gridPoints & 0xff) * (gridPoints & 0xff) * (gridPoints & 0xff);
        offsets[2] = (outputChannels & 0xff) * (gridPoints & 0xff) * (gridPoints & 0xff);
        offsets[3] = offsets[2] + offsets[1];
        offsets[4] = (outputChannels & 0xff) * (gridPoints & 0xff);
        offsets[5] = offsets[4] + offsets[1];
        offsets[6] = offsets[4] + offsets[2];
        offsets[7] = offsets[4] + offsets[3];
        offsets[8] = outputChannels & 0xff;
        offsets[9] = offsets[8] + offsets[1];
        offsets[10] = offsets[8] + offsets[2];
        offsets[11] = offsets[8] + offsets[3];
        offsets[12] = offsets[8] + offsets[4];
        offsets[13] = offsets[8] + offsets[5];
        offsets[14] = offsets[8] + offsets[6];
        offsets[15] = offsets[8] + offsets[7];
    }

    @Override
    public final void interpolate(float [] input)
    {
        float alphax, alphay, alphaz, alphaw;
        int ix, iy, iz, iw, baseIndex;

        // Limits (unsigned byte arithmetic)
        int limx = ((gridPoints & 0xff) - 1) & 0xff;
        int limy = ((gridPoints & 0xff) - 1) & 0xff;
        int limz = ((gridPoints & 0xff) - 1) & 0xff;
        int limw = ((gridPoints & 0xff) - 1) & 0xff;

        // Evaluate which indices we use for interpolation
        float innerx = ColorUtil.clamp01(input[0]) * limx;
        float innery = ColorUtil.clamp01(input[1]) * limy;
        float innerz = ColorUtil.clamp01(input[2]) * limz;
        float innerw = ColorUtil.clamp01(input[3]) * limw;

        int outx = TypeUtil.floor(innerx);
        int outy = TypeUtil.floor(innery);
        int outz = TypeUtil.floor(innerz);
        int outw = TypeUtil.floor(innerw);

        // The fraction is the position inside the cell; with 9 grid points, an input of 0.3 scales
        // to 2.4, giving lower corner 2 and fraction 0.4.
        alphax = innerx - outx;
        alphay = innery - outy;
        alphaz = innerz - outz;
        alphaw = innerw - outw;

        // Adjust edge case
        {int[] o={outx};float[] a={alphax};adjustEdge(limx, o, a);outx=o[0];alphax=a[0];}
        {int[] o={outy};float[] a={alphay};adjustEdge(limy, o, a);outy=o[0];alphay=a[0];}
        {int[] o={outz};float[] a={alphaz};adjustEdge(limz, o, a);outz=o[0];alphaz=a[0];}
        {int[] o={outw};float[] a={alphaw};adjustEdge(limw, o, a);outw=o[0];alphaw=a[0];}

        // After the edge adjustment, each lower index is at most one below the last grid point, so
        // the +1 corners stay inside the table.
        ix = outx;
        iy = outy;
        iz = outz;
        iw = outw;

        // Estimate offset
        baseIndex = ix * offsets[1] + iy * offsets[2] + iz * offsets[4] + iw * offsets[8];

        // Weights
        float X = 1.0f - alphax;
        float Y = 1.0f - alphay;
        float Z = 1.0f - alphaz;
        float W = 1.0f - alphaw;

        float [] weight = new float [16];     // For vector interpolation

        // This is quadrilinear interpolation.

        float acc = 0.0f;

        {
            // Weight l uses the fraction on each axis whose bit is set in l and the complement on
            // the others, so it pairs with offsets[l] and all sixteen sum to 1.
            weight[ 0] = (W * Z * Y * X);        // w0
            weight[ 1] = (W * Z * Y * alphax);   // w1
            weight[ 2] = (W * Z * alphay * X);   // w2
            weight[ 3] = (W * Z * alphay * alphax);    // w3
            weight[ 4] = (W * alphaz * Y * X);         // w4
            weight[ 5] = (W * alphaz * Y * alphax);    // w5
            weight[ 6] = (W * alphaz * alphay * X);    // w6
            weight[ 7] = (W * alphaz * alphay * alphax);    //w7
            weight[ 8] = (Z * alphaw * Y * X);              // w8
            weight[ 9] = (Z * alphaw * Y * alphax);         // w9
            weight[10] = (Z * alphaw * alphay * X);         // w10
            weight[11] = (Z * alphaw * alphay * alphax);    // w11
            weight[12] = (Y * (alphaw * alphaz) * X);       // w12
            weight[13] = (Y * (alphaw * alphaz) * alphax);  // w13
            weight[14] = (X * (alphaw * alphaz * alphay));  // w14
            weight[15] = (alphaw * alphaz * alphay * alphax);// w15
        }

        // For each component of the vector
        for (int outChan = 0; outChan < (outputChannels & 0xff); outChan++)
        {
            acc = 0;

            // For each hypercube vertex
            for (int l=0; l < 16; l++)
            {
                // Same layout as the parent: cell origin, plus corner offset, plus output channel.
                float t =  table[baseIndex + offsets[l] + outChan] * weight[l];
                acc += t;
            }

            // The output count may differ from four, so the caller's array must be long enough for
            // it.
            input[outChan] = ColorUtil.clamp01(acc);
        }
    }
}
