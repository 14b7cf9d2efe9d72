/*
 * Rebuilds one 16x16 macroblock at a time into a FrameBuffer, either by motion compensation from a
 * reference frame or by intra prediction from pixels already rebuilt. reconstructMacroblock splits
 * the block by its partition code and sends each piece through motionCompensateMacroblock, which
 * runs luma compensation and then chroma compensation. When a source block plus its filter margins
 * crosses the frame edge, the predictor reads a 32-stride scratch copy instead.
 * reconstructIntraMacroblock predicts luma, then chroma, and remaps modes at frame edges. Each
 * public call first sets frameBuffer and the strides that the private helpers read, so calls on
 * one instance must not overlap.
 */
package app.codec.engine.adapters;

import app.numeric.MathUtil;
import app.jpeg.tile.ByteUtils;
import app.codec.engine.media.video.core.common.PrivateLog;
import app.codec.engine.media.video.core.frame.FilterTables;
import app.codec.engine.media.video.core.frame.FrameBuffer;

/**
 * 宏块重建器
 * 负责使用运动补偿和帧内预测重建宏块
 */
public class MacroblockReconstructor {

    // 预测块表：[尺寸类型][垂直偏移][水平偏移]
    private final BlockCore.TransformSink[][][] predictorTables;

    // 宏块数量
    private final int mbCols;
    /**
     * Together with mbCols, sets the pixel bounds mbCols*16 by mbRows*16 that motion compensation
     * is clamped to; for example, 20 by 15 macroblocks give 320 by 240.
     */
    private final int mbRows;

    // 边界像素相关
    private final boolean loopFilterEnabled;
    /**
     * Only isSkipInner() is read; when it is true, filterMacroblockEdges writes chroma runs only
     * on the first macroblock row.
     */
    private final Transform filterParams;
    /**
     * Has one slot per macroblock column plus a leading slot, indexed mbX + 1; each slot holds
     * 8-byte runs read at offsets 0 and 8 for luma, 16 for U and 24 for V.
     */
    private final byte[][] borderPixels;

    // 参考帧
    private final FrameBuffer[] referenceFrames;

    // 帧缓冲区
    private FrameBuffer frameBuffer;

    // 帧步幅
    private int lumaStride;
    /**
     * Both strides are reloaded from the frame at the start of each public call; chromaStride
     * comes from plane 2 and is also used for plane 1.
     */
    private int chromaStride;

    // 子分区模式
    private final int subpartitionMode;

    // 帧内预测器
    private final ChainFilter scratchBuffers = new ChainFilter();

    /**
     * 创建宏块重建器
     *
     * @param mbCols           宏块列数
     * @param mbRows           宏块行数
     * @param loopFilterEnabled 是否在重建前后交换边界像素
     * @param refFrames        参考帧数组
     * @param filterParams     帧参数
     * @param subpartitionMode 子分区模式
     * @param borderPixels     边界像素
     */
    public MacroblockReconstructor(int mbCols, int mbRows, boolean loopFilterEnabled,
                                   FrameBuffer[] refFrames, Transform filterParams,
                                   int subpartitionMode, byte[][] borderPixels) {
        this.mbCols = mbCols;
        this.mbRows = mbRows;
        this.loopFilterEnabled = loopFilterEnabled;
        this.referenceFrames = refFrames;
        this.filterParams = filterParams;
        this.subpartitionMode = subpartitionMode;
        this.borderPixels = borderPixels;

        BlockCore blockCore = VP8Monolith.blockCore;
        // 为所有子分区模式创建预测块表
        // The tables are indexed by block-width class, then vertical and horizontal filter
        // margin.
        this.predictorTables = blockCore.createPredictorTables();
    }

