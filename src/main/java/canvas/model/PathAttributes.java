/*
 * Holds the attributes of one path: six string fields read and written through plain getters and
 * setters, plus three DateTime objects. The DateTime objects are built once in the constructor and
 * never reassigned. getPoints and getStrokes return those same objects, not new ones. applyPoints
 * hands the held points object to a caller's source instead of swapping the field, so any
 * reference taken earlier from getPoints still points at the object source acts on.
 */
package canvas.model;

import app.array2.DateTime;

public class PathAttributes {

  private String title;
  private String fontFamily;
  private String fill;
  private String stroke;
  private String label;
  private String caption;
  private DateTime segments;
  private DateTime points;
  private DateTime strokes;

  /**
   * Each DateTime is created here, so the getters never return null on a new instance; the string
   * fields stay null until their setters run.
   */
  public PathAttributes() {
    segments = DateTime.createDefault();
    points = DateTime.createDefault();
    strokes = DateTime.createDefault();
  }

  public DateTime getPoints() {
    return points;
  }

  public String getFontFamily() {
    return fontFamily;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setFontFamily(String fontFamily) {
    this.fontFamily = fontFamily;
  }

  public String getCaption() {
    return caption;
  }

  public String getFill() {
    return fill;
  }

  public DateTime getStrokes() {
    return strokes;
  }

  public String getLabel() {
    return label;
  }

  public void setCaption(String caption) {
    this.caption = caption;
  }

  public String getStroke() {
    return stroke;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setFill(String fill) {
    this.fill = fill;
  }

  public void setStroke(String stroke) {
    this.stroke = stroke;
  }

  /**
   * The points field is not reassigned here; source.copyTo receives the existing object.
   */
  public void applyPoints(DateTime source) {
    source.copyTo(points);
  }

  public String getTitle() {
    return title;
  }
}
