/*
 * Base of the parsed ICC tag types and the factory that builds them from a type signature. create
 * returns an empty instance for seven supported signatures; the caller then positions a reader and
 * calls read to fill it, as IccProfile.getTag does. Any other signature ends in an
 * UnsupportedMethodException, whose message names the type when the signature is recognized.
 */
package lib.imaging.internal.core.icc;

import app.arrays.StringHelper;
import app.arrays.UnsupportedMethodException;

public abstract class TagType {
   /**
    * Holds the type signature read from the tag data. The checks in Lut8Type and LutAtoBType
    * compare this field against their expected value.
    */
   protected int signature;

   public static TagType create(int signature) {
      String message;
      // Each call returns a new instance. The argument is the type signature stored inside the tag
      // data, not the tag signature that IccProfile uses to find the slot.
      switch(signature) {
      case 1482250784:
         return new XyzTag();
      case 1668641398:
         return new TableCurve();
      case 1832993312:
         return new LutAtoBType();
      case 1833058592:
         return new LutType();
      case 1835430961:
         return new Lut8Type();
      case 1835430962:
         return new Lut16Tag();
      case 1885434465:
         return new ParametricCurveType();
      default:
         // Here unsupported signatures are only named for the error message: the inner switch
         // picks a readable type name, and the formatted text reads, for example, Tag type
         // TextType is not supported.
         switch(signature) {
         case 1482250784:
            message = "XyzType (XyzArrayType)";
            break;
         case 1650877472:
            message = "UcrBgType";
            break;
         case 1667789421:
            message = "ChromaticityType";
            break;
         case 1668051567:
            message = "ColorantOrderType";
            break;
         case 1668051572:
            message = "ColorantTableType";
            break;
         case 1668441193:
            message = "CrdInfoType";
            break;
         case 1668641398:
            message = "CurveType";
            break;
         case 1684108385:
            message = "DataType";
            break;
         case 1684370275:
            message = "TextDescriptionType";
            break;
         case 1684371059:
            message = "DeviceSettingsType";
            break;
         case 1684628340:
            message = "DictType";
            break;
         case 1685350765:
            message = "DateTimeType";
            break;
         case 1832993312:
            message = "LutAtoBType";
            break;
         case 1833058592:
            message = "LutBtoAType";
            break;
         case 1835360627:
            message = "MeasurementType";
            break;
         case 1835430961:
            message = "Lut8Type";
            break;
         case 1835430962:
            message = "Lut16Type";
            break;
         case 1835824483:
            message = "MultiLocalizedUnicodeType";
            break;
         case 1836082548:
            message = "MultiProcessElementType";
            break;
         case 1852009522:
            message = "NamedColor2Type";
            break;
         case 1885434465:
            message = "ParametricCurveType";
            break;
         case 1886610801:
            message = "ProfileSequenceDescType";
            break;
         case 1886611812:
            message = "ProfileSequceIdType";
            break;
         case 1919120178:
            message = "ResponseCurveSet16Type";
            break;
         case 1935897198:
            message = "ScreeningType";
            break;
         case 1936077618:
            message = "S15Fixed16ArrayType";
            break;
         case 1936287520:
            message = "SignatureType";
            break;
         case 1952807028:
            message = "TextType";
            break;
         case 1969632050:
            message = "U16Fixed16ArrayType";
            break;
         case 1969827896:
            message = "UInt8ArrayType";
            break;
         case 1969828150:
            message = "UInt16ArrayType";
            break;
         case 1969828658:
            message = "UInt32ArrayType";
            break;
         case 1969829428:
            message = "UInt64ArrayType";
            break;
         case 1986618743:
            message = "ViewingConditionsType";
            break;
         // An unrecognized signature throws at once with a fixed message and skips the formatting
         // below.
         default:
            message = "Invalid TagTypeSignature";
            throw new UnsupportedMethodException(message);
         }

         Object[] args = new Object[]{message};
         message = StringHelper.formatMessage("Tag type {0} is not supported", args);
         throw new UnsupportedMethodException(message);
      }
   }

   /**
    * Implementations read from the reader's current position, which IccProfile.getTag sets to the
    * start of the tag, type signature included.
    */
   public abstract void read(IccReader reader);
}