    /**
     * 对两个色度平面做运动补偿；参考块越出帧边界时先扩展到临时缓冲区
     */
    private void motionCompensateChroma(int dstU, int dstV, FrameBuffer frameBuffer, BlockInfo mv,
                                        int mbX, int mbY, int blockW, int blockH, int maxW, int maxH,
                                        int stride, BlockCore.TransformSink[][] predictors) {
        byte[] cPlanU = frameBuffer.getPlanes()[1];
        byte[] cPlanV = frameBuffer.getPlanes()[2];

        // A vector for which VP8Monolith.applyStyleName returns 0 goes to the plain copy at the
        // bottom, which reads the co-located block with phase 0.
        if (VP8Monolith.applyStyleName(mv) != 0) {
            int x = mv.major;
            // Chroma vectors are in eighth-sample units: the low three bits give the filter phase
            // and the arithmetic shift gives the whole-sample step, so major = -11 gives lx = 5
            // and x >> 3 = -2.
            int lx = x & 7;
            byte[][] convertY = FilterTables.filterExtents;
            // ix and iy are the left and top margins the filter needs for that phase; row 1 of
            // filterExtents widens the source block and row 2 is the far-side margin.
            int ix = convertY[0][lx] & 255;
            int y = mv.minor;
            int ly = y & 7;
            int iy = convertY[0][ly] & 255;
            int bx = mbX + (x >> 3);
            int by = mbY + (y >> 3);
            int offset = bx + (by * stride);
            // If the source block with its margins would leave 0..maxW or 0..maxH,
            // CharUtils.interpolateBlock first builds the area in a scratch buffer with stride 32.
            // The predictor then reads from it at ix + iy*32, where the block's top-left sample
            // sits.
            if (bx < ix || bx >= (maxW - blockW) - (convertY[2][lx] & 255) || by < iy || by >= (maxH - blockH) - (convertY[2][ly] & 255)) {
                byte[] tmp = VP8Monolith.getEnumValue().getDouble();
                int tmpOffset = (offset - (iy * stride)) - ix;
                CharUtils.interpolateBlock(tmp, tmpOffset, cPlanU, 32, stride, blockW + (convertY[1][lx] & 255), blockH + (convertY[1][ly] & 255), bx - ix, by - iy, maxW, maxH);
                byte[] tmp2 = VP8Monolith.getEnumValue().getDouble();
                predictors[iy][ix].applyStyleName(this.frameBuffer.getPlanes()[1], dstU, stride, tmp2, ix + (iy * 32), 32, blockH, lx, ly);
                CharUtils.interpolateBlock(VP8Monolith.getEnumValue().getDouble(), tmpOffset, cPlanV, 32, stride, blockW + (convertY[1][lx] & 255), blockH + (convertY[1][ly] & 255), bx - ix, by - iy, maxW, maxH);
                byte[] tmp3 = VP8Monolith.getEnumValue().getDouble();
                predictors[iy][ix].applyStyleName(this.frameBuffer.getPlanes()[2], dstV, stride, tmp3, ix + (iy * 32), 32, blockH, lx, ly);
                return;
            }
            // Inside the frame, the predictor reads straight from the reference planes at the
            // reference stride.
            predictors[iy][ix].applyStyleName(this.frameBuffer.getPlanes()[1], dstU, stride, cPlanU, offset, stride, blockH, lx, ly);
            predictors[iy][ix].applyStyleName(this.frameBuffer.getPlanes()[2], dstV, stride, cPlanV, offset, stride, blockH, lx, ly);
            return;
        }
        // Zero-phase copy from the same position in the reference, using the [0][0] predictor for
        // both planes.
        predictors[0][0].applyStyleName(this.frameBuffer.getPlanes()[1], dstU, stride, cPlanU, (mbY * stride) + 0 + mbX, stride, blockH, 0, 0);
        predictors[0][0].applyStyleName(this.frameBuffer.getPlanes()[2], dstV, stride, cPlanV, (mbY * stride) + 0 + mbX, stride, blockH, 0, 0);
    }

