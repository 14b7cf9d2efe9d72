/*
 * Encodes samples with context modelling. Regular samples go through reconstructPixel, which
 * corrects the prediction, maps the residual and writes it with encodeGolomb. Runs of samples
 * equal to their left neighbour go through decodeRunLine or decodeRunSingle. These emit run
 * lengths with encodeRunRemainder and code the sample that ends a run with reconstructSample. Each
 * coded sample is written back into the line buffers as its reconstructed value and checked with
 * Contracts, so later neighbours see reconstructed values. The shared state inherited from the
 * base class is the writer (cast to BitWriter2), per-component run shifts, contexts and
 * fieldOptions.
 */
package app.jpeg.segment;

import app.array2.MathOps;
import css.values.Contracts;

/**
 The AnnotationPredicate class encodes samples using context models, run modes and Golomb coding.
 */
public class AnnotationPredicate extends FieldAnnotation {

  /**
   Constructs a {@code AnnotationPredicate} with the specified codecs.
   */
  public AnnotationPredicate(ImageCodecBase InstructionWriterIn, ScanComponent scanIn, LineCodec lineIn) {
    super(InstructionWriterIn, scanIn, lineIn);
  }

  /**
   Encodes a value using Golomb coding with the given Golomb parameter.
   @param hi The Golomb parameter (number of low bits written directly).
   */
  private void encodeGolomb(int hi, int golombCoderIn, int golombCoderLimit) {
    BitWriter2 bits = (BitWriter2) writer;
    // The quotient is sent as high zeros and a terminating 1, followed by the low hi bits. For
    // example, with hi = 2 and a value of 13, high is 3, so 1 is written in 4 bits and then 13 & 3
    // = 1 in 2 bits.
    int high = golombCoderIn >> hi;
    if (high < golombCoderLimit - getCodec().getMcuStride() - 1) {
      // Each writeBits call stays within 31 bits. A long zero prefix is therefore split, with half
      // of it written first as a 0 value. For example, high = 40 writes 0 in 20 bits, then 1 in 21
      // bits.
      if (high + 1 > 31) {
        int midLast = high / 2;
        bits.writeBits(0, midLast);
        high = high - midLast;
      }
      bits.writeBits(1, high + 1);
      bits.writeBits(golombCoderIn & ((1 << hi) - 1), hi);
    } else {
      // Escape path for a quotient at or beyond the limit. It writes 1 in (limit - mcuStride)
      // bits, with 31 zero bits split off first if that is too wide, then value - 1 in mcuStride
      // bits. For example, a limit of 32 with an mcuStride of 8 writes 1 in 24 bits, then (v - 1)
      // & 255 in 8 bits.
      int midLast1;
      if (golombCoderLimit - getCodec().getMcuStride() > 31) {
        bits.writeBits(0, 31);
        midLast1 = golombCoderLimit - getCodec().getMcuStride() - 31;
      } else {
        midLast1 = golombCoderLimit - getCodec().getMcuStride();
      }
      bits.writeBits(1, midLast1);
      bits.writeBits(
          (golombCoderIn - 1) & ((1 << getCodec().getMcuStride()) - 1),
          getCodec().getMcuStride());
    }
  }

  /**
  Updates the error value context model with the given Golomb parameter.
  */
  private void updateErrorValue(PdfFont ctx, int errVal) {
    int k;
    k = ctx.getLimit();
    int k1 = ctx.computeOffset(errVal, k);
    // The error is mapped to a non-negative code using the context's position and the offset k1.
    // The check below asserts that valueAt inverts this mapping.
    int golombCoder = 2 * MathOps.absInt(errVal) - ctx.getPosition() - k1;
    Contracts.check(
        errVal == ctx.valueAt(ctx.getPosition() + golombCoder, k),
        "The condition errVal == ctx.ComputeErrVal(emErrVal + ctx.RItype, k) is violated.");
    // The escape limit is reduced by the component's current run shift plus one, unlike regular
    // samples, which use the full offset.
    int golombCoderLimit = getCodec().getOffset() - shifts[getComponentIndex()] - 1;
    encodeGolomb(k, golombCoder, golombCoderLimit);

    // The context is updated only after the code is written, so the next sample is coded with the
    // updated statistics.
    ctx.update(errVal, golombCoder);
  }

