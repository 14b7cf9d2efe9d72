/*
 * Maps a 16-bit record kind to the RecordBase handler that reads or writes records of that kind. A
 * static initializer fills one shared dictionary when the class initializes, holding one handler
 * instance per key, so repeated lookups of a kind return the same object. RecordBatchReader calls
 * findRecordType while reading headers, and FixedSizeRecord calls it while writing entities. Kinds
 * without an entry resolve to defaultRecord instead of failing, so unknown records still pass
 * through the same read and write paths.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord;

import app.collections2.HashDictionary;
import app.bytecode.handlers.ArrayFilter;
import app.bytecode.handlers.ArrayOp;
import app.bytecode.handlers.ArrayWrapper;
import app.bytecode.handlers.AlphaEffect;
import app.bytecode.handlers.BlendEffect;
import app.bytecode.handlers.ClipEffect;
import app.bytecode.handlers.ConditionalCallOp;
import app.bytecode.handlers.ConstantRewriter;
import app.bytecode.handlers.ContainerFilter;
import app.bytecode.handlers.DictionaryWrapper;
import app.bytecode.handlers.EnvelopeFilter;
import app.bytecode.handlers.FieldsHandler;
import app.bytecode.handlers.FileInfoHandler;
import app.bytecode.handlers.FlipEffect;
import app.bytecode.handlers.GrayscaleEffect;
import app.bytecode.handlers.IndexHandler;
import app.bytecode.handlers.InvertEffect;
import app.bytecode.handlers.ListFilter;
import app.bytecode.handlers.ListRequestHandler;
import app.bytecode.handlers.MemoryRewriter;
import app.bytecode.handlers.MirrorEffect;
import app.bytecode.handlers.NullCheckOp;
import app.bytecode.handlers.ObjectGuidHandler;
import app.bytecode.handlers.ObjectReader;
import app.bytecode.handlers.ObjectWrapper;
import app.bytecode.handlers.OperandLoadRewriter;
import app.bytecode.handlers.PairHandler;
import app.bytecode.handlers.PairStackOp;
import app.bytecode.handlers.PathFilter;
import app.bytecode.handlers.PushValueOp;
import app.bytecode.handlers.RangeRequestHandler;
import app.bytecode.handlers.ReadOperandRewriter;
import app.bytecode.handlers.ReferenceWrapper;
import app.bytecode.handlers.ReplaceHandler;
import app.bytecode.handlers.ResponseIntHandler;
import app.bytecode.handlers.ResponseWrapHandler;
import app.bytecode.handlers.RotateEffect;
import app.bytecode.handlers.RotateOp;
import app.bytecode.handlers.SimpleWrapOp;
import app.bytecode.handlers.StrokeFilter;
import app.bytecode.handlers.SwapOperandsRewriter;
import app.bytecode.handlers.SwitchHandler;
import app.bytecode.handlers.SwitchRewriter;
import app.bytecode.handlers.TintEffect;
import app.bytecode.handlers.TraitsWrapper;
import app.bytecode.handlers.TypeHandler;
import app.bytecode.handlers.TypeRewriter;
import app.bytecode.handlers.ValueHandler;
import app.bytecode.handlers.VectorWrapper;
import app.bytecode.handlers.WideRewriter;
import app.bytecode.handlers.WrapFilter;
import app.bytecode.handlers.WrapOnlyOp;
import app.bytecode.handlers.WrapRequestHandler;
import app.bytecode.handlers.WrapStackOp;
import app.bytecode.handlers.ZoomEffect;

public final class RecordRegistry
{
    // Used for record types that have no registered handler.
    public static final ClipEffect defaultRecord = new ClipEffect();

    /**
     * Keys are boxed Short values, which matches the Short.valueOf boxing findRecordType uses for
     * its lookups.
     */
    public static final HashDictionary<Short,RecordBase> registry = new HashDictionary<>();

    /**
     * Runs once during class initialization, so the dictionary is filled before findRecordType can
     * be called from outside the class.
     */
    static
    {
        // Each constant fits in a signed short, whose maximum is 32767, so the (short) cast leaves
        // its value unchanged. All keys here lie between 16385 and 16442, and the order of the add
        // calls carries no meaning.
        registry.add((short) 16437, new PairStackOp());
        registry.add((short) 16433, new ObjectWrapper());
        registry.add((short) 16435, new MirrorEffect());
        registry.add((short) 16434, new ReplaceHandler());
        registry.add((short) 16436, new EnvelopeFilter());
        // The keys are not contiguous. 16389, 16390 and 16391 have no entry, so a record of kind
        // 16389 gets defaultRecord from findRecordType.
        registry.add((short) 16387, new PushValueOp());
        registry.add((short) 16386, new FlipEffect());
        registry.add((short) 16388, new WrapOnlyOp());
        registry.add((short) 16385, new StrokeFilter());
        registry.add((short) 16393, new WrapStackOp());
        registry.add((short) 16402, new TypeHandler());
        registry.add((short) 16409, new IndexHandler());
        registry.add((short) 16407, new SwitchRewriter());
        registry.add((short) 16408, new RangeRequestHandler());
        registry.add((short) 16438, new BlendEffect());
        registry.add((short) 16399, new SwitchHandler());
        registry.add((short) 16410, new FileInfoHandler());
        registry.add((short) 16411, new ArrayOp());
        registry.add((short) 16397, new PathFilter());
        registry.add((short) 16405, new DictionaryWrapper());
        registry.add((short) 16401, new RotateOp());
        registry.add((short) 16395, new ContainerFilter());
        registry.add((short) 16412, new MemoryRewriter());
        registry.add((short) 16406, new ListFilter());
        registry.add((short) 16398, new TypeRewriter());
        registry.add((short) 16404, new TintEffect());
        registry.add((short) 16400, new RotateEffect());
        registry.add((short) 16396, new ListRequestHandler());
        registry.add((short) 16394, new ConditionalCallOp());
        registry.add((short) 16403, new AlphaEffect());
        registry.add((short) 16392, new ObjectReader());
        registry.add((short) 16440, new ObjectGuidHandler());
        registry.add((short) 16414, new VectorWrapper());
        registry.add((short) 16419, new InvertEffect());
        registry.add((short) 16420, new ResponseWrapHandler());
        registry.add((short) 16417, new ArrayWrapper());
        registry.add((short) 16418, new WideRewriter());
        registry.add((short) 16413, new ReadOperandRewriter());
        registry.add((short) 16416, new ZoomEffect());
        registry.add((short) 16415, new GrayscaleEffect());
        registry.add((short) 16423, new SwapOperandsRewriter());
        registry.add((short) 16424, new WrapFilter());
        registry.add((short) 16425, new SimpleWrapOp());
        registry.add((short) 16422, new ResponseIntHandler());
        registry.add((short) 16421, new ReferenceWrapper());
        // 16439 has no entry either; only 16440 to 16442 are registered at the top of the range.
        registry.add((short) 16442, new ArrayFilter());
        registry.add((short) 16441, new FieldsHandler());
        registry.add((short) 16428, new TraitsWrapper());
        registry.add((short) 16427, new WrapRequestHandler());
        registry.add((short) 16431, new PairHandler());
        registry.add((short) 16430, new OperandLoadRewriter());
        registry.add((short) 16432, new NullCheckOp());
        registry.add((short) 16426, new ConstantRewriter());
        // The block makes 54 add calls in all, each binding one key to one handler instance.
        registry.add((short) 16429, new ValueHandler());
    }

    /**
     * An unknown kind is not an error here; it returns the shared defaultRecord instance.
     */
    public static RecordBase findRecordType(short type)
    {
        // containsKey is checked before getItem, so a missing key returns defaultRecord without
        // relying on how getItem treats absent keys. For example, type 16437 returns the
        // registered PairStackOp instance and type 16389 returns defaultRecord.
        return registry.containsKey(Short.valueOf(type)) ? registry.getItem(Short.valueOf(type)) : defaultRecord;
    }
}