    private void motionCompensateLuma(int dst, FrameBuffer frameBuffer, BlockInfo mv, int mbX, int mbY,
                                      int blockW, int blockH, int maxW, int maxH, int stride,
                                      BlockCore.TransformSink[][] predictors) {
        int offset;
        byte[] yPlane = frameBuffer.getPlanes()[0];
        if (VP8Monolith.applyStyleName(mv) != 0) {
            int mvx = mv.major;
            // Luma vectors are in quarter-sample units: shifting left by one turns the quarter
            // fraction into an eighth-sample phase of 0, 2, 4 or 6, so the chroma filterExtents
            // rows serve here too. The >> 2 gives the whole-sample step; for example, mvx = 9
            // gives phase 2 and a step of 2.
            int x = mvx << 1 & 7;
            byte[][] convertY = FilterTables.filterExtents;
            int ix = convertY[0][x] & 255;
            int mvy = mv.minor;
            int y = mvy << 1 & 7;
            int iy = convertY[0][y] & 255;
            int bx = mbX + (mvx >> 2);
            int by = mbY + (mvy >> 2);
            offset = bx + (by * stride);
            int srcStride = stride;
            // Same edge case as chroma, but here the scratch buffer simply replaces the source
            // plane, offset and stride before the single predictor call.
            if (bx < ix || bx >= (maxW - blockW) - (convertY[2][x] & 255) || by < iy || by >= (maxH - blockH) - (convertY[2][y] & 255)) {
                byte[] tmp = VP8Monolith.getEnumValue().getDouble();
                CharUtils.interpolateBlock(tmp, (offset - (iy * stride)) - ix, yPlane, 32, stride, blockW + (convertY[1][x] & 255), blockH + (convertY[1][y] & 255), bx - ix, by - iy, maxW, maxH);
                yPlane = VP8Monolith.getEnumValue().getDouble();
                offset = ix + (iy * 32);
                srcStride = 32;
            }
            predictors[iy][ix].applyStyleName(this.frameBuffer.getPlanes()[0], dst, stride, yPlane, offset, srcStride, blockH, x, y);
            return;
        }
        offset = (mbY * stride) + 0 + mbX;
        predictors[0][0].applyStyleName(this.frameBuffer.getPlanes()[0], dst, stride, yPlane, offset, stride, blockH, 0, 0);
    }

    private void motionCompensateMacroblock(int[] refOffsets, FrameBuffer refFrame, int mbX, int mbY, int subX, int subY, int blockW, int blockH, int maxW, int maxH, BlockInfo mvInfo) {
        // Each consumer gets its own copy, so clearing bits in cMvInfo never changes the luma
        // vector or the caller's BlockInfo.
        BlockInfo cMvInfo = mvInfo.copy();
        // The destination is the macroblock's luma offset moved by the sub-block position; the
        // table row is chosen by testing whether the block is 8 wide, which separates 16-wide from
        // 8-wide luma.
        motionCompensateLuma(refOffsets[0] + (this.lumaStride * subY) + subX, refFrame, mvInfo.copy(), mbX + subX, mbY + subY, blockW, blockH, maxW, maxH, this.lumaStride, this.predictorTables[PrivateLog.toByteFromBoolean(blockW == 8) & 255]);
        if (this.subpartitionMode == 3) {
            // In subpartitionMode 3, & -8 clears the three phase bits so chroma is copied at whole
            // samples; it rounds toward negative infinity, so 13 becomes 8 and -3 becomes -8.
            cMvInfo.major &= -8;
            cMvInfo.minor &= -8;
        }
        // Chroma planes have half the luma resolution, so positions, bounds and sizes are all
        // halved; an 8x8 luma block at (8, 8) maps to a 4x4 chroma block at (4, 4).
        int chromaX = mbX >> 1;
        int chromaY = mbY >> 1;
        int chromaSubX = subX >> 1;
        int chromaSubY = subY >> 1;
        int chromaMaxW = maxW >> 1;
        int chromaMaxH = maxH >> 1;
        int chromaW = blockW >> 1;
        int chromaH = blockH >> 1;
        // U and V share chromaStride and position; the table row is one past the width test, so
        // 4-wide chroma uses a different row from 8-wide chroma.
        motionCompensateChroma(refOffsets[1] + (chromaSubY * this.chromaStride) + chromaSubX, refOffsets[2] + (this.chromaStride * chromaSubY) + chromaSubX, refFrame, cMvInfo.copy(), chromaX + chromaSubX, chromaY + chromaSubY, chromaW, chromaH, chromaMaxW, chromaMaxH, this.chromaStride, this.predictorTables[(PrivateLog.toByteFromBoolean(chromaW == 4) & 255) + 1]);
    }

