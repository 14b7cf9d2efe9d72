/*
 * Looks up the decoder for a record's 16-bit tag in a table that is filled once, when the class is
 * first initialised, and falls back to one shared default decoder for any tag the table lacks. The
 * static initialiser finishes before getHandler can run, so lookups never see a partly built
 * table. Each decoder here is a single instance handed to every caller, so any state a decoder
 * keeps is shared across all records with that tag. Nothing in this class adds or removes entries
 * after start-up.
 */
package app.codec.registry;

import app.core.io.binary.codec.bits.decoders.AnnotationFilter;
import app.core.lib.codec.data.decode.rules.ArrayElementFilter;
import app.core.lib.codec.data.decode.rules.ArrayFilter;
import app.core.lib.codec.data.decode.rules.ArrayStageFilter;
import app.core.io.binary.codec.bits.decoders.ParameterAnnotationFilter;
import app.core.lib.codec.data.decode.rules.BranchOperandRule;
import app.core.lib.codec.data.decode.rules.CachingObjectFilter;
import app.core.lib.codec.data.decode.rules.ChainedConditionRewriter;
import app.core.lib.codec.data.decode.rules.ClearAllRule;
import app.core.lib.codec.data.decode.rules.SingleStageFilter;
import app.core.lib.codec.data.decode.rules.CollectorRewriter;
import app.core.lib.codec.data.decode.rules.ConditionalAssignRule;
import app.core.lib.codec.data.decode.rules.ConditionalBranchRewriter;
import app.core.lib.codec.data.decode.rules.ConditionalLengthFilter;
import app.core.io.binary.codec.bits.decoders.AnnotationPredicate;
import app.core.io.binary.codec.bits.decoders.GlyphIdConstants;
import app.core.lib.codec.data.decode.rules.ConditionalTargetRule;
import app.core.lib.codec.data.decode.rules.ConditionalWrapRewriter;
import app.core.io.binary.codec.bits.decoders.BlockInfo;
import app.core.lib.codec.data.decode.rules.CopyFlagsRule;
import app.core.lib.codec.data.decode.rules.DiscardRule;
import app.core.lib.codec.data.decode.rules.DualStageFilter;
import app.core.lib.codec.data.decode.rules.ElementWrapFilter;
import app.core.lib.codec.data.decode.rules.WrapperFilter;
import app.core.lib.codec.data.decode.rules.FieldCopyRule;
import app.core.lib.codec.data.decode.rules.FlagAndCopyRewriter;
import app.core.lib.codec.data.decode.rules.DualPassFilter;
import app.core.lib.codec.data.decode.rules.GuidDispatchRewriter;
import app.core.lib.codec.data.decode.rules.HeaderFillFilter;
import app.core.lib.codec.data.decode.rules.IntFilter;
import app.core.lib.codec.data.decode.rules.ItemFieldCopier;
import app.core.lib.codec.data.decode.rules.LengthFilter;
import app.core.lib.codec.data.decode.rules.ListFilter;
import app.core.lib.codec.data.decode.rules.LittleEndianArrayFilter;
import app.core.lib.codec.data.decode.rules.ConditionalFilter;
import app.core.lib.codec.data.decode.rules.ObjectReadFilter;
import app.core.lib.codec.data.decode.rules.RecordRewriteFilter;
import app.core.lib.codec.data.decode.rules.SetOperandRule;
import app.core.lib.codec.data.decode.rules.SetRegisterRule;
import app.core.lib.codec.data.decode.rules.SetSourceRule;
import app.core.lib.codec.data.decode.rules.SetTargetRule;
import app.core.lib.codec.data.decode.rules.SizeFilter;
import app.core.io.binary.codec.bits.decoders.BitmapImage;
import app.core.lib.codec.data.decode.rules.TwoFieldCopier;
import app.core.lib.codec.data.decode.rules.LilValueRewriter;
import app.core.lib.codec.data.decode.rules.ValueStageFilter;
import app.core.lib.codec.data.decode.rules.WrapConstantRule;
import app.core.lib.codec.data.decode.rules.WrapIndexRule;
import app.core.io.binary.codec.bits.decoders.Font2;
import app.core.lib.codec.data.decode.rules.WrapInstructionRule;
import app.core.lib.codec.data.decode.rules.WrapLoadRule;
import app.core.io.binary.codec.bits.decoders.AbstractValue;
import app.core.lib.codec.data.decode.rules.WrapStoreRule;
import app.core.lib.codec.data.decode.rules.WrapperFilter2;
import app.core.lib.codec.data.decode.rules.WrappingFilter;
import app.collections2.HashDictionary;

/**
 * Maps record tags to their decoders; unknown tags get a shared default decoder.
 */
final class HandlerRegistry
{
    /**
     * Returned for every tag without an entry, including the gaps 0x4005, 0x4006, 0x4007 and
     * 0x4037 inside the registered range. It is set during class initialisation, so it is in place
     * before any call to getHandler.
     */
    private static AnnotationFilter defaultHandler = new AnnotationFilter();
    /**
     * Filled only by the static block below and never changed afterwards in this class. Adding and
     * looking up both box the tag with Short.valueOf, so the dictionary always receives the same
     * key type.
     */
    private static HashDictionary<Short, RecordDecoder> handlers;

    /**
     * Returns the registered decoder or else the default. There is no range check, so a tag
     * outside the registered block, such as 0x0001 or a negative short, also gets the default.
     */
    public static RecordDecoder getHandler(short tag)
    {
        // The membership test comes first, so an absent tag goes to the default instead of to
        // whatever get would return for a missing key.
        if (handlers.containsKey(Short.valueOf(tag)))
        {
            return handlers.getItem(Short.valueOf(tag));
        }
        // Example: tag 0x4031 returns the ListFilter instance. Tag 0x4037 sits between 0x4036 and
        // 0x4038 but is never added, so it returns defaultHandler.
        return defaultHandler;
    }

