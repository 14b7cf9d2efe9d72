/*
 * Looks up the keyword mapper for a CSS value class, using a table of mapper instances keyed by
 * the TypeBase that TypeUtil.typeOf derives from each class. Callers pass a class to getFactory,
 * which turns it into a key and reads the table through buildFactories. The table lives in one
 * static field that is filled on first use and then reused for the life of the class. Both methods
 * are static synchronized, so they share the class monitor, and filling and lookup never overlap
 * between threads.
 */
package css.keywords;

import app.drawing.options.AcroFont;
import app.drawing.options.AlignValue;
import app.drawing.options.AlignmentBaselineValue;
import app.drawing.options.AutoStartEndNoneOption;
import app.drawing.options.AutoStartEndNoneValue;
import app.drawing.options.BackgroundAttachmentValue;
import app.drawing.options.Band3;
import app.drawing.options.Band6;
import app.drawing.options.BidiOptions;
import app.drawing.options.BlendModeValue;
import app.drawing.options.BlockLayout;
import app.drawing.options.BorderCollapseValue;
import app.drawing.options.BorderStyle;
import app.drawing.options.BoxSizingValue;
import app.drawing.options.BoxSizingValue2;
import app.drawing.options.BreakValue;
import app.drawing.options.CharStringRecord;
import app.drawing.options.Code2;
import app.drawing.options.Code3;
import app.drawing.options.CodeValue;
import app.drawing.options.ColorKind;
import app.drawing.options.ColumnFillValue;
import app.drawing.options.CounterSystemValue;
import app.drawing.options.DirectionKind;
import app.drawing.options.DirectionValue;
import app.drawing.options.DirectionValue2;
import app.drawing.options.DisplayValue;
import app.drawing.options.DominantBaselineValue;
import app.drawing.options.DominantBaselineValue2;
import app.drawing.options.EdgeMode;
import app.drawing.options.EnumerationStateException;
import app.drawing.options.FieldAnnotation;
import app.drawing.options.FlexDirectionValue;
import app.drawing.options.FloatValue2;
import app.drawing.options.FontFactory;
import app.drawing.options.FontSetValue;
import app.drawing.options.FontSizeValue;
import app.drawing.options.FontStretchValue;
import app.drawing.options.FontStyleValue;
import app.drawing.options.FontWeightValue;
import app.drawing.options.FontWeightValue2;
import app.drawing.options.Geometry;
import app.drawing.options.GlyphId;
import app.drawing.options.ImageValue;
import app.array2.JavaType;
import app.drawing.options.Kind5;
import app.drawing.options.LengthUnitKind;
import app.drawing.options.Level3;
import app.drawing.options.LineBreak;
import app.drawing.options.LineBreakOption;
import app.drawing.options.LineStackingValue;
import app.drawing.options.LineValue;
import app.drawing.options.ListStylePositionValue;
import app.drawing.options.ListStyleTypeValue;
import app.drawing.options.MarginBoxValue;
import app.array2.MessageFormat;
import app.drawing.options.Mode3;
import app.drawing.options.NameMap;
import app.drawing.options.ObjectFitValue;
import app.array2.ObjectsUtil;
import app.drawing.options.OffsetRecord;
import app.drawing.options.OnceOrAlwaysValue;
import app.drawing.options.OpenClosedValue;
import app.drawing.options.Option16;
import app.drawing.options.Option9;
import app.drawing.options.OptionSetA;
import app.drawing.options.OptionSetB;
import app.drawing.options.OptionSetC;
import app.drawing.options.OptionSetD;
import app.drawing.options.PageBreak;
import app.drawing.options.ParameterOption;
import app.drawing.options.PdfDocument;
import app.drawing.options.PdfFont;
import app.drawing.options.Phase5;
import app.drawing.options.Point2F;
import app.drawing.options.PseudoClassValue;
import app.drawing.options.RelativeLevelValue;
import app.drawing.options.ResizeOption;
import app.drawing.options.ResizeValue;
import app.drawing.options.RowsColumnsValue;
import app.drawing.options.RubyValue;
import css.keywords.ScanValue;
import app.drawing.options.ShadowOption;
import app.drawing.options.ShadowValue;
import css.keywords.ShiftsValue;
import app.drawing.options.SideValue;
import app.drawing.options.Size4;
import app.drawing.options.Size5;
import app.drawing.options.Size6;
import app.drawing.options.Sort3;
import app.drawing.options.Sort4;
import app.drawing.options.Sort6;
import app.drawing.options.Sound;
import app.drawing.options.SpeakAsValue;
import app.drawing.options.SpeakStyleValue;
import app.drawing.options.SpeedValue;
import app.drawing.options.Stage5;
import app.drawing.options.StrengthValue;
import app.arrays.StringResources;
import app.drawing.options.StyleValue;
import app.drawing.options.SystemFontValue;
import app.drawing.options.TableDirectory;
import app.drawing.options.TempoValue;
import app.drawing.options.TextAlignOption;
import app.drawing.options.TextAlignValue;
import app.drawing.options.TextAlignValue2;
import app.drawing.options.TextTransformValue;
import app.drawing.options.Tier2;
import app.drawing.options.Tier3;
import app.drawing.options.TokenPlacementValue;
import app.drawing.options.TransformStyleValue;
import app.drawing.options.ValueOption;
import app.drawing.options.VerticalAlignValue;
import app.drawing.options.VerticalAlignValue2;
import app.drawing.options.VisibilityValue;
import app.drawing.options.VisibilityValue2;
import app.drawing.options.VoiceVolumeOption;
import app.drawing.options.WindowTabValue;
import app.drawing.options.WordBreakOption;
import app.drawing.options.WordBreakValue;
import app.drawing.options.WritingModeValue;
import app.drawing.options.XmlNodes;
import app.layout.model.FillKind;
import app.layout.model.Vendor;
import css.values.CssValue;
import app.arrays.TypeUtil;
import css.encoding.CodePageEncoding;
import tables.SubtableKind;
import tables.SubtableKindAlt;
import app.array2.TypeBase;

