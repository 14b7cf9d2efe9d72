/*
 * Base for ICC tag type parsers, with a factory that maps a type signature to a parser instance
 * that has not read anything yet. Seven signatures yield a concrete subclass, and the caller must
 * then call read on it. Other signatures from a known list raise NotSupportedException naming the
 * type, and any other signature raises NotSupportedException with a generic message. Subclasses
 * store the signature they read in the protected field and check it themselves, as CurveType does.
 */
package color.icc;

import app.array2.StringUtils2;
import psd.error.NotSupportedException;

abstract class TagType {
   /**
    * Set by each subclass's read from the stream; CurveType compares it against the curv value.
    */
   protected int signature;
   
   // Signatures are four ASCII characters packed into an int, e.g. 'curv'.
   public static TagType forSignature(int typeSignature) {
      // The returned parser holds no data until read is called on it.
      TagType result;
      switch(typeSignature) {
         case 0x58595a20:
            result = new XyzTagParser();
            break;
         case 0x63757276:
            result = new CurveType();
            break;
         case 0x6d414220:
            result = new LutAToBTag();
            break;
         case 0x6d424120:
            result = new LutBToATag();
            break;
         case 0x6d667431:
            result = new Lut8Tag();
            break;
         case 0x6d667432:
            result = new Lut16Tag();
            break;
         case 0x70617261:
            result = new ParametricCurve();
            break;
         // Unsupported signatures never return a parser; each inner branch only picks a name for
         // the exception message.
         default:
            String typeName;
            switch(typeSignature) {
               case 0x58595a20:
                  typeName = "XyzType (XyzArrayType)";
                  break;
               // Types named here are recognized but have no parser, and their names appear only
               // in the error text.
               case 0x62666420:
                  typeName = "UcrBgType";
                  break;
               case 0x6368726d:
                  typeName = "ChromaticityType";
                  break;
               case 0x636c726f:
                  typeName = "ColorantOrderType";
                  break;
               case 0x636c7274:
                  typeName = "ColorantTableType";
                  break;
               case 0x63726469:
                  typeName = "CrdInfoType";
                  break;
               case 0x63757276:
                  typeName = "CurveType";
                  break;
               case 0x64617461:
                  typeName = "DataType";
                  break;
               case 0x64657363:
                  typeName = "TextDescriptionType";
                  break;
               case 0x64657673:
                  typeName = "DeviceSettingsType";
                  break;
               case 0x64696374:
                  typeName = "DictType";
                  break;
               case 0x6474696d:
                  typeName = "DateTimeType";
                  break;
               case 0x6d414220:
                  typeName = "LutAtoBType";
                  break;
               case 0x6d424120:
                  typeName = "LutBtoAType";
                  break;
               case 0x6d656173:
                  typeName = "MeasurementType";
                  break;
               case 0x6d667431:
                  typeName = "Lut8Type";
                  break;
               case 0x6d667432:
                  typeName = "Lut16Type";
                  break;
               case 0x6d6c7563:
                  typeName = "MultiLocalizedUnicodeType";
                  break;
               case 0x6d706574:
                  typeName = "MultiProcessElementType";
                  break;
               case 0x6e636c32:
                  typeName = "NamedColor2Type";
                  break;
               case 0x70617261:
                  typeName = "ParametricCurveType";
                  break;
               case 0x70736571:
                  typeName = "ProfileSequenceDescType";
                  break;
               case 0x70736964:
                  typeName = "ProfileSequceIdType";
                  break;
               case 0x72637332:
                  typeName = "ResponseCurveSet16Type";
                  break;
               case 0x7363726e:
                  typeName = "ScreeningType";
                  break;
               case 0x73663332:
                  typeName = "S15Fixed16ArrayType";
                  break;
               case 0x73696720:
                  typeName = "SignatureType";
                  break;
               case 0x74657874:
                  typeName = "TextType";
                  break;
               case 0x75663332:
                  typeName = "U16Fixed16ArrayType";
                  break;
               case 0x75693038:
                  typeName = "UInt8ArrayType";
                  break;
               case 0x75693136:
                  typeName = "UInt16ArrayType";
                  break;
               case 0x75693332:
                  typeName = "UInt32ArrayType";
                  break;
               case 0x75693634:
                  typeName = "UInt64ArrayType";
                  break;
               case 0x76696577:
                  typeName = "ViewingConditionsType";
                  break;
               // A signature missing from both switches gets a generic message instead of a type
               // name.
               default:
                  throw new NotSupportedException("Invalid TagTypeSignature");
            }
            String message = StringUtils2.formatInvariant("Tag type {0} is not supported", typeName);
            throw new NotSupportedException(message);
      }
      return result;
   }
   
   /**
    * Implementations read from the stream's current position; CurveType reads its signature, a
    * reserved word, a count, and then that many uint16 entries.
    */
   public abstract void read(BinaryReader stream);
}