  /**
  Encodes a run interruption sample and returns its reconstructed value.
  */
  private int reconstructSample(int ra, int rb, int rc) {
    boolean useNeighborProb;
    int errVal;
    // The neighbour context is used when the block width is not 2 and rb and rc differ by at most
    // bitDepth. With ModularImageCodec, bitDepth is 0, so that means rb == rc.
    useNeighborProb =
        scan.getBlockWidth() != 2
            && MathOps.absInt(rb - rc) <= getCodec().getBitDepth();
    PdfFont ctx;
    ImageCodecBase codec = getCodec();
    if (useNeighborProb) {
      ctx = this.contexts[1];
      errVal = getCodec().toCode(ra - rb);
      this.updateErrorValue(ctx, errVal);
      return codec.mapPair(rb, errVal);
    } else {
      ctx = this.contexts[0];
      int diff = rc - rb;
      // The error is taken against rc and flipped by the sign of rc - rb. The return below applies
      // the same sign again before adding, so reconstruction undoes the flip.
      errVal = getCodec().toCode((ra - rc) * SignUtil.sign(diff));
      this.updateErrorValue(ctx, errVal);
      return codec.mapPair(rc, errVal * SignUtil.sign(diff));
    }
  }

  /**
  Encodes the remainder of a run, accounting for run ending conditions.
  @param index The remaining run length.
  */
  private void encodeRunRemainder(int index, boolean end) {
    BitWriter2 bits = (BitWriter2) writer;
    // Each full block of 2^shift samples costs one 1 bit. advanceRun may change the shift, which
    // is why the condition re-reads it each pass. For example, with shift 2 held constant, an
    // index of 9 writes two 1 bits and leaves 1.
    while (index >= 1 << shifts[getComponentIndex()]) {
      bits.writeOnes(1);
      index -= 1 << shifts[getComponentIndex()];
      advanceRun();
    }
    // A run that reaches the end of the line adds one more 1 bit only for a partial remainder. An
    // interrupted run writes its remaining count, which is below 2^shift, in shift + 1 bits.
    if (end) {
      if (index > 0) {
        bits.writeOnes(1);
      }
    } else {
      bits.writeBits(index, shifts[getComponentIndex()] + 1);
    }
  }

  /**
   Encodes a regular-mode sample and returns its reconstructed value.
   */
  @Override
  protected final int reconstructPixel(int diffIn, int sample, int predValue) {
    int sign = SignUtil.signMask(diffIn);
    // With sign as an all-ones or all-zero mask, (x ^ sign) - sign negates x or leaves it as is.
    // mag is therefore the magnitude used to index fieldOptions.
    int mag = (diffIn ^ sign) - sign;
    FieldOptions state = fieldOptions[mag];
    int ctxIndex = state.getContext();
    
    int delta = state.getOffset();
    // The context's bias is applied in the direction of the gradient sign, and the result is then
    // clamped into the sample range.
    predValue += (delta ^ sign) - sign;
    predValue = getCodec().mapValue(predValue);
    // Subtraction binds tighter than ^, so this flips the sign of (sample - predValue) into the
    // context's orientation before toCode wraps it.
    delta = (sample - predValue ^ sign) - sign;
    int code = getCodec().toCode(delta);
    delta = state.errorFor(ctxIndex | getCodec().getBitDepth()) ^ code;
    delta = decodeDelta(delta);
    // The Golomb parameter is the context index and the limit is the codec's full offset, with no
    // run shift subtracted.
    encodeGolomb(ctxIndex, delta, getCodec().getOffset());
    // Statistics are updated with the wrapped code before its sign is restored below.
    state.update(code, getCodec().getBitDepth(), getCodec().getCount());
    // This restores the original sign and adds the code to the prediction with wraparound. The
    // check then requires an exact reconstruction, because isWithin is equality here.
    code = (sign ^ code) - sign;
    predValue = getCodec().mapPair(predValue, code);
    Contracts.check(
        getCodec().isWithin(predValue, sample),
        "The reconstructed pixel is not equal to actual pixel.");
    return predValue;
  }

