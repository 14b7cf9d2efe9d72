/*
 * Maps integer record type codes to preview step handlers and resolves any code to a handler, with
 * a shared fallback as the default. The static initializer fills the dictionary once, when the
 * class is first initialized, so every later lookup sees the whole table for codes 1 to 122.
 * Callers go through forOpcode, which checks the dictionary and returns either the registered
 * handler or the fallback instance. Each code keeps one handler object for the life of the
 * program. Every record with the same code is therefore processed by the same instance, and any
 * state that instance holds is shared across those records.
 */
package app.opcodes;

import app.collections2.HashDictionary;
import bytecode.transform.ops.ConstantRefHandler;
import bytecode.transform.ops.AttributeBlockTransform;
import bytecode.transform.ops.AttributeSetOp;
import bytecode.transform.ops.ArrayAppendHandler;
import bytecode.transform.ops.ArrayCodec;
import bytecode.transform.ops.ArrayCreateOp;
import bytecode.transform.ops.ArrayHolderOp;
import bytecode.transform.ops.ArrayTableRewriter;
import bytecode.transform.ops.ArrayWrapHandler;
import bytecode.transform.ops.ArrayWrapOp;
import bytecode.transform.ops.ArrayNodeFilter;
import bytecode.transform.ops.BlockWriteHandler;
import bytecode.transform.ops.BoundsFilter;
import bytecode.transform.ops.BrushHandler;
import bytecode.transform.ops.ByteArrayCodec;
import bytecode.transform.ops.ByteArrayHandler;
import bytecode.transform.ops.ByteArrayHandler2;
import bytecode.transform.ops.BytesAttributeHandler;
import bytecode.transform.ops.BytesOp;
import bytecode.transform.ops.ChunkCodec;
import bytecode.transform.ops.ClassDataTransform;
import bytecode.transform.ops.ClassFileHandler;
import bytecode.transform.ops.ClassFileTransform;
import bytecode.transform.ops.ClassInfoHandler;
import bytecode.transform.ops.ClassRefOp;
import bytecode.transform.ops.CodeAttrHandler;
import bytecode.transform.ops.CodeAttributeHandler;
import bytecode.transform.ops.CodeAttributeHandler2;
import bytecode.transform.ops.ColorFilter;
import bytecode.transform.ops.ColorSpaceOp;
import bytecode.transform.ops.ColorWriteOp;
import bytecode.transform.ops.CompositeCodec;
import bytecode.transform.ops.CompressedSegmentWriter;
import bytecode.transform.ops.ConstantIndexTransform;
import bytecode.transform.ops.ConstantRefHandler2;
import bytecode.transform.ops.DescriptorWriter;
import bytecode.transform.ops.ExtendedMetricsTableRewriter;
import bytecode.transform.ops.SkipReader;
import bytecode.transform.ops.BitmapReadHandler;
import bytecode.transform.ops.FlagCodec;
import bytecode.transform.ops.FlagOp;
import bytecode.transform.ops.FlagRecordHandler;
import bytecode.transform.ops.FlagSetHandler;
import bytecode.transform.ops.FontHandler;
import bytecode.transform.ops.FrameWriter;
import bytecode.transform.ops.FlagHandler;
import bytecode.transform.ops.GradientAlphaOp;
import bytecode.transform.ops.GradientFillOp;
import bytecode.transform.ops.GradientStopsOp;
import bytecode.transform.ops.GroupWriter;
import bytecode.transform.ops.IndexHandler;
import bytecode.transform.ops.IndexedRefTransform;
import bytecode.transform.ops.IntCodec;
import bytecode.transform.ops.IntFieldOp;
import bytecode.transform.ops.IntValuePusher;
import bytecode.transform.ops.IntWrapHandler;
import bytecode.transform.ops.LabelReader;
import bytecode.transform.ops.LabelTableTransform;
import bytecode.transform.ops.LabelWriter;
import bytecode.transform.ops.LengthFieldOp;
import bytecode.transform.ops.LongCodec;
import bytecode.transform.ops.LongWrapHandler;
import bytecode.transform.ops.LoopCountHandler;
import bytecode.transform.ops.CountWriter;
import bytecode.transform.ops.MatrixCodec;
import bytecode.transform.ops.MatrixFilter;
import bytecode.transform.ops.MatrixHandler;
import bytecode.transform.ops.MemberInfoHandler;
import bytecode.transform.ops.MetricsTableRewriter;
import bytecode.transform.ops.MethodRefOp;
import bytecode.transform.ops.ModifierFlagsTransform;
import bytecode.transform.ops.NameAndTypeHandler;
import bytecode.transform.ops.ObjectRecordHandler;
import bytecode.transform.ops.ObjectWrapOp;
import bytecode.transform.ops.PairFieldOp;
import bytecode.transform.ops.PairWrapHandler;
import bytecode.transform.ops.PaletteRemapFilter;
import bytecode.transform.ops.PassThroughHandler;
import bytecode.transform.ops.PatternOp;
import bytecode.transform.ops.PayloadPacker;
import bytecode.transform.ops.PenHandler;
import bytecode.transform.ops.PixelDecodeFilter;
import bytecode.transform.ops.RangeHandler;
import bytecode.transform.ops.RangeWrapHandler;
import bytecode.transform.ops.RawBytesHandler;
import app.imaging.core.lib.formats.tiff.ops.BitmapImage;
import bytecode.transform.ops.ReferenceHandler;
import bytecode.transform.ops.RectRecordHandler;
import bytecode.transform.ops.RegionFilter;
import bytecode.transform.ops.RegionHandler;
import bytecode.transform.ops.ScaleFilter;
import bytecode.transform.ops.SectionReader;
import bytecode.transform.ops.ScaleOperand;
import bytecode.transform.ops.ShadingOp;
import bytecode.transform.ops.ShadingRefOp;
import bytecode.transform.ops.SingleFieldOp;
import bytecode.transform.ops.SingleWrapHandler;
import bytecode.transform.ops.SizedRecordEncoder;
import bytecode.transform.ops.SizedTableRewriter;
import bytecode.transform.ops.SkipBytesHandler;
import bytecode.transform.ops.StackMapOp;
import bytecode.transform.ops.StackValuePusher;
import bytecode.transform.ops.StreamWrapTransform;
import app.arrays.StringResources;
import bytecode.transform.ops.ValueHandler;
import bytecode.transform.ops.TableSwitchHandler;
import bytecode.transform.ops.TableWriter;
import bytecode.transform.ops.TextHandler;
import bytecode.transform.ops.ThreeIndexHandler;
import bytecode.transform.ops.TripleFieldOp;
import bytecode.transform.ops.TypeDispatchFilter;
import bytecode.transform.ops.TypeRefHandler;
import bytecode.transform.ops.ValueFieldOp;
import bytecode.transform.ops.ValuePairHandler;
import bytecode.transform.ops.ValueWrapOp;

