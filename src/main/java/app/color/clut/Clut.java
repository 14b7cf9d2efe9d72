/*
 * Maps a three- or four-channel color through a lookup grid read from an ICC data stream, blending
 * the grid corners around the input by multilinear interpolation. The create factory picks this
 * class for three inputs and the subclass for four. read then fills the flat table, and
 * computeOffsets must run before interpolate, because interpolate indexes through offsets. Results
 * overwrite the input array, so it must hold at least as many elements as there are output
 * channels.
 */
package app.color.clut;

import app.arrays.TypeUtil;
import color.icc.profile.IccDataReader;
import app.numeric.MathUtil;
import icc.transform.ColorUtil;
import psd.error.NotSupportedException;

public class Clut
{
    private byte inputChannels;
    protected byte outputChannels;
    protected byte gridPoints;
    private byte dataType;
    /**
     * Flat grid of output vectors, with input x varying slowest and output channel fastest; it
     * stays null until readTable handles a known data type.
     */
    protected float [] table;
    /**
     * Table distance from a cell's origin to each of its eight corners: index bit 0 steps x, bit 1
     * steps y, bit 2 steps z.
     */
    protected int [] offsets;

    public Clut(byte in, byte out, byte gp, byte type)
    {
        inputChannels = in;
        outputChannels = out;
        gridPoints = gp;
        dataType = type;
        table = null;
        offsets = null;
    }

    // Adjust edge case: an index on the last grid point moves one cell back with full weight
    protected static void adjustEdge(int limit, int [] index, float [] fraction)
    {
        // Without this, an input of exactly 1.0 would take the last grid point as the lower
        // corner, and the upper corner would fall past the grid. With 17 grid points, index 16
        // becomes 15 with fraction 1.0, which lands on the same point.
        if (index[0] == limit)
        {
            index[0]--;
            fraction[0] = 1.0f;
        }
    }

    public static Clut create(byte in, byte out, byte gp, byte type)
    {
        switch(in)
        {
            case 3:
                return new Clut (in, out, gp, type);
            case 4:
                return new Clut4D(in, out, gp, type);
            default:
                throw new NotSupportedException("Only 3D and 4D CLUT are supported");
        }
    }

    public void computeOffsets()
    {
        offsets = new int [8];
        offsets[0] = 0;
        // With 3 outputs and 17 grid points, the x stride is 3*17*17 = 867, the y stride is 51 and
        // the z stride is 3.
        offsets[1] = (outputChannels & 0xff) * (gridPoints & 0xff) * (gridPoints & 0xff);
        offsets[2] = (outputChannels & 0xff) * (gridPoints & 0xff);
        offsets[3] = offsets[1] + offsets[2];
        offsets[4] = outputChannels & 0xff;
        offsets[5] = offsets[4] + offsets[1];
        offsets[6] = offsets[4] + offsets[2];
        offsets[7] = offsets[6] + offsets[1];
    }

    public void interpolate(float [] input)
    {
        float alphax, alphay, alphaz;
        int ix, iy, iz, baseIndex;

        // Correct values out of range
        for (int i = 0; i < (inputChannels & 0xff); i++)
        {
            input[i] = ColorUtil.clamp01(input[i]);
        }

        // Limits (unsigned byte arithmetic)
        int limx = ((gridPoints & 0xff) - 1) & 0xff;
        int limy = ((gridPoints & 0xff) - 1) & 0xff;
        int limz = ((gridPoints & 0xff) - 1) & 0xff;

        // Evaluate which indices we use for interpolation
        float innerx = input[0] * limx;
        float innery = input[1] * limy;
        float innerz = input[2] * limz;

        int outx = TypeUtil.floor(innerx);
        int outy = TypeUtil.floor(innery);
        int outz = TypeUtil.floor(innerz);

        alphax = innerx - outx;
        alphay = innery - outy;
        alphaz = innerz - outz;

        // Adjust edge case
        {int[] o={outx};float[] a={alphax};adjustEdge(limx, o, a);outx=o[0];alphax=a[0];}
        {int[] o={outy};float[] a={alphay};adjustEdge(limy, o, a);outy=o[0];alphay=a[0];}
        {int[] o={outz};float[] a={alphaz};adjustEdge(limz, o, a);outz=o[0];alphaz=a[0];}

        ix = outx;
        iy = outy;
        iz = outz;

        // Estimate offset
        baseIndex = ix * offsets[1] + iy * offsets[2] + iz * offsets[4];

        // Weights
        float X = 1.0f - alphax;
        float Y = 1.0f - alphay;
        float Z = 1.0f - alphaz;

        float [] weight = new float [8];     // For vector interpolation

        // Each weight multiplies, per axis, the fraction for corners on the far side and its
        // complement otherwise, matching the bit layout of offsets, so the eight weights sum to 1.
        weight[0] = (Z * Y * X);        // w0
        weight[1] = (Z * Y * alphax);   // w1
        weight[2] = (Z * alphay * X);   // w2
        weight[3] = (Z * alphay * alphax);  // w3
        weight[4] = (Y * alphaz * X);   // w4
        weight[5] = (Y * alphaz * alphax);  // w5
        weight[6] = (X * (alphaz * alphay));     // w6
        weight[7] = (alphaz * alphay * alphax);// w7

        double acc = 0.0;
    
        // For each component of the vector
        for (int outChan = 0; outChan < (outputChannels & 0xff); outChan++)
        {
            acc = 0.0;

            // For each vertex
            for (int l=0; l < 8; l++)
            {
                float f =  table[baseIndex+offsets[l] + outChan] * weight[l];

                acc += (double) f;
            }

            // Writing over input here is safe for the math, because the weights and base index
            // were fixed before the loop.
            input[outChan] = ColorUtil.clamp01((float) acc);
        }
    }

    public void read(IccDataReader data)
    {
        // Parse CLUT header (grid points, etc...)
        byte[] gridSize = data.readBytes(16);
        dataType = data.readByte();
        data.readBytes(3); // Pad

        // Only the first of the sixteen grid-size bytes is kept, so every axis uses the same grid
        // count.
        gridPoints = gridSize[0];

        readTable(data);
    }

    public void readTable(IccDataReader data)
    {
        // Entries are gridPoints^inputChannels * outputChannels, e.g. 17^3 * 3 = 14739 values.
        int nEntries = (int) (MathUtil.pow(gridPoints & 0xffL, inputChannels & 0xff) * (outputChannels & 0xff));

        switch (dataType)
        {
            case 0x01:
                table = data.readNormalizedBytes(nEntries);
                break;

            case 0x02:
                table = data.readU16Fixed16Array(nEntries);
                break;

            default:
                break;
        }
    }
}