    /**
     * Runs once, on first use of the class. Each tag appears exactly once. The add calls are not
     * in numeric order, and their order does not affect lookup. Supporting a new tag takes one
     * more add line with the value cast to short; every value used here is below 0x8000, so the
     * casts keep them positive.
     */
    static
    {
        // The map is assigned to the static field before any entries go in. This does no harm,
        // because class initialisation completes before any other thread can reach handlers.
        HashDictionary<Short, RecordDecoder> hashDictionary = new HashDictionary<>();
        handlers = hashDictionary;
        // This first entry is added through the local reference and the rest through the field;
        // both refer to the same object.
        hashDictionary.add(Short.valueOf((short) 0x4035), new TwoFieldCopier());
        handlers.add(Short.valueOf((short) 0x4031), new ListFilter());
        handlers.add(Short.valueOf((short) 0x4033), new WrapInstructionRule());
        handlers.add(Short.valueOf((short) 0x4032), new LilValueRewriter());
        handlers.add(Short.valueOf((short) 0x4034), new LengthFilter());
        handlers.add(Short.valueOf((short) 0x4003), new SetOperandRule());
        handlers.add(Short.valueOf((short) 0x4002), new WrapIndexRule());
        handlers.add(Short.valueOf((short) 0x4004), new WrapLoadRule());
        handlers.add(Short.valueOf((short) 0x4001), new ClearAllRule());
        handlers.add(Short.valueOf((short) 0x4009), new ArrayFilter());
        handlers.add(Short.valueOf((short) 0x4012), new CollectorRewriter());
        handlers.add(Short.valueOf((short) 0x4019), new ConditionalBranchRewriter());
        handlers.add(Short.valueOf((short) 0x4017), new AnnotationPredicate());
        handlers.add(Short.valueOf((short) 0x4018), new GlyphIdConstants());
        handlers.add(Short.valueOf((short) 0x4036), new CopyFlagsRule());
        handlers.add(Short.valueOf((short) 0x400f), new ConditionalTargetRule());
        handlers.add(Short.valueOf((short) 0x401a), new ItemFieldCopier());
        handlers.add(Short.valueOf((short) 0x401b), new BlockInfo());
        handlers.add(Short.valueOf((short) 0x400d), new ChainedConditionRewriter());
        handlers.add(Short.valueOf((short) 0x4015), new SetSourceRule());
        handlers.add(Short.valueOf((short) 0x4011), new BitmapImage());
        handlers.add(Short.valueOf((short) 0x400b), new ConditionalWrapRewriter());
        handlers.add(Short.valueOf((short) 0x401c), new RecordRewriteFilter());
        handlers.add(Short.valueOf((short) 0x4016), new FlagAndCopyRewriter());
        handlers.add(Short.valueOf((short) 0x400e), new ConditionalFilter());
        handlers.add(Short.valueOf((short) 0x4014), new ArrayStageFilter());
        handlers.add(Short.valueOf((short) 0x4010), new ConditionalAssignRule());
        handlers.add(Short.valueOf((short) 0x400c), new BranchOperandRule());
        handlers.add(Short.valueOf((short) 0x400a), new ObjectReadFilter());
        handlers.add(Short.valueOf((short) 0x4013), new SetTargetRule());
        handlers.add(Short.valueOf((short) 0x4008), new CachingObjectFilter());
        handlers.add(Short.valueOf((short) 0x4038), new GuidDispatchRewriter());
        handlers.add(Short.valueOf((short) 0x401e), new WrapConstantRule());
        handlers.add(Short.valueOf((short) 0x4023), new AbstractValue());
        handlers.add(Short.valueOf((short) 0x4024), new WrappingFilter());
        handlers.add(Short.valueOf((short) 0x4021), new IntFilter());
        handlers.add(Short.valueOf((short) 0x4022), new ElementWrapFilter());
        handlers.add(Short.valueOf((short) 0x401d), new HeaderFillFilter());
        handlers.add(Short.valueOf((short) 0x4020), new DiscardRule());
        handlers.add(Short.valueOf((short) 0x401f), new WrapStoreRule());
        handlers.add(Short.valueOf((short) 0x4027), new ParameterAnnotationFilter());
        handlers.add(Short.valueOf((short) 0x4028), new WrapperFilter());
        handlers.add(Short.valueOf((short) 0x4029), new SingleStageFilter());
        handlers.add(Short.valueOf((short) 0x4026), new LittleEndianArrayFilter());
        handlers.add(Short.valueOf((short) 0x4025), new ValueStageFilter());
        handlers.add(Short.valueOf((short) 0x403a), new ArrayElementFilter());
        handlers.add(Short.valueOf((short) 0x4039), new FieldCopyRule());
        handlers.add(Short.valueOf((short) 0x402c), new SizeFilter());
        handlers.add(Short.valueOf((short) 0x402b), new WrapperFilter2());
        handlers.add(Short.valueOf((short) 0x402f), new SetRegisterRule());
        handlers.add(Short.valueOf((short) 0x402e), new DualStageFilter());
        handlers.add(Short.valueOf((short) 0x4030), new ConditionalLengthFilter());
        handlers.add(Short.valueOf((short) 0x402a), new Font2());
        // Last entry. The registered tags span 0x4001 to 0x403a, and 0x4005 to 0x4007 and 0x4037
        // are left to the default.
        handlers.add(Short.valueOf((short) 0x402d), new DualPassFilter());
    }
}