import java.util.Hashtable;

public final class FactoryRegistry
{
    /**
     * Holds one mapper per key and stays null until the first buildFactories call, which is the
     * only code that assigns it. Its values are raw KeywordMapper references, so the map carries
     * no link between a key's type and the type its mapper handles. All access goes through the
     * two synchronized methods, which guard it with the class monitor.
     */
    private static Hashtable<TypeBase,KeywordMapper> factories;
    
    /**
     * Gets the mapper in two steps: the class becomes a TypeBase key, then that key is read from
     * the lazily built table. Returns null when no entry exists for the key, since Hashtable.get
     * gives null for an absent key. The generic parameter T is not checked at runtime. The raw
     * value is handed back as KeywordMapper<T>, so the put calls in buildFactories alone decide
     * which mapper a given class receives.
     */
    public static synchronized <T extends CssValue> KeywordMapper<T> getFactory(Class<T> key)
    {
        // Uses the same TypeUtil.typeOf conversion that buildFactories applies to every key. A
        // lookup succeeds only when typeOf gives an equal TypeBase for the class passed here.
        // Hashtable rejects a null key, so a null result at this step would make the following get
        // throw NullPointerException.
        var type = TypeUtil.typeOf(key);
        // Calls buildFactories on every lookup, but only the first call fills the table; later
        // calls return the existing map at once. The class monitor is already held here, and Java
        // monitors are reentrant, so the nested synchronized call does not block itself.
        var result = buildFactories().get(type);
        return result;
    }
    