/**
 * Static handler registry — maps record type codes to their handlers;
 * codes without a registered handler get the fallback handler.
 */
public final class OpcodeRegistry {
  /**
   * Keys are the record type codes, autoboxed from the int literals below. Values are typed as
   * PreviewStepBase, so every registered class must be a subtype of it, whichever of the two
   * handler packages it comes from. The final modifier fixes only the reference: the dictionary
   * itself is filled entry by entry in the static block.
   */
  public static final HashDictionary<Integer, PreviewStepBase> handlers = new HashDictionary<Integer, PreviewStepBase>();
  /**
   * One instance serves every code that has no entry. That includes the gaps in the sequence,
   * zero, negative values and anything above 122. Because it is created only once, calls for
   * different unmapped codes all receive the same object.
   */
  public static final SkipReader fallback = new SkipReader();

  static {
    // Each code appears exactly once in this block, so no add call reuses a key set by an earlier
    // one. Every entry is a new handler object, built here at class initialization and never
    // replaced by the code shown.
    handlers.add(1, new ObjectRecordHandler());
    handlers.add(2, new ByteArrayHandler());
    handlers.add(3, new GroupWriter());
    handlers.add(4, new ArrayTableRewriter());
    handlers.add(5, new MatrixFilter());
    handlers.add(6, new BoundsFilter());
    handlers.add(7, new MatrixCodec());
    handlers.add(8, new MethodRefOp());
    handlers.add(9, new SingleFieldOp());
    handlers.add(10, new PenHandler());
    handlers.add(11, new SectionReader());
    handlers.add(12, new ScaleFilter());
    handlers.add(13, new ObjectWrapOp());
    handlers.add(14, new TableSwitchHandler());
    handlers.add(15, new ScaleOperand());
    handlers.add(16, new CountWriter());
    handlers.add(17, new BitmapImage());
    handlers.add(18, new ValueWrapOp());
    handlers.add(19, new LongCodec());
    handlers.add(20, new StackValuePusher());
    handlers.add(21, new LengthFieldOp());
    handlers.add(22, new GradientAlphaOp());
    handlers.add(23, new ShadingOp());
    handlers.add(24, new ClassRefOp());
    handlers.add(25, new IndexHandler());
    handlers.add(26, new FlagCodec());
    handlers.add(27, new IntCodec());
    handlers.add(28, new PassThroughHandler());
    handlers.add(29, new LabelReader());
    handlers.add(30, new FontHandler());
    handlers.add(31, new RectRecordHandler());
    handlers.add(32, new RangeHandler());
    handlers.add(33, new RangeWrapHandler());
    handlers.add(34, new RegionHandler());
    handlers.add(35, new ColorFilter());
    handlers.add(36, new DescriptorWriter());
    handlers.add(37, new IntWrapHandler());
    handlers.add(38, new LabelTableTransform());
    handlers.add(39, new PatternOp());
    handlers.add(40, new FlagRecordHandler());
    handlers.add(41, new ConstantRefHandler());
    handlers.add(42, new ByteArrayCodec());
    handlers.add(43, new LabelWriter());
    handlers.add(44, new PaletteRemapFilter());
    handlers.add(45, new CompositeCodec());
    handlers.add(46, new MatrixHandler());
    handlers.add(47, new TripleFieldOp());
    handlers.add(48, new IntValuePusher());
    handlers.add(49, new ConstantRefHandler2());
    handlers.add(50, new PixelDecodeFilter());
    handlers.add(51, new FlagSetHandler());
    handlers.add(52, new StreamWrapTransform());
    handlers.add(53, new RegionFilter());
    handlers.add(54, new ValuePairHandler());
    handlers.add(55, new TextHandler());
    handlers.add(56, new ArrayWrapHandler());
    handlers.add(57, new BrushHandler());
    handlers.add(58, new SingleWrapHandler());
    // Codes 59, 60, 61, 65, 66 and 68 all use TypeDispatchFilter, but each gets its own new
    // instance. The six codes share a class but not an object, so state held by one instance does
    // not reach the others.
    handlers.add(59, new TypeDispatchFilter());
    handlers.add(60, new TypeDispatchFilter());
    handlers.add(61, new TypeDispatchFilter());
    handlers.add(62, new ColorWriteOp());
    handlers.add(63, new ValueHandler());
    handlers.add(64, new ReferenceHandler());
    handlers.add(65, new TypeDispatchFilter());
    handlers.add(66, new TypeDispatchFilter());
    handlers.add(67, new IntFieldOp());
    handlers.add(68, new TypeDispatchFilter());
    /* opcode 69 — unmapped */
    handlers.add(70, new PayloadPacker());
    handlers.add(71, new CompressedSegmentWriter());
    handlers.add(72, new ClassFileTransform());
    handlers.add(73, new PairFieldOp());
    handlers.add(74, new NameAndTypeHandler());
    handlers.add(75, new BytesOp());
    handlers.add(76, new ChunkCodec());
    handlers.add(77, new ClassDataTransform());
    handlers.add(78, new BitmapReadHandler());
    handlers.add(79, new CodeAttributeHandler2());
    handlers.add(80, new ExtendedMetricsTableRewriter());
    handlers.add(81, new ClassInfoHandler());
    handlers.add(82, new StringResources());
    handlers.add(83, new SizedRecordEncoder());
    handlers.add(84, new SizedTableRewriter());
    handlers.add(85, new ArrayNodeFilter());
    handlers.add(86, new ArrayCodec());
    handlers.add(87, new AttributeBlockTransform());
    handlers.add(88, new ArrayAppendHandler());
    handlers.add(89, new FrameWriter());
    handlers.add(90, new TableWriter());
    handlers.add(91, new RawBytesHandler());
    handlers.add(92, new BytesAttributeHandler());
    handlers.add(93, new StackMapOp());
    handlers.add(94, new MetricsTableRewriter());
    handlers.add(95, new CodeAttrHandler());
    handlers.add(96, new ArrayCreateOp());
    handlers.add(97, new ArrayWrapOp());
    handlers.add(98, new TypeRefHandler());
    handlers.add(99, new PairWrapHandler());
    handlers.add(100, new ShadingRefOp());
    handlers.add(101, new ConstantIndexTransform());
    handlers.add(102, new SkipBytesHandler());
    handlers.add(103, new IndexedRefTransform());
    handlers.add(104, new ValueFieldOp());
    handlers.add(105, new FlagOp());
    handlers.add(106, new GradientStopsOp());
    /* opcode 107 — unmapped */
    handlers.add(108, new MemberInfoHandler());
    handlers.add(109, new FlagHandler());
    handlers.add(110, new ByteArrayHandler2());
    handlers.add(111, new ThreeIndexHandler());
    handlers.add(112, new ColorSpaceOp());
    handlers.add(113, new AttributeSetOp());
    handlers.add(114, new ClassFileHandler());
    handlers.add(115, new LongWrapHandler());
    handlers.add(116, new CodeAttributeHandler());
    /* opcode 117 — unmapped */
    handlers.add(118, new GradientFillOp());
    handlers.add(119, new ArrayHolderOp());
    handlers.add(120, new ModifierFlagsTransform());
    handlers.add(121, new BlockWriteHandler());
    // 122 is the highest registered code, so forOpcode(123) or any larger value finds no key and
    // yields the fallback.
    handlers.add(122, new LoopCountHandler());
  }

  /**
   * Resolves a record type code to the handler that should process it. It never builds a handler;
   * it only returns instances created in the static block. Repeated calls with the same code, for
   * example forOpcode(15) twice, therefore return the identical ScaleOperand object.
   */
  public static PreviewStepBase forOpcode(int n) {
    // The containsKey test comes first, so an absent code goes to the fallback and does not depend
    // on what getItem returns for a missing key. For n = 69 the test fails and fallback is
    // returned; for n = 70 it succeeds and the PayloadPacker registered above is returned. For the
    // codes registered here the result is never null.
    return handlers.containsKey(n) ? handlers.getItem(n) : fallback;
  }

}
