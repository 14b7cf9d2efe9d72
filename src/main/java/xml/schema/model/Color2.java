/*
 * Schema node that carries a target namespace, an annotation and attributes; the attributes are
 * held either as a pending list or as an array.
 */
package xml.schema.model;

import app.arrays.SystemArray;
import app.collect.Types;

public class Color2 extends XmlNode{

  public String getTargetNamespace(){
    return targetNamespace;
  }

  public void setAttributes(XmpQualifier[] value) {
		this.attributeArray = value;
		// Clearing the list makes the given array the one that getAttributes2 returns.
		this.attributeList = null;
	}

  // turns the pending attribute list into the array once
  public XmpQualifier[] getAttributes2() {
		// A pending list is converted to an XmpQualifier array on the first call and then dropped,
		// so later calls return that same array.
		if (this.attributeList != null) {
			this.attributeArray = (XmpQualifier[]) SystemArray.getRawArray(this.attributeList.
																			  toArrayOf(Types.
					classType(XmpQualifier.class)));
			this.attributeList = null;
		}
		return this.attributeArray;
	}

  public Rect2 getAnnotation() {
		return this.annotation;
	}	

  public void setAnnotation(Rect2 value) {
		this.annotation = value;
	}

  public void setTargetNamespace(String value){
    targetNamespace = value;
  }

  public String getId() {
    return id;
  }

  public void setId(String value) {
    id = value;
  }

  /** The line of the source document, as the schema readers name it. */
  public void setLineNumber(int value) {
    setLine(value);
  }

  public void setLinePosition(int value) {
    setColumn(value);
  }

  private String targetNamespace;
  private String id;
  /** Attributes the reader collects before they are turned into attributeArray. */
  public BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList attributeList;
  private XmpQualifier[] attributeArray;
  private Rect2 annotation;
}
