package app.stream.codec;

import css.values.Resources;
import css.values.ObjectFactory;
import app.collections2.ResizableList;
import image.jpeg2000.CharUtils;
import image.jpeg2000.SampleDecoder;
import image.jpeg2000.Settings;
import image.jpeg2000.StepTable;
import psd.error.ArgumentNullException;

public final class BlockOps {

    public static boolean checkTableEntry(ModelInstance program, DecodedImage buffer, long limit) {
        boolean match = false;
        int found = 0;

ResizableList<TableHolder> tables = program.getEventQueue();

        for (long i = 0; (i & 0xFFFFFFFFL) < (program.getStartTime() & 0xFFFFFFFFL); i++) {
            if (tables.get((int)i).getTableCount() == (limit & 0xFFFFFFFFL)) {
                match = true;
                found = (int)i;
                break;
            }
        }

        if ((!match) || (tables.get(found).getBlockWidth() != (buffer.getStride() & 0xFFFFFFFFL)))
            return true;

        // Primary table
        Settings[] primary = tables.get(found).getPrimaryTables();

        if ((primary != null) && (primary.length > 0)) {
            long total = ((((StepTable.steps[primary[0].getMode()] & 0xFFFFFFFFL) * (buffer.getStride() & 0xFFFFFFFFL)) & 0xFFFFFFFFL) * (buffer.getStride() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;

            if ((primary[0].getStart() & 0xFFFFFFFFL) != (total & 0xFFFFFFFFL))
                return false;

            long count = ((buffer.getStride() & 0xFFFFFFFFL) * (buffer.getStride() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;

            float[][] index = { (float[]) ObjectFactory.Allocators.getAllocator(1).newPrimitiveArray(float.class, count & 0xFFFFFFFFL) };

            SampleDecoder.decodeFloats(
                primary[0].getMode(),
                primary[0].getBuffer(),
                index,
                count
            );

            program.setBlendWeights(index[0]);
        }

        // Secondary table
        Settings[] secondary = tables.get(found).getSecondaryTables();

        if ((secondary != null) && (secondary.length > 0)) {
            long total = ((StepTable.steps[secondary[0].getMode()] & 0xFFFFFFFFL) * (buffer.getStride() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;

            if ((secondary[0].getStart() & 0xFFFFFFFFL) != (total & 0xFFFFFFFFL))
                return false;

            long count = buffer.getStride();

            int[][] index = { (int[]) ObjectFactory.Allocators.getAllocator(0).newPrimitiveArray(int.class, count & 0xFFFFFFFFL) };

            SampleDecoder.decodeInts(secondary[0].getMode(), secondary[0].getBuffer(), index, count);

            int[] values = index[0];
ChannelInfo[] channels = program.getChannels();

            for (long j = 0; (j & 0xFFFFFFFFL) < (buffer.getStride() & 0xFFFFFFFFL); j++)
                channels[(int)j].setOffset(values[(int)j] & 0xFFFFFFFFL);
        }

        return true;
    }
public static void propagateFirstRow(ReadContext reader) {
        
        if (reader == null)
            throw new ArgumentNullException("Reader is null");

        // Propagate properties to remaining channels
ModelFile diagram = reader.getModelFile();
ModelInstance program;

        if ((reader.getState().getMode() & 0xFFFFFFFFL) == (16 & 0xFFFFFFFFL))
            program = diagram.getModels()[reader.getModelIndex()];
        else
            program = reader.getState().getModelInstance();

ChannelInfo first = program.getChannels()[0];
ChannelInfo[] channels = program.getChannels();

        for (long i = 1; i < reader.getDouble().getStride(); i++) {
ChannelInfo channel = channels[(int)i];

            channel.setWidth(first.getWidth());
            channel.setHeight(first.getHeight());
            channel.setStep(first.getStep());
            channel.setDepth(first.getDepth());
            channel.setSigned(first.isSigned());

            System.arraycopy(first.getValues(), 0, channel.getValues(), 0, first.getValues().length);
            System.arraycopy(first.getLevels(), 0, channel.getLevels(), 0, first.getLevels().length);
        }
    }
public static void computeGradients(DecodedImage buffer, ModelFile file) {
        long left = Resources.MathOps.maxInt((int)(file.getIndexOffset()), (int)buffer.getHeight()) & 0xFFFFFFFFL;
        long upper = Resources.MathOps.maxInt((int)(file.getMagic()), (int)buffer.getDataSize()) & 0xFFFFFFFFL;
        long right = Resources.MathOps.minInt((int)(file.getIndexOffset() + file.getLayerCount() * file.getBoundsMax()), (int) buffer.getWidth()) & 0xFFFFFFFFL;
        long lower = Resources.MathOps.minInt((int)(file.getMagic() + file.getFlags() * file.getBoundsMin()), (int)buffer.getRowBytes()) & 0xFFFFFFFFL;
ResizableList<ScanState> tables = buffer.getComponents();

        for (long i = 0; (i & 0xFFFFFFFFL) < (buffer.getStride() & 0xFFFFFFFFL); i++) {
ScanState table = tables.get((int)i);
long l = CharUtils.ceilDiv((int)left, (int)table.getEndPos()) & 0xFFFFFFFFL;
long t = CharUtils.ceilDiv((int)upper, (int)table.getLimit()) & 0xFFFFFFFFL;
long r = CharUtils.ceilDiv((int)right, (int)table.getEndPos()) & 0xFFFFFFFFL;
long b = CharUtils.ceilDiv((int)lower, (int)table.getLimit()) & 0xFFFFFFFFL;
long x = CharUtils.floorDiv((int)((r & 0xFFFFFFFFL) - (l & 0xFFFFFFFFL)), (int)table.getCursor()) & 0xFFFFFFFFL;
long y = CharUtils.floorDiv((int)((b & 0xFFFFFFFFL) - (t & 0xFFFFFFFFL)), (int)table.getCursor()) & 0xFFFFFFFFL;

            table.setStartPos(x);
            table.setLastPos(y);
            table.setMark(l);
            table.setStep(t);
        }
    }
public static void propagateFirstColumn(ReadContext reader) {
        if (reader == null)
            throw new ArgumentNullException("Reader is null");

ModelFile tree = reader.getModelFile();
ModelInstance program;

        if ((reader.getState().getMode() & 0xFFFFFFFFL) == 16L)
            program = tree.getModels()[reader.getModelIndex()];
        else
            program = reader.getState().getModelInstance();

ChannelInfo first = program.getChannels()[0];
ChannelInfo[] channels = program.getChannels();

        for (long i = 1; i < reader.getDouble().getStride(); i++) {
ChannelInfo channel = channels[(int)i];

            channel.setMinX(first.getMinX());
            channel.setMinY(first.getMinY());
	    channel.setSizes(cloneSizes(first.getSizes()));
        }
    }
public static Extents[] cloneSizes(Extents[] sizes) {
        Extents[] result = ObjectFactory.Allocators.getAllocator(1).newArray(Extents.class, sizes.length);

        for (int i = 0; i < sizes.length; i++) {
            Extents size = sizes[i];

            if (size != null) {
                result[i] = new Extents();
                result[i].setWidth(size.getWidth());
                result[i].setHeight(size.getHeight());
            }
        }

        return result;
    }

}
