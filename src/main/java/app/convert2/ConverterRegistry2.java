/*
 * Keeps one static table that maps element types to the handler types built for them, and uses it
 * to pick a handler for a given element. The table is filled once, in the static initialiser, so
 * every entry is present before getConverter can run. getConverter takes the element's type from
 * ObjectUtil.classOf, finds its handler type in the table, passes that to
 * ReflectInvoker.invokeVarargs and casts the result to SectionHandler. The table is a public
 * static field, so any code that adds to it changes what getConverter returns for every caller.
 */
package app.convert2;

import app.dicom.element.NullSequenceReader;
import app.dicom.element.CurveDataReader;
import app.dicom.element.ListRecordHandler;
import app.dicom.element.PairListRecordHandler;
import app.dicom.element.PathOp;
import app.dicom.element.TextOp;
import app.dicom.element.StyleOp;
import app.dicom.element.PolyOp;
import app.dicom.element.TableSectionHandler;
import app.dicom.element.SectionHandler;
import app.dicom.element.ShortArrayReader;
import app.dicom.element.PointAppender;
import app.dicom.element.ShapeParamsReader;
import app.dicom.element.NoOpReader;
import app.dicom.element.VersionSetter;
import app.dicom.element.ArrayPairReader;
import app.dicom.element.RectReader;
import app.dicom.element.ObjectRecordHandler;
import app.dicom.element.DoubleQuadSetter;
import app.dicom.element.BitmapSectionHandler;
import app.dicom.element.RichTextParser;
import app.dicom.element.StringElementReader;
import app.dicom.element.ChildInserter;
import app.dicom.element.RectangleRecordHandler;
import app.dicom.element.RecordSectionHandler;
import app.dicom.element.ClipOp;
import app.dicom.element.RectOp;
import app.arrays.TypeUtil;
import app.array2.JavaType;
import app.array2.ObjectUtil;
import app.array2.ReflectInvoker;
import app.format.section.Section;
import app.collections2.HashDictionary;
import BelmeVia.ILil.BelmeVia.Ilii.image.Blob;
import BelmeVia.ILil.BelmeVia.Ilii.image.Motion;
import BelmeVia.ILil.BelmeVia.Ilii.image.Branch;
import BelmeVia.ILil.BelmeVia.Ilii.image.Handle;
import BelmeVia.ILil.BelmeVia.Ilii.image.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Path;
import BelmeVia.ILil.BelmeVia.Ilii.image.IndexedBlock;
import BelmeVia.ILil.BelmeVia.Ilii.image.ByteBlock;
import BelmeVia.ILil.BelmeVia.Ilii.image.Record;
import BelmeVia.ILil.BelmeVia.Ilii.image.ByteHolder;
import BelmeVia.ILil.BelmeVia.Ilii.image.Bitmap2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Label;
import BelmeVia.ILil.BelmeVia.Ilii.image.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.image.RectStub;
import BelmeVia.ILil.BelmeVia.Ilii.image.Item;
import BelmeVia.ILil.BelmeVia.Ilii.image.Grid;
import BelmeVia.ILil.BelmeVia.Ilii.image.Bounds;
import BelmeVia.ILil.BelmeVia.Ilii.image.Mesh;
import BelmeVia.ILil.BelmeVia.Ilii.image.Group2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Transform;
import BelmeVia.ILil.BelmeVia.Ilii.image.Text;
import BelmeVia.ILil.BelmeVia.Ilii.image.Counter;
import BelmeVia.ILil.BelmeVia.Ilii.image.Group;
import BelmeVia.ILil.BelmeVia.Ilii.image.Frame2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Frame;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;

/**
 * Holds only static members: the shared table and the lookup method that reads it.
 */
public final class ConverterRegistry2 {
  // element type -> handler type
  public static final HashDictionary<JavaType, JavaType> converters = new HashDictionary<>();

  static {
    // Each entry pairs one element type with one handler type. getConverter reaches the handler
    // type only through its key, so a handler whose element type is missing here is never
    // selected.
    converters.add(TypeUtil.getType(RectStub.class), TypeUtil.getType(VersionSetter.class));
    converters.add(TypeUtil.getType(Point2.class), TypeUtil.getType(RectReader.class));
    converters.add(TypeUtil.getType(Item.class), TypeUtil.getType(ObjectRecordHandler.class));
    converters.add(TypeUtil.getType(Record.class), TypeUtil.getType(TextOp.class));
    converters.add(TypeUtil.getType(Label.class), TypeUtil.getType(TableSectionHandler.class));
    converters.add(TypeUtil.getType(Handle.class), TypeUtil.getType(NullSequenceReader.class));
    converters.add(TypeUtil.getType(Rect2.class), TypeUtil.getType(DoubleQuadSetter.class));
    converters.add(TypeUtil.getType(Grid.class), TypeUtil.getType(PathOp.class));
    converters.add(TypeUtil.getType(IndexedBlock.class), TypeUtil.getType(PolyOp.class));
    converters.add(TypeUtil.getType(Path.class), TypeUtil.getType(CurveDataReader.class));
    converters.add(TypeUtil.getType(Motion.class), TypeUtil.getType(StyleOp.class));
    converters.add(TypeUtil.getType(Bounds.class), TypeUtil.getType(ShapeParamsReader.class));
    converters.add(TypeUtil.getType(ByteBlock.class), TypeUtil.getType(ShortArrayReader.class));
    converters.add(TypeUtil.getType(Mesh.class), TypeUtil.getType(ListRecordHandler.class));
    converters.add(TypeUtil.getType(ByteHolder.class), TypeUtil.getType(PairListRecordHandler.class));
    converters.add(TypeUtil.getType(Bitmap2.class), TypeUtil.getType(BitmapSectionHandler.class));
    converters.add(TypeUtil.getType(Section.class), TypeUtil.getType(ArrayPairReader.class));
    converters.add(TypeUtil.getType(Group2.class), TypeUtil.getType(RichTextParser.class));
    converters.add(TypeUtil.getType(Transform.class), TypeUtil.getType(PointAppender.class));
    converters.add(TypeUtil.getType(Branch.class), TypeUtil.getType(NoOpReader.class));
    converters.add(TypeUtil.getType(Text.class), TypeUtil.getType(StringElementReader.class));
    converters.add(TypeUtil.getType(Counter.class), TypeUtil.getType(ChildInserter.class));
    converters.add(TypeUtil.getType(Group.class), TypeUtil.getType(RectangleRecordHandler.class));
    converters.add(TypeUtil.getType(Frame2.class), TypeUtil.getType(RecordSectionHandler.class));
    converters.add(TypeUtil.getType(Blob.class), TypeUtil.getType(ClipOp.class));
    converters.add(TypeUtil.getType(Frame.class), TypeUtil.getType(RectOp.class));
  }

  // Looks up the handler type registered for the element's type and invokes it; null if none is registered.
  public static SectionHandler getConverter(final Element2 element) {
    // The key is whatever ObjectUtil.classOf gives for the element. An element whose type has no
    // entry falls to the null branch, even if it is related to a type that does.
    if (converters.containsKey(ObjectUtil.classOf(element))) {
      // Every handler type in the table must give a SectionHandler from invokeVarargs, or this
      // cast throws ClassCastException at lookup time.
      return (SectionHandler) ReflectInvoker.invokeVarargs(converters.get(ObjectUtil.classOf(element)));
    } else {
      return null;
    }
  }
}