  /**
   Encodes a single run line across multiple components.
   @param startPlane The column at which the run starts.
   */
  @Override
  protected final int decodeRunLine(byte[][] lines, int startPlane) {
    // The run may extend from startPlane to scan.getXScale(). The do-while tests only after the
    // first step, so the caller must pass startPlane below that bound.
    int runLength = scan.getXScale() - startPlane;
    int curIndex = getRowOffset() + startPlane;
    int refIndex = getRefOffset() + startPlane;
    int components = scan.getBlockCount();
    int i = 0;
    do {
      boolean runContinues = true;
      ImageCodecBase codec = getCodec();
      for (int c = 0; c < components; c++) {
        byte[] currentLine = lines[c];
        // This reads column curIndex - 1, the value to the left of the run start, which every run
        // sample must equal. curIndex must therefore be at least 1.
        int leftPixel = currentLine[curIndex - 1];
        int matchPixel = currentLine[curIndex + i];
        matchPixel &= 0xff;
        leftPixel &= 0xff;
        // The run continues only while every component matches its own left value at this column.
        if (!(codec.isWithin(matchPixel, leftPixel))) {
          runContinues = false;
          break;
        }
      }
      if (!(runContinues)) {
        break;
      }

      for (int c = 0; c < components; c++) {
        byte[] currentLine = lines[c];
        // The buffer is overwritten with the run value so it holds exactly what reconstruction
        // produces.
        currentLine[curIndex + i] = currentLine[curIndex - 1];
      }
    } while (++i != runLength);

    // Passing i == runLength tells the remainder encoder whether the run hit the line end or was
    // interrupted.
    encodeRunRemainder(i, i == runLength);

    if (i == runLength) {
      // The return value is the number of columns consumed. An interrupted run also consumes the
      // interrupting sample, hence i + 1 below.
      return i;
    }

    for (int c = 0; c < components; c++) {
      byte[] currentLine = lines[c];
      int leftPixel = currentLine[curIndex - 1] & 0xff;
      int matchPixel = currentLine[curIndex + i] & 0xff;
      int referencePixel = currentLine[refIndex + i] & 0xff;
      // rb is the run value at curIndex - 1 and rc is the sample in the reference row at the same
      // column.
      matchPixel = reconstructSample(matchPixel, leftPixel, referencePixel);
      currentLine[curIndex + i] = (byte) matchPixel;
    }

    // The run state is closed only after the interrupting samples of all components are coded.
    endRun();

    return i + 1;
  }

  /**
   Encodes a single run line within a single component.
   @param plane The index of the current component.
   @param startPlane The column at which the run starts.
   */
  @Override
  protected final int decodeRunSingle(int plane, byte[] lines, int startPlane) {
    // A single component uses its own end column from scan.getXIndices() instead of the shared
    // getXScale().
    int runLength = scan.getXIndices()[plane] - startPlane;
    int curIndex = getRowOffset() + startPlane;
    int refIndex = getRefOffset() + startPlane;
    // The left value is read once and masked inside the loop. After the loop, its masked form
    // serves as rb for the interrupting sample.
    int firstLeft = lines[curIndex - 1];
    int i = 0;
    do {
      ImageCodecBase codec = getCodec();
      int matchPixel = lines[curIndex + i];
      matchPixel &= 0xff;
      firstLeft &= 0xff;
      if (!(codec.isWithin(matchPixel, firstLeft))) {
        break;
      }
      lines[curIndex + i] = (byte) firstLeft;
    } while (++i != runLength);

    encodeRunRemainder(i, i == runLength);

    if (i == runLength) {
      return i;
    }

    int currentX = curIndex + i;
    int runningColumn = lines[currentX];
    runningColumn &= 0xff;
    // The reference sample comes from the same column in the reference row, masked to 0..255 like
    // the others.
    int matchPixel = reconstructSample(runningColumn, firstLeft, lines[refIndex + i] & 0xff);
    lines[currentX] = (byte) matchPixel;
    endRun();
    return i + 1;
  }
}
