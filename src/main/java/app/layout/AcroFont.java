/*
 * Wraps either a font table source or a FontModel and tracks hidden and locked flags for it. Once
 * initFrom has run on an embedded model, the setters forward to the model and read both flags back
 * from it. Otherwise the flags are stored as given. Every AcroFont builds a FormFieldNotifier in
 * its field initializer, and that notifier installs a FormFieldChangeDispatcher as the listener.
 * Flag changes are then forwarded to each item in that list.
 */
package app.layout;

import app.arrays.EmptyValue;
import app.arrays.TypedConverter;
import app.codec.number.CosDocument;
import app.collect.ItemList;
import app.font.model.FontModel;
import font.table.FontProgram2;
import font.table.MetricFont;
import font.table.TableSource3;
import java.util.Iterator;

public final class AcroFont implements Cloneable {
  private boolean locked;
  private boolean hidden;
  private boolean initialized;
  private FontModel fieldDict;
  TypedConverter listener;
  private ItemList<TypedConverter> listenerChain =
      new FormFieldNotifier(this);
  private TableSource3 annotation;
  private String fieldName;
  private boolean linked;
  private String valueOptions;

  /**
   * initialized stays false here, so setHidden and setLocked only store values. Non-MetricFont
   * sources start hidden and locked, and setHidden notifies the listener.
   */
  public AcroFont(TableSource3 tableSource3) {
    this.annotation = tableSource3;
    this.fieldName = tableSource3.getFamilyName();
    linked = true;
    if (!(tableSource3 instanceof MetricFont)) {
      setHidden(true);
      setLocked(true);
    }
  }

  AcroFont(CosDocument cosDocument, FontModel font) {
    initFrom(cosDocument, font);
  }

  /**
   * Object.clone gives a shallow copy, so the copy shares fieldDict, listener and listenerChain.
   */
  private Object copySelf() {
    try {
      return clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  public final FontModel getFieldDict() {
    return fieldDict;
  }

  public final String getFieldName() {
    return fieldName;
  }

  public final void setFieldName(String value) {
    this.fieldName = value;
  }

  /**
   * The wrapped source comes first, then the model's font descriptor, otherwise null.
   */
  public final TableSource3 getAnnotation() {
    if (annotation != null) {
      return annotation;
    }
    if ((fieldDict != null) && (fieldDict.getFontDescriptor() != null)) {
      return fieldDict.getFontDescriptor();
    }
    return null;
  }

  public final boolean isHidden() {
    return hidden;
  }

  /**
   * For a linked, initialized font the argument only sets embedding on the model. The stored flag
   * then comes from hasToUnicode. Listeners are notified in every case.
   */
  public final void setHidden(boolean hide) {
    if (initialized && linked) {
      fieldDict.setEmbedded(hide);
      hide = fieldDict.hasToUnicode();
    }
    this.hidden = hide;
    TypedConverter changeListener = listener;
    if (changeListener != null) {
      changeListener.handle(this, EmptyValue.EMPTY);
    }
  }

  public final boolean isLocked() {
    if (initialized && linked) {
      return fieldDict.isSubsetted();
    }
    return locked;
  }

  final AcroFont copy() {
    return (AcroFont) copySelf();
  }

  /**
   * Linked: closes or loads the model, resyncs both flags from it and notifies. Otherwise it only
   * stores the value, with no notification.
   */
  public final void setLocked(boolean lock) {
    if (initialized && linked) {
      if (lock) {
        fieldDict.close();
      } else {
        fieldDict.load();
      }
      this.locked = fieldDict.isSubsetted();
      this.hidden = fieldDict.hasToUnicode();
      TypedConverter changeListener = listener;
      if (changeListener != null) {
        changeListener.handle(this, EmptyValue.EMPTY);
      }
    } else {
      this.locked = lock;
    }
  }

  /**
   * Flags reset first and initialized is set last, so setters called meanwhile do not forward.
   * hidden is read only when the model has resources.
   */
  final void initFrom(CosDocument cosDocument, FontModel font) {
    hidden = false;
    linked = false;
    initialized = false;
    locked = false;
    this.fieldDict = font;
    if (font.getResources() != null) {
      hidden = font.hasToUnicode();
    }
    fieldName = font.getFontName();
    // With no name, a symbolic font with a font box takes the box's family name, otherwise the
    // metrics' family name.
    if ((fieldName == null || fieldName.equals("")) && font.getFontMetrics() != null) {
      fieldName = (font.isSymbolic() && font.getFontBox() != null ? font.getFontBox()
          : font.getFontMetrics()).getFamilyName();
    }
    // locked is assigned inside the condition. When true, splitSubsetName writes the split name
    // back through one-element arrays, and valueOptions ends as the subset tag.
    if ((locked = font.isSubsetted())) {
      String[] fontNames = {fieldName};
      String[] fontTypes = {valueOptions};
      FontProgram2.splitSubsetName(fieldName, fontNames, fontTypes);
      fieldName = fontNames[0];
      valueOptions = fontTypes[0];
      valueOptions = font.getSubsetTag();
    }
    linked = font.hasToUnicode();
    initialized = true;
  }
}

/**
 * Constructing this list also sets the font's listener to a dispatcher over this list.
 */
final class FormFieldNotifier extends ItemList<TypedConverter> {
  private AcroFont font;

  FormFieldNotifier(AcroFont acroFont) {
    this.font = acroFont;
    acroFont.listener = new FormFieldChangeDispatcher(this);
  }
}

/**
 * Keeps only the owner list, reading its items at each notification, so listeners added later are
 * reached.
 */
final class FormFieldChangeDispatcher extends TypedConverter {
  private FormFieldNotifier owner;

  FormFieldChangeDispatcher(FormFieldNotifier formFieldNotifier) {
    this.owner = formFieldNotifier;
  }

  // Forwards each change to every listener held by the owner list.
  @Override
  public final void handle(Object source, EmptyValue value) {
    for (Iterator iterator = owner.items.iterator(); iterator.hasNext(); ) {
      TypedConverter child = (TypedConverter) iterator.next();
      child.handle(source, value);
    }
  }
}