    /**
     * Copies one 8-byte run only when both offsets are non-negative and both ranges fit their
     * arrays; otherwise nothing is written and no error is raised. With useWireUnpack set, the
     * bytes go through MathUtil.swapBytes instead of System.arraycopy.
     */
    private static void copyEdgeRow(byte[] src, byte[] dst, int srcOffset, int dstOffset, boolean useWireUnpack) {
        if (srcOffset >= 0 && dstOffset >= 0 && dstOffset + 8 <= dst.length) {
            if (srcOffset + 8 > src.length) {
                return;
            }
            if (useWireUnpack) {
                MathUtil.swapBytes(src, dst, srcOffset, dstOffset, 8);
            } else {
                System.arraycopy(src, srcOffset, dst, dstOffset, 8);
            }
        }
    }

    /**
     * Replaces a whole-block mode at the frame's top or left edge. Mode 0 becomes 6 at the
     * top-left, 5 in the left column and 4 in the top row. Mode 3 becomes 8, 2 or 1 in the same
     * three cases, mode 1 becomes 8 in the left column, and mode 2 becomes 7 in the top row. Modes
     * above 3 pass through. Used for 16x16 luma and for chroma.
     */
    private static int remapSubblockMode(int mode, int mbX, int mbY) {
        if (mode == 0) {
            if (mbX == 0) {
                return mbY == 0 ? 6 : 5;
            }
            if (mbY == 0) {
                return 4;
            }
            return mode;
        } else if (mode == 1) {
            return mbX == 0 ? 8 : mode;
        } else {
            if (mode == 2) {
                return mbY == 0 ? 7 : mode;
            } else if (mode != 3) {
                return mode;
            } else {
                if (mbX == 0) {
                    return mbY == 0 ? 8 : 2;
                }
                if (mbY == 0) {
                    return 1;
                }
                return mode;
            }
        }
    }

    /**
     * Writes border runs into the row just above the macroblock: the left slot's second luma run
     * at -8, the current slot's 16 luma bytes, and the right slot's first run at +16. The U and V
     * runs follow the same pattern. Slot curBorderBaseCol - 1 is the left neighbour, so mbX = 0
     * reads slot 0.
     */
    private void filterMacroblockEdges(byte[][] borders, int curBorderBaseCol, int yOffset, int uOffset, int vOffset, int mbX, int mbY, boolean filterBothChroma) {
        int yEdgeCol = curBorderBaseCol - 1;
        int uEdgeCol = yEdgeCol;
        int vEdgeCol = curBorderBaseCol - 1;
        int yEdgeOffset = yOffset - this.lumaStride;
        int uEdgeOffset = uOffset - this.chromaStride;
        int vEdgeOffset = vOffset - this.chromaStride;
        
        byte[] dstY = this.frameBuffer.getPlanes()[0];
        copyEdgeRow(borders[yEdgeCol], dstY, 8, yEdgeOffset - 8, filterBothChroma);
        copyEdgeRow(borders[curBorderBaseCol], dstY, 0, yEdgeOffset, filterBothChroma);
        copyEdgeRow(borders[curBorderBaseCol], dstY, 8, yEdgeOffset + 8, true);

        // The last macroblock column has no right slot, so the +16 run is skipped there.
        if (mbX < this.mbCols - 1) {
            copyEdgeRow(borders[curBorderBaseCol + 1], dstY, 0, yEdgeOffset + 16, true);
        }

        if (this.filterParams.isSkipInner() && mbY != 0) {
            return;
        }
        
        byte[] dstU = this.frameBuffer.getPlanes()[1];
        // Only the runs taken from the left slot follow filterBothChroma; the current slot's runs
        // always take the MathUtil.swapBytes path.
        copyEdgeRow(borders[uEdgeCol], dstU, 16, uEdgeOffset - 8, filterBothChroma);
        
        byte[] dstV = this.frameBuffer.getPlanes()[2];
        copyEdgeRow(borders[vEdgeCol], dstV, 24, vEdgeOffset - 8, filterBothChroma);
        
        copyEdgeRow(borders[curBorderBaseCol], this.frameBuffer.getPlanes()[1], 16, uEdgeOffset, true);
        copyEdgeRow(borders[curBorderBaseCol], this.frameBuffer.getPlanes()[2], 24, vEdgeOffset, true);
    }