    // Lazily fills the table that maps each keyword value type to its mapper
    private static synchronized Hashtable<TypeBase,KeywordMapper> buildFactories()
    {
        // A null field is the only signal that the table has not been built. Because the whole
        // method runs under the class monitor, two threads can never both see null and fill the
        // table twice.
        if(factories==null)
        {
            // The field is assigned before any entry is added. If a mapper constructor below
            // throws, the field keeps this partly filled map. Later calls then see a non-null
            // field, skip the block and return only the entries put before the failure.
            factories = new Hashtable<>();
            
            // Each entry pairs the TypeBase of one value class with a single mapper made by a
            // no-argument constructor. That instance is created once and returned to every caller
            // on every thread, so any state a mapper holds is shared. For example,
            // getFactory(FontSizeValue.class) turns the class into its TypeBase, finds this entry
            // and returns the same FontSizeConverter object each time. If typeOf ever gives equal
            // keys for two classes below, the later put replaces the earlier mapper.
            factories.put(TypeUtil.typeOf(FontSizeValue.class), new FontSizeConverter());
            factories.put(TypeUtil.typeOf(PdfFont.class), new SpeakPositionConverter());
            factories.put(TypeUtil.typeOf(BackgroundAttachmentValue.class), new BackgroundAttachment());
            factories.put(TypeUtil.typeOf(Phase5.class), new AlignmentConverter());
            factories.put(TypeUtil.typeOf(NameMap.class), new BorderCollapseConverter());
            factories.put(TypeUtil.typeOf(BorderStyle.class), new BorderStyleMapper());
            factories.put(TypeUtil.typeOf(AcroFont.class), new VerticalPositionHandler());
            factories.put(TypeUtil.typeOf(EnumerationStateException.class), new ClearValue());
            factories.put(TypeUtil.typeOf(DirectionValue.class), new DirectionKeywords());
            factories.put(TypeUtil.typeOf(FontFactory.class), new VisibilityHandler());
            factories.put(TypeUtil.typeOf(JavaType.class), new FloatValue());
            factories.put(TypeUtil.typeOf(Level3.class), new FontStyle());
            factories.put(TypeUtil.typeOf(ListStylePositionValue.class), new ListStylePositionHandler());
            factories.put(TypeUtil.typeOf(PdfDocument.class), new Overflow());
            factories.put(TypeUtil.typeOf(XmlNodes.class), new BreakValues());
            factories.put(TypeUtil.typeOf(Sort4.class), new PositionKeyword());
            factories.put(TypeUtil.typeOf(TextAlignOption.class), new TableLayoutValues());
            factories.put(TypeUtil.typeOf(TextAlignValue2.class), new TextAlignKeywords());
            factories.put(TypeUtil.typeOf(TextTransformValue.class), new AnnotationPredicate());
            factories.put(TypeUtil.typeOf(VisibilityValue2.class), new VisibilityConverter());
            factories.put(TypeUtil.typeOf(LengthUnitKind.class), new LengthUnitHandler());
            factories.put(TypeUtil.typeOf(BlendModeValue.class), new BackgroundRepeatHandler());
            factories.put(TypeUtil.typeOf(OptionSetA.class), new Cursor2());
            factories.put(TypeUtil.typeOf(DisplayValue.class), new DisplayHandler());
            factories.put(TypeUtil.typeOf(StrengthValue.class), new ComparativeSizeKeyword());
            factories.put(TypeUtil.typeOf(FloatValue2.class), new FontVariantConverter());
            factories.put(TypeUtil.typeOf(FontWeightValue.class), new FontWeightKeyword());
            factories.put(TypeUtil.typeOf(SystemFontValue.class), new SystemFontKeyword());
            factories.put(TypeUtil.typeOf(ListStyleTypeValue.class), new ListStyleTypeParser());
            factories.put(TypeUtil.typeOf(LineValue.class), new TextDecorationHandler());
            factories.put(TypeUtil.typeOf(BidiOptions.class), new UnicodeBidiProperty());
            factories.put(TypeUtil.typeOf(AlignValue.class), new VerticalAlignConverter());
            factories.put(TypeUtil.typeOf(Point2F.class), new WhiteSpaceMapper());
            factories.put(TypeUtil.typeOf(FontSetValue.class), new MediaType());
            factories.put(TypeUtil.typeOf(RelativeLevelValue.class), new RelativeLevelConverter());
            factories.put(TypeUtil.typeOf(StringResources.class), new StrengthMapper());
            // Keys are not limited to one package: this one comes from css.encoding, and others
            // come from app.drawing.options, app.layout.model and tables. The table depends only
            // on the TypeBase that typeOf returns, not on where a class is declared.
            factories.put(TypeUtil.typeOf(CodePageEncoding.class), new BlendModeHandler());
            factories.put(TypeUtil.typeOf(OnceOrAlwaysValue.class), new OnceOrAlwaysCodec());
            factories.put(TypeUtil.typeOf(ResizeOption.class), new NumberingKeyword());
            factories.put(TypeUtil.typeOf(CodeValue.class), new CodeKeywords());
            factories.put(TypeUtil.typeOf(SpeakAsValue.class), new SpeakAsHandler());
            factories.put(TypeUtil.typeOf(SpeedValue.class), new Speed());
            factories.put(TypeUtil.typeOf(Band6.class), new VoiceVolumeValue());
            factories.put(TypeUtil.typeOf(Tier3.class), new GenderValues());
            factories.put(TypeUtil.typeOf(Size6.class), new BorderWidthValues());
            // This key class comes from app.layout.model rather than app.drawing.options. It is
            // registered the same way as the rest, and getFactory finds it by its TypeBase alone.
            factories.put(TypeUtil.typeOf(FillKind.class), new Annotation2());
            factories.put(TypeUtil.typeOf(Sound.class), new Font2());
            factories.put(TypeUtil.typeOf(EdgeMode.class), new EdgeModeHandler());
            factories.put(TypeUtil.typeOf(Geometry.class), new FontParseError());
            factories.put(TypeUtil.typeOf(ParameterOption.class), new ParameterAnnotationFilter());
            factories.put(TypeUtil.typeOf(DirectionKind.class), new OverflowKeyword());
            factories.put(TypeUtil.typeOf(Code2.class), new WordWrapProperty());
            factories.put(TypeUtil.typeOf(Band3.class), new AutoManualNoneCodec());
            factories.put(TypeUtil.typeOf(LineBreak.class), new LineBreakMapper());
            factories.put(TypeUtil.typeOf(BlockLayout.class), new TextAlignConverter());
            factories.put(TypeUtil.typeOf(ShadowValue.class), new TextJustifyProperty());
            factories.put(TypeUtil.typeOf(ColorKind.class), new WhiteSpace());
            factories.put(TypeUtil.typeOf(StyleValue.class), new GlyphIdConstants());
            factories.put(TypeUtil.typeOf(GlyphId.class), new WordBreakValues());
            factories.put(TypeUtil.typeOf(WritingModeValue.class), new WritingModeKeywords());
            factories.put(TypeUtil.typeOf(SpeakStyleValue.class), new TextOrientationValues());
            factories.put(TypeUtil.typeOf(Kind5.class), new NumberingProperty());
            factories.put(TypeUtil.typeOf(WordBreakOption.class), new CompressModeHandler());
            factories.put(TypeUtil.typeOf(BoxSizingValue2.class), new BoxSizingKeywords());
            factories.put(TypeUtil.typeOf(BorderCollapseValue.class), new SpaceModeHandler());
            factories.put(TypeUtil.typeOf(Size4.class), new ScrollbarModeConverter());
            factories.put(TypeUtil.typeOf(Mode3.class), new BoxAlignmentParser());
            factories.put(TypeUtil.typeOf(RowsColumnsValue.class), new RowsColumnsKeyword());
            factories.put(TypeUtil.typeOf(DirectionValue2.class), new Direction());
            factories.put(TypeUtil.typeOf(TempoValue.class), new Tempo());
            factories.put(TypeUtil.typeOf(LineBreakOption.class), new MarqueeHandler());
            factories.put(TypeUtil.typeOf(MessageFormat.class), new BitmapImage());
            factories.put(TypeUtil.typeOf(OptionSetB.class), new getGradientStops());
            factories.put(TypeUtil.typeOf(FieldAnnotation.class), new FillMode());
            factories.put(TypeUtil.typeOf(OptionSetD.class), new OptionSetDHandler());
            // Two key classes from the tables package follow, each paired with its own mapper
            // instance. getFactory(SubtableKind.class) and getFactory(SubtableKindAlt.class)
            // therefore return different objects, provided typeOf gives them distinct keys.
            factories.put(TypeUtil.typeOf(SubtableKindAlt.class), new OrientationHandler());
            factories.put(TypeUtil.typeOf(SubtableKind.class), new SubtableKindHandler());
            factories.put(TypeUtil.typeOf(Code3.class), new MarksHandler());
            factories.put(TypeUtil.typeOf(OpenClosedValue.class), new OpenClosed());
            factories.put(TypeUtil.typeOf(VisibilityValue.class), new VisibilityKeyword());
            factories.put(TypeUtil.typeOf(MarginBoxValue.class), new PositionValue());
            factories.put(TypeUtil.typeOf(ValueOption.class), new TransformStyleKeywords());
            factories.put(TypeUtil.typeOf(BoxSizingValue.class), new BoxSizingParser());
            factories.put(TypeUtil.typeOf(ColumnFillValue.class), new FlexDirectionHandler());
            factories.put(TypeUtil.typeOf(Sort3.class), new FlexWrapMapper());
            factories.put(TypeUtil.typeOf(OptionSetC.class), new JustifyContentMapper());
            factories.put(TypeUtil.typeOf(Sort6.class), new JustifyContentCodec());
            factories.put(TypeUtil.typeOf(Size5.class), new XmlNodeBase());
            factories.put(TypeUtil.typeOf(ObjectFitValue.class), new ObjectFitHandler());
            factories.put(TypeUtil.typeOf(BreakValue.class), new SectionPositionProperty());
            factories.put(TypeUtil.typeOf(TextAlignValue.class), new TextAlignKeyword());
            factories.put(TypeUtil.typeOf(AutoStartEndNoneValue.class), new AutoStartEndNoneCodec());
            factories.put(TypeUtil.typeOf(TokenPlacementValue.class), new TokenPlacementKeyword());
            // ShiftsValue is declared in css.keywords, the same package as this registry. It is
            // keyed and looked up exactly like the imported classes, so an entry works the same
            // whichever package its class lives in.
            factories.put(TypeUtil.typeOf(ShiftsValue.class), new ObjectFitConverter());
            factories.put(TypeUtil.typeOf(CharStringRecord.class), new AllOrNoneProperty());
            factories.put(TypeUtil.typeOf(Tier2.class), new ColumnFill());
            factories.put(TypeUtil.typeOf(AlignmentBaselineValue.class), new AlignmentBaselineParser());
            factories.put(TypeUtil.typeOf(LineStackingValue.class), new LineStackingParser());
            factories.put(TypeUtil.typeOf(RubyValue.class), new RubyKeywords());
            factories.put(TypeUtil.typeOf(FontWeightValue2.class), new FontWeightHandler());
            // ScanValue also comes from css.keywords. Its mapper, like every other, is built once
            // during the first fill and shared by every later lookup for this key.
            factories.put(TypeUtil.typeOf(ScanValue.class), new BaselineKeyword());
            factories.put(TypeUtil.typeOf(ImageValue.class), new VerticalAlignHandler());
            factories.put(TypeUtil.typeOf(TransformStyleValue.class), new AlignmentBaselineValues());
            factories.put(TypeUtil.typeOf(PseudoClassValue.class), new Strength());
            factories.put(TypeUtil.typeOf(Stage5.class), new SpeakAsKeyword());
            factories.put(TypeUtil.typeOf(DominantBaselineValue2.class), new DominantBaselineParser());
            factories.put(TypeUtil.typeOf(DominantBaselineValue.class), new AnnotationFilter());
            factories.put(TypeUtil.typeOf(FlexDirectionValue.class), new FontStretchHandler());
            factories.put(TypeUtil.typeOf(FontStretchValue.class), new ShadowKeywords());
            factories.put(TypeUtil.typeOf(Option16.class), new MarginBoxConverter());
            factories.put(TypeUtil.typeOf(FontStyleValue.class), new FontVariantCapsKeyword());
            factories.put(TypeUtil.typeOf(CounterSystemValue.class), new EastAsianVariantHandler());
            factories.put(TypeUtil.typeOf(ShadowOption.class), new LigaturesKeyword());
            factories.put(TypeUtil.typeOf(Option9.class), new FontVariantNumeric());
            factories.put(TypeUtil.typeOf(VerticalAlignValue.class), new VerticalAlignKeyword());
            factories.put(TypeUtil.typeOf(OffsetRecord.class), new OffsetKeywords());
            factories.put(TypeUtil.typeOf(VerticalAlignValue2.class), new VerticalAlignMapper());
            // Vendor, from app.layout.model, is mapped here. A class that has no put line in this
            // block makes getFactory return null, so a caller gets a mapper for a new value type
            // only after an entry for it is added here.
            factories.put(TypeUtil.typeOf(Vendor.class), new CounterSystemKeyword());
            factories.put(TypeUtil.typeOf(WordBreakValue.class), new WordBreakKeywords());
            factories.put(TypeUtil.typeOf(PageBreak.class), new PageBreakMapper());
            factories.put(TypeUtil.typeOf(ObjectsUtil.class), new TextAlignHandler());
            factories.put(TypeUtil.typeOf(TableDirectory.class), new AutoSizeConverter());
            factories.put(TypeUtil.typeOf(SideValue.class), new SideKeyword());
            factories.put(TypeUtil.typeOf(WindowTabValue.class), new WindowTabNoneKeyword());
            factories.put(TypeUtil.typeOf(AutoStartEndNoneOption.class), new CodecOptions());
            factories.put(TypeUtil.typeOf(VoiceVolumeOption.class), new ElementStateValue());
            // This is the last entry of the first-time fill. Entries go in one after another under
            // the lock, so by the time the method returns a caller sees either no table or every
            // entry that was put, except after a constructor failure.
            factories.put(TypeUtil.typeOf(ResizeValue.class), new ResizeKeyword());
        }
        
        // Returns the live shared map itself, not a copy. Code that changes the returned table
        // changes what every later getFactory call sees, for all threads.
        return factories;
    }
}