    /**
     * Inter-predicts one macroblock. mbX and mbY count macroblocks and become pixel positions by
     * << 4, so mbX = 3 gives 48; offsets holds the destination offsets of the Y, U and V blocks.
     * getMode() picks the reference frame and getOffset() the partition shape.
     */
    public void reconstructMacroblock(FrameBuffer frame, int[] offsets, MacroblockInfo[] mbInfo, int mbIndex, int mbX, int mbY) {
        this.frameBuffer = frame;
        this.lumaStride = frame.getStrides()[0];
        this.chromaStride = frame.getStrides()[2];
        int mx = mbX << 4;
        int my = mbY << 4;
        int maxWidth = this.mbCols * 16;
        int maxHeight = this.mbRows * 16;
        FrameBuffer refFrame = this.referenceFrames[mbInfo[mbIndex].getMode() & 255];
        
        MacroblockInfo info = mbInfo[mbIndex];
        BlockInfo[] infoKeys = info.getSubKeys();
        
        // Partition codes: 0 is two 16x8 halves, 1 is two 8x16 halves, 2 is four 8x8 quarters, 3
        // is sixteen 4x4 luma blocks, and 4 is one 16x16 block using getKeyState(). Sub-vectors
        // come from getSubKeys() in raster order, and any other code leaves the block unwritten.
        switch (info.getOffset()) {
            case 0:
                motionCompensateMacroblock(offsets, refFrame, mx, my, 0, 0, 16, 8, maxWidth, maxHeight, infoKeys[0].copy());
                motionCompensateMacroblock(offsets, refFrame, mx, my, 0, 8, 16, 8, maxWidth, maxHeight, infoKeys[1].copy());
                return;
            case 1:
                motionCompensateMacroblock(offsets, refFrame, mx, my, 0, 0, 8, 16, maxWidth, maxHeight, infoKeys[0].copy());
                motionCompensateMacroblock(offsets, refFrame, mx, my, 8, 0, 8, 16, maxWidth, maxHeight, infoKeys[1].copy());
                return;
            case 2:
                motionCompensateMacroblock(offsets, refFrame, mx, my, 0, 0, 8, 8, maxWidth, maxHeight, infoKeys[0].copy());
                motionCompensateMacroblock(offsets, refFrame, mx, my, 8, 0, 8, 8, maxWidth, maxHeight, infoKeys[1].copy());
                motionCompensateMacroblock(offsets, refFrame, mx, my, 0, 8, 8, 8, maxWidth, maxHeight, infoKeys[2].copy());
                motionCompensateMacroblock(offsets, refFrame, mx, my, 8, 8, 8, 8, maxWidth, maxHeight, infoKeys[3].copy());
                return;
            case 3:
                // Case 3 does not use motionCompensateMacroblock because each 4x4 luma block has
                // its own vector while chroma needs a merged one.
                BlockInfo mergedMVs = BlockInfo.zero();
                for (int i = 0; i < 4; i++) {
                    int rowBase = i * 4;
                    for (int j = 0; j < 4; j++) {
                        // Luma block j of row i lands at column j*4 and row rowBase and uses
                        // vector rowBase + j; for example, i = 2 and j = 1 use vector 9 at pixel
                        // (mx + 4, my + 8).
                        motionCompensateLuma((j << 2) + (offsets[0] + (this.lumaStride * rowBase)), refFrame, infoKeys[rowBase + j].copy(), (j * 4) + mx, rowBase + my, 4, 4, maxWidth, maxHeight, this.lumaStride, this.predictorTables[2]);
                    }
                }
                int chromaX = mx >> 1;
                int chromaY = my >> 1;
                int chromaMaxW = maxWidth >> 1;
                int chromaMaxH = maxHeight >> 1;
                for (int row = 0; row < 2; row++) {
                    for (int col = 0; col < 2; col++) {
                        // k and m are the top-left luma sub-block row and column of the 2x2 group
                        // behind chroma block (col, row); for example, row 1 and col 0 average
                        // vectors 8, 9, 12 and 13.
                        int k = row * 2;
                        int m = col * 2;
                        // 色度运动矢量取对应四个亮度子块运动矢量的平均值
                        mergedMVs.major = infoKeys[(k * 4) + m].major + infoKeys[(k * 4) + m + 1].major + infoKeys[((k + 1) * 4) + m].major + infoKeys[((k + 1) * 4) + m + 1].major;
                        mergedMVs.minor = infoKeys[(k * 4) + m].minor + infoKeys[(k * 4) + m + 1].minor + infoKeys[((k + 1) * 4) + m].minor + infoKeys[((k + 1) * 4) + m + 1].minor;
                        // Adding 2 plus the sign bit before >> 2 rounds the sum of four to the
                        // nearest value, with halves away from zero: 6 gives 2, -6 gives -2 and -2
                        // gives -1.
                        mergedMVs.major = ((mergedMVs.major + 2) + (mergedMVs.major >> 31)) >> 2;
                        mergedMVs.minor = ((mergedMVs.minor + 2) + (mergedMVs.minor >> 31)) >> 2;
                        if (this.subpartitionMode == 3) {
                            mergedMVs.major &= -8;
                            mergedMVs.minor &= -8;
                        }
                        // mergedMVs is reused for all four chroma blocks, so a copy is passed;
                        // each 4x4 chroma block sits at (col*4, row*4) in both chroma planes.
                        motionCompensateChroma(offsets[1] + ((row * 4) * this.chromaStride) + (col << 2), offsets[2] + (this.chromaStride * (row * 4)) + (col << 2), refFrame, mergedMVs.copy(), (col * 4) + chromaX, (row * 4) + chromaY, 4, 4, chromaMaxW, chromaMaxH, this.chromaStride, this.predictorTables[2]);
                    }
                }
                return;
            case 4:
                motionCompensateMacroblock(offsets, refFrame, mx, my, 0, 0, 16, 16, maxWidth, maxHeight, info.getKeyState());
                return;
            default:
                return;
        }
    }

    /**
     * Intra-predicts one macroblock in place. It may first write border rows above it, then
     * predicts luma either as one block or as sixteen 4x4 subblocks in raster order, so each
     * subblock reads neighbours that are already built. It then predicts U and V and writes the
     * border rows again with the other flag value.
     */
    public void reconstructIntraMacroblock(FrameBuffer frame, int[] offsets, MacroblockInfo[] mbInfo, int mbIndex, int mbX, int mbY) {
        this.frameBuffer = frame;
        this.lumaStride = frame.getStrides()[0];
        this.chromaStride = frame.getStrides()[2];
        // This holds only when mbY is nonzero and loopFilterEnabled is set, so the top macroblock
        // row never touches borderPixels.
        if (mbY != 0 && (this.loopFilterEnabled || mbY == 0)) {
            filterMacroblockEdges(this.borderPixels, mbX + 1, offsets[0], offsets[1], offsets[2], mbX, mbY, true);
        }
        MacroblockInfo info = mbInfo[mbIndex];
        // Luma modes below 4 are whole-block modes and are remapped at frame edges like chroma;
        // any other value selects per-subblock prediction.
        if (info.getLumaMode() < 4) {
            int mode = remapSubblockMode(info.getLumaMode(), mbX, mbY);
            this.scratchBuffers.getLumaBlocks()[mode].applyStyleName(this.frameBuffer.getPlanes()[0], offsets[0], this.lumaStride);
        } else {
            int yIndex = offsets[0];
            // Sixteen subblock modes, four per row, read at lumaPredIdx + x.
            byte[] modes = info.getKeyData(); 
            // Four 127 bytes used as the above-right samples on the frame's top row.
            byte[] localEdgeY = {127, 127, 127, 127};
            // Above-right position for the rightmost subblock column: the 4 bytes past this
            // macroblock in the row above it, shared by all four subblock rows. On the last column
            // below the top row, it starts one byte earlier.
            int yAboveOff = (yIndex - this.lumaStride) + 16;
            if (mbY != 0 && mbX == this.mbCols - 1) {
                yAboveOff--;
            }
            byte[][] predModes = VP8Monolith.getEnumValue().getEdgeRows();
            // When isFinished() is true, each edge row's four entries are zeroed, so the dispatch
            // after prediction does nothing for any subblock.
            if (info.isFinished()) {
                MathUtil.fillBytes(predModes[0], (byte) 0, false, 0, 4);
                MathUtil.fillBytes(predModes[1], (byte) 0, false, 0, 4);
                MathUtil.fillBytes(predModes[2], (byte) 0, false, 0, 4);
                MathUtil.fillBytes(predModes[3], (byte) 0, false, 0, 4);
            }
            int lumaPredIdx = 0;
            for (int y = 0; y < 4; y++) {
                // yAbove and yAboveOff2 point at the current subblock's above-right samples; they
                // start at column 4 of the row above and advance 4 per subblock.
                int yAboveOff2 = (yIndex + 4) - this.lumaStride;
                byte[] yAbove = this.frameBuffer.getPlanes()[0];
                for (int x = 0; x < 4; x++) {
                    int yPredStride = this.lumaStride;
                    int xBlockOffset = x * 4;
                    int yPredOff = yIndex + xBlockOffset;
                    byte[] yPred = this.frameBuffer.getPlanes()[0];
                    // Five rows of 8 bytes. Row 0 holds the top-left corner at index 3 and the
                    // above samples at 4..7. Rows 1..4 hold a left sample at 8r+3 and the block at
                    // 8r+4, so the block starts at 12.
                    byte[] localEdge = new byte[40];
                    // On the frame's top row, the first subblock row and the rightmost column use
                    // the 127 bytes; elsewhere, column 3 reads past the macroblock through
                    // yAboveOff.
                    if ((y == 0 || x == 3) && mbY == 0) {
                        yAbove = localEdgeY;
                        yAboveOff2 = 0;
                    } else if (x == 3) {
                        yAbove = this.frameBuffer.getPlanes()[0];
                        yAboveOff2 = yAboveOff;
                    }
                    boolean useLocalEdge = false;
                    int mode2 = modes[lumaPredIdx + x] & 255;
                    // absX and absY add the subblock index to the macroblock index, so each is
                    // zero only for the first subblock column or row of the first macroblock
                    // column or row.
                    int absX = mbX + x;
                    int absY = mbY + y;
                    // Modes that would read missing neighbours are sent through the local edge
                    // buffer or replaced. Modes 0, 3 and 7 become 12 on the top row, and mode 8
                    // becomes 13 on the left edge. Mode 1 becomes 13 on the left edge below the
                    // top. Mode 9 becomes 10 on the left edge below the top, 13 at the corner and
                    // 14 on the rest of the top row.
                    switch (mode2) {
                        case 0:
                            if (absX == 0 && absY != 0) {
                                useLocalEdge = true;
                                break;
                            } else if (absY == 0) {
                                mode2 = 12;
                                break;
                            }
                            break;
                        case 1:
                            if (absY == 0) {
                                useLocalEdge = true;
                                break;
                            } else if (absX == 0) {
                                mode2 = 13;
                                break;
                            }
                            break;
                        case 2:
                        case 4:
                        case 5:
                        case 6:
                            if (absY != 0 && absX != 0) {
                                break;
                            }
                            useLocalEdge = true;
                            break;
                        case 3:
                        case 7:
                            if (absY == 0) {
                                mode2 = 12;
                                break;
                            }
                            break;
                        case 8:
                            if (absX == 0) {
                                mode2 = 13;
                                break;
                            } else {
                                break;
                            }
                        case 9:
                            if (absX == 0) {
                                if (absY != 0) {
                                    mode2 = 10;
                                    break;
                                } else {
                                    mode2 = 13;
                                    break;
                                }
                            } else if (absY == 0) {
                                mode2 = 14;
                                break;
                            } else {
                                break;
                            }
                        default:
                            break;
                    }
                    // 在帧边缘处使用带有填充边缘的局部 8 字节步幅缓冲区进行预测
                    int predOff;
                    if (useLocalEdge) {
                        // On the top row, the corner and above samples become 127. Otherwise the
                        // four above samples are copied in, and the corner is -127 at the left
                        // edge or else the real upper-left sample.
                        if (absY == 0) {
                            localEdge[3] = 127;
                            localEdge[4] = 127;
                            localEdge[5] = 127;
                            localEdge[6] = 127;
                            localEdge[7] = 127;
                        } else {
                            ByteUtils.copyBlock(localEdge, this.frameBuffer.getPlanes()[0], 4, yPredOff - this.lumaStride);
                            if (absX == 0) {
                                localEdge[3] = -127;
                            } else {
                                localEdge[3] = this.frameBuffer.getPlanes()[0][(xBlockOffset - this.lumaStride) - 1 + yIndex];
                            }
                        }
                        // The left column is -127 at the frame's left edge; otherwise it holds the
                        // four samples just left of the block.
                        if (absX == 0) {
                            localEdge[11] = -127;
                            localEdge[19] = -127;
                            localEdge[27] = -127;
                            localEdge[35] = -127;
                        } else {
                            localEdge[11] = this.frameBuffer.getPlanes()[0][yIndex + (xBlockOffset - 1)];
                            localEdge[19] = this.frameBuffer.getPlanes()[0][(xBlockOffset + this.lumaStride) - 1 + yIndex];
                            localEdge[27] = this.frameBuffer.getPlanes()[0][(xBlockOffset + (this.lumaStride << 1)) - 1 + yIndex];
                            localEdge[35] = this.frameBuffer.getPlanes()[0][yIndex + (xBlockOffset + (this.lumaStride * 3) - 1)];
                        }
                        yPred = localEdge;
                        yPredStride = 8;
                        predOff = 12;
                    } else {
                        predOff = yPredOff;
                    }
                    // The subblock predictor writes into yPred at predOff with stride yPredStride
                    // and takes its above-right samples from yAbove.
                    this.scratchBuffers.getSubblockBlocks()[mode2].applyStyleName(yPred, predOff, yAbove, yAboveOff2, yPredStride);
                    // The predicted 4x4 block is copied from the local buffer back into the luma
                    // plane, one row of 4 bytes at a time.
                    if (useLocalEdge) {
                        ByteUtils.copyBlock(this.frameBuffer.getPlanes()[0], localEdge, yPredOff, 12);
                        ByteUtils.copyBlock(this.frameBuffer.getPlanes()[0], localEdge, this.lumaStride + yPredOff, 20);
                        ByteUtils.copyBlock(this.frameBuffer.getPlanes()[0], localEdge, (this.lumaStride << 1) + yPredOff, 28);
                        ByteUtils.copyBlock(this.frameBuffer.getPlanes()[0], localEdge, (this.lumaStride * 3) + yPredOff, 36);
                    }
                    // A second step per subblock is picked by predModes[y][x]: 0 keeps the
                    // prediction, 1 calls BlockCore.predictBlock, and other values call
                    // predictBlockAlt, each with the matching getPredModes() entry.
                    switch (predModes[y][x] & 255) {
                        case 0:
                            break;
                        case 1:
                            BlockCore.predictBlock(this.frameBuffer.getPlanes()[0], yPredOff, VP8Monolith.getEnumValue().getPredModes()[y][x], this.lumaStride);
                            break;
                        default:
                            VP8Monolith.blockCore.predictBlockAlt(this.frameBuffer.getPlanes()[0], yPredOff, VP8Monolith.getEnumValue().getPredModes()[y][x], this.lumaStride);
                            break;
                    }
                    // Advances the above-right pointer to the next subblock; after the row, yIndex
                    // moves down 4 luma rows and lumaPredIdx to the next four modes.
                    yAboveOff2 += 4;
                }
                yIndex += this.lumaStride * 4;
                lumaPredIdx += 4;
            }
        }
        // One remapped chroma mode predicts both the U and V planes.
        int predIndex = remapSubblockMode(info.getChromaMode() & 255, mbX, mbY);
        this.scratchBuffers.getChromaBlocks()[predIndex].applyStyleName(this.frameBuffer.getPlanes()[1], offsets[1], this.chromaStride);
        this.scratchBuffers.getChromaBlocks()[predIndex].applyStyleName(this.frameBuffer.getPlanes()[2], offsets[2], this.chromaStride);
        // Same condition as before prediction; this pass passes false, so the runs from the left
        // slot use System.arraycopy.
        if (mbY != 0 && (this.loopFilterEnabled || mbY == 0)) {
            filterMacroblockEdges(this.borderPixels, mbX + 1, offsets[0], offsets[1], offsets[2], mbX, mbY, false);
        }
    }
}
