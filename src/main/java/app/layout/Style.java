/*
 * Holds a label's text style properties, either on their own or bound to a PathSegment, and
 * converts colors between Color/ArgbColor and the pdf function types. The short bitmask in flags
 * records which properties were set explicitly, and bindSegment and copyFrom use it to decide what
 * to push or copy. While mode is 0, setters only store values. After bindSegment sets mode to 1,
 * each setter first calls label.commitPending() and then writes to the segment, and several
 * getters read back from the segment's TextStyle.
 */
package app.layout;

import app.font.model.FontModel;
import app.font.model.FontRepository;
import pdf.function.FourInputFunction;
import pdf.function.FunctionBase;
import pdf.function.SingleInputFunction;
import pdf.function.ThreeValueFunction;
import app.collect.ItemList;
import app.arrays.EmptyValue;
import app.arrays.TypedConverter;
import app.collections.generic.HashTable;
import app.graphics.bitmap.ArgbColor;
import app.paths.layout.PathSegment;
import app.paths.layout.TextStyle;
import app.paths.layout.ContentProcessor;

public class Style {
	/**
	 * Registers itself as the label's viewport first. When label.state is 1 it binds to the
	 * label's layer, then reloads font size, font, dash length, dash pattern and alpha from the
	 * bound TextStyle. Any other state leaves the style unbound.
	 */
	Style(EditableLabel label) {
		this.label = label;
		label.setViewport(this);
		if (label.state == 1) {
			bindSegment(label.getLayer());
			fontSize = textStyle.getSpacing();
			markFontSize(true);
			if (textStyle.getPaint() != null) {
				// A new AcroFont is built only when the TextStyle has a paint; otherwise the font
				// chosen during bindSegment stays.
				font = new AcroFont(segment.getStyle(),
						textStyle.getPaint());
				markFont(true);
			}
			dashLength = textStyle.getWidth();
			markDashLength(true);
			dashPattern = new AffineTransform2D(textStyle.getBaseTransform()
					.toArray());
			markTransform(true);
			alpha = textStyle.getOpacity();
			markAlpha(true);
		} else {
			mode = 0;
		}
	}

	/**
	 * Creates an unbound style where only field defaults apply and no flag bits are set.
	 */
	public Style() {
		mode = 0;
	}

	/**
	 * Masks each channel to 0..255, scales it to 0..1 and clamps it; for example a red of 128
	 * becomes 128 / 255 ≈ 0.502.
	 */
	static ThreeValueFunction toRgbFunction(app.render.color.Color2 color) {
		return new ThreeValueFunction(clampUnit((color.getRed() & 0xFF) / 255.0),
				clampUnit((color.getGreen() & 0xFF) / 255.0),
				clampUnit((color.getBlue() & 0xFF) / 255.0));
	}

	/**
	 * Same conversion as the Color overload, applied to an ArgbColor; only red, green and blue are
	 * read.
	 */
	static ThreeValueFunction toRgbFunction(ArgbColor color) {
		return new ThreeValueFunction(clampUnit((color.getRed() & 0xFF) / 255.0),
				clampUnit((color.getGreen() & 0xFF) / 255.0),
				clampUnit((color.getBlue() & 0xFF) / 255.0));
	}

	/**
	 * Picks the function by the value of Color.defaultRenderer().getAlpha(). A value of 1 gives a
	 * single gray coefficient, 3 an RGB triple and 4 a four-value function. Any other value yields
	 * a three-value function of zeros.
	 */
	static FunctionBase toFunction(app.render.color.Color2 color) {
		FunctionBase result = null;
		if (app.render.color.Color2.defaultRenderer().getVersion() == 1) {
			// DeviceGray
			Color2 gray = Color2.gray(color.toFloatArray(new float[1])[0] / 255);
			result = new SingleInputFunction(gray.toGray().getComponents()[0]);
		} else {
			if (app.render.color.Color2.defaultRenderer().getVersion() == 3) {
				Color2 rgb = Color2.rgb(color.getRed() / 255f, color.getGreen()
						/ 255f, color.getBlue() / 255f).toRgb();
				result = new ThreeValueFunction(rgb.getComponents()[0],
						rgb.getComponents()[1], rgb.getComponents()[2]);
			} else {
				if (app.render.color.Color2.defaultRenderer().getVersion() == 4) {
					// DeviceCMYK
					float[] cmyk = color.toFloatArray(new float[4]);
					Color2 cmykColor = Color2.ofCmyk(
							cmyk[0] / 255f,
							cmyk[1] / 255f,
							cmyk[2] / 255f,
							cmyk[3] / 255f)
							.invert();
					result = new FourInputFunction(cmykColor.getComponents()[0],
							cmykColor.getComponents()[1],
							cmykColor.getComponents()[2],
							cmykColor.getComponents()[3]);
				} else {
					result = new ThreeValueFunction(0.0, 0.0, 0.0);
				}
			}
		}
		return result;
	}

	/**
	 * Limits an int to 0..255; for example -4 becomes 0 and 300 becomes 255.
	 */
	private static int clampByte(int value) {
		return value < 0 ? 0 : (value > 255 ? 255 : value);
	}

	/**
	 * Limits a double to 0.0..1.0, so out-of-range coefficients never produce a channel outside
	 * the valid range.
	 */
	private static double clampUnit(double value) {
		return value < 0.0 ? 0.0 : (value > 1.0 ? 1.0 : value);
	}

	/**
	 * Reverses toFunction. The function's concrete type selects three-, four- or one-coefficient
	 * handling, and any other type, including null, maps to Color.BLACK.
	 */
	private static app.render.color.Color2 toColor(FunctionBase function) {
		app.render.color.Color2 result = null;
		if (function instanceof ThreeValueFunction) {
			ThreeValueFunction three = (ThreeValueFunction) function;
			// Each coefficient is scaled by 255, truncated toward zero and clamped; 0.5 gives 127
			// and 1.2 gives 255.
			result = new app.render.color.Color2(
					clampByte((int) (255 * three.getCoefficients()[0])),
					clampByte((int) (255 * three.getCoefficients()[1])),
					clampByte((int) (255 * three.getCoefficients()[2])));
		} else {
			if (function instanceof FourInputFunction) {
				FourInputFunction four = (FourInputFunction) function;
				result = new app.render.color.Color2(0);
				double c = four.getCoefficients()[0];
				double m = four.getCoefficients()[1];
				double y = four.getCoefficients()[2];
				double k = four.getCoefficients()[3];
				double c2 = 1.0 - c;
				double m2 = 1.0 - m;
				double y2 = 1.0 - y;
				double k2 = 1.0 - k;

				// Products of components and their complements weight the RGB corner colors
				double c2m2 = c2 * m2;
				double c2m2y2 = c2m2 * y2;
				double c2m2y2k2 = c2m2y2 * k2;
				double c2m2y2k = c2m2y2 * k;
				double c2m2y = c2m2 * y;
				double c2m2yk2 = c2m2y * k2;
				double c2m2yk = c2m2y * k;
				double c2m = c2 * m;
				double c2my2 = c2m * y2;
				double c2my2k2 = c2my2 * k2;
				double c2my = c2m * y;
				double c2myk2 = c2my * k2;
				double cm2 = m2 * c;
				double cm2y2 = cm2 * y2;
				double cm2y2k2 = cm2y2 * k2;
				double cm2y2k = cm2y2 * k;
				double cm2y = cm2 * y;
				double cm2yk2 = cm2y * k2;
				double cm = c * m;
				double cmy2 = y2 * cm;
				double cmy2k2 = cmy2 * k2;
				double cmyk2 = cm * y * k2;
				// Worked case: with c, m, y and k all 0, only c2m2y2k2 is 1 and every other
				// product is 0, so red, green and blue each become 255. With only k at 1, just the
				// c2m2y2k terms survive, and red is 0.1373 * 255 truncated to 35.
				int red = clampByte((int) ((c2m2y2k2 + 0.1373 * c2m2y2k + c2m2yk2
						+ c2m2yk * 0.1098 + 0.9255 * c2my2k2 + c2my2 * k * 0.1412
						+ 0.9294 * c2myk2 + c2my * k * 0.1333 + 0.1804 * cmy2k2
						+ 0.2118 * cmyk2) * 255.0));
				int green = clampByte((int) ((c2m2y2k2 + 0.1216 * c2m2y2k
						+ c2m2yk2 * 0.949 + c2m2yk * 0.102 + 0.1098 * c2myk2
						+ 0.6784 * cm2y2k2 + 0.0588 * cm2y2k + 0.651 * cm2yk2
						+ cm2y * k * 0.0745 + 0.1922 * cmy2k2 + 0.2119 * cmyk2) * 255.0));
				int blue = clampByte((int) ((c2m2y2k2 + c2m2y2k * 0.1255
						+ c2my2k2 * 0.549 + c2myk2 * 0.1412 + cm2y2k2 * 0.9373
						+ cm2y2k * 0.1412 + cm2yk2 * 0.3137 + cmy2k2 * 0.5725
						+ cmy2 * k * 0.0078 + cmyk2 * 0.2235) * 255.0));
				result = new app.render.color.Color2(red, green, blue);
			} else {
				if (function instanceof SingleInputFunction) {
					SingleInputFunction monochrome = (SingleInputFunction) function;
					// All three channels take the single coefficient, so 0.25 gives (63, 63, 63).
					result = new app.render.color.Color2(
							clampByte((int) (255 * monochrome.getCoefficients()[0])),
							clampByte((int) (255 * monochrome.getCoefficients()[0])),
							clampByte((int) (255 * monochrome.getCoefficients()[0])));// gray
				} else {
					result = app.render.color.Color2.BLACK;
				}
			}
		}
		return result;
	}

	// Re-applies stroke and visibility to the segment
	private void applyPendingStyle() {
		// Only flagged properties are re-sent. A stroke with zero alpha has its flag cleared in
		// setStroke, so it is not re-applied here.
		if (hasStroke())
			setStroke(stroke);
		if (hasVisible())
			setVisible(visible);
	}

	/**
	 * Only stores the value and sets its flag; nothing is pushed to a bound segment.
	 */
	public void setOpacity(float f) {
		markOpacity(true);
		opacity = f;
	}

	public float getFontSize() {
		return fontSize;
	}

	/**
	 * Each has* method tests one bit of flags: 1 stroke, 2 visible, 4 font size, 8 opacity, 16
	 * font, 32 fill color, 64 dash length, 128 dash pattern, 256 alpha, 512 zIndex, 1024 stroke
	 * width, 2048 line cap, 4096 alphaPresent.
	 */
	final boolean hasLineCap() {
		return (flags & 2048) != 0;
	}

	final boolean hasTransform() {
		return (flags & 128) != 0;
	}

	/**
	 * Copies by one of three rules. When this style is bound, it copies font, stroke width, font
	 * size, fill color, dash length, dash pattern and alpha unconditionally through the getters.
	 * It copies zIndex, stroke and visibility only if flagged, and does not copy opacity, line cap
	 * or alphaPresent. Otherwise, for a PropertyGroup with labels, each property comes from other
	 * when flagged there, or else from the chosen label's viewport when flagged there. In the
	 * remaining case only other's flagged properties are copied.
	 */
	public void copyFrom(Style other) {
		EditableLabel labelCopy;
		if (mode != 1) {
			if ((other instanceof PropertyGroup)
					&& ((PropertyGroup) other).container.getItems().size() > 0) {
				// This label's viewport is consulted only for properties that other has not
				// flagged.
				labelCopy = ((PropertyGroup) other).container
						.getItems().fetchItem(1);
				if (other.hasFont()) {
					setFont(other.font);
				} else {
					if (labelCopy.getViewport().hasFont()) {
						setFont(labelCopy.getViewport().font);
					}
				}
				if (other.hasStrokeWidth()) {
					setStrokeWidth(other.strokeWidth);
				} else {
					if (labelCopy.getViewport().hasStrokeWidth()) {
						setStrokeWidth(labelCopy.getViewport().getStrokeWidth());
					}
				}
				if (other.hasFontSize()) {
					setFontSize(other.fontSize);
				} else {
					if (labelCopy.getViewport().hasFontSize()) {
						setFontSize(labelCopy.getViewport().getFontSize());
					}
				}
				if (other.hasFillColor()) {
					setFillColor(other.fillColor);
				} else {
					if (labelCopy.getViewport().hasFillColor()) {
						setFillColor(labelCopy.getViewport().getFillColor());
					}
				}
				if (other.hasOpacity()) {
					setOpacity(other.opacity);
				} else {
					if (labelCopy.getViewport().hasOpacity()) {
						setOpacity(labelCopy.getViewport().getOpacity());
					}
				}
				if (other.hasDashLength()) {
					setDashLength(other.dashLength);
				} else {
					if (labelCopy.getViewport().hasDashLength()) {
						setDashLength(labelCopy.getViewport().getDashLength());
					}
				}
				// The transform bit guards the dash pattern, so hasTransform decides whether
				// dashPattern is copied.
				if (other.hasTransform()) {
					setDashPattern(other.dashPattern);
				} else {
					if (labelCopy.getViewport().hasTransform()) {
						setDashPattern(labelCopy.getViewport().getDashPattern());
					}
				}
				if (other.hasAlpha()) {
					setAlpha(other.alpha);
				} else {
					if (labelCopy.getViewport().hasAlpha()) {
						setAlpha(labelCopy.getViewport().getAlpha());
					}
				}
				if (other.hasZIndex()) {
					setZIndex(other.zIndex);
				} else {
					if (labelCopy.getViewport().hasZIndex()) {
						setZIndex(labelCopy.getViewport().zIndex);
					}
				}
				if (other.hasStroke()) {
					setStroke(other.stroke);
				} else {
					if (labelCopy.getViewport().hasStroke()) {
						setStroke(labelCopy.getViewport().stroke);
					}
				}
				if (other.hasVisible()) {
					setVisible(other.visible);
				} else {
					if (labelCopy.getViewport().hasVisible()) {
						setVisible(labelCopy.getViewport().isVisible());
					}
				}
				if (other.hasLineCap()) {
					setLineCap(other.lineCap);
				} else {
					if (labelCopy.getViewport().hasLineCap()) {
						setLineCap(labelCopy.getViewport().lineCap);
					}
				}
				if (other.hasAlphaPresent()) {
					setAlphaPresent(other.alphaPresent);
				} else {
					if (labelCopy.getViewport().hasAlphaPresent()) {
						setAlphaPresent(labelCopy.getViewport().alphaPresent);
					}
				}
			} else {
				if (other.hasFont()) {
					setFont(other.font);
				}
				if (other.hasStrokeWidth()) {
					setStrokeWidth(other.strokeWidth);
				}
				if (other.hasFontSize()) {
					setFontSize(other.fontSize);
				}
				if (other.hasFillColor()) {
					setFillColor(other.fillColor);
				}
				if (other.hasOpacity()) {
					setOpacity(other.opacity);
				}
				if (other.hasDashLength()) {
					setDashLength(other.dashLength);
				}
				if (other.hasTransform()) {
					setDashPattern(other.dashPattern);
				}
				if (other.hasAlpha()) {
					setAlpha(other.alpha);
				}
				if (other.hasZIndex()) {
					setZIndex(other.zIndex);
				}
				if (other.hasStroke()) {
					setStroke(other.stroke);
				}
				if (other.hasVisible()) {
					setVisible(other.visible);
				}
				if (other.hasLineCap()) {
					setLineCap(other.lineCap);
				}
				if (other.hasAlphaPresent()) {
					setAlphaPresent(other.alphaPresent);
				}
			}
		} else {
			// Getters are used here so that a bound source reports its segment-backed values, such
			// as the distance-based stroke width and the fill read back from its TextStyle.
			setFont(other.getFont());
			setStrokeWidth(other.getStrokeWidth());
			setFontSize(other.getFontSize());
			setFillColor(other.getFillColor());
			setDashLength(other.getDashLength());
			setDashPattern(other.getDashPattern());
			setAlpha(other.getAlpha());
			if (other.hasZIndex()) {
				setZIndex(other.zIndex);
			}
			if (other.hasStroke()) {
				setStroke(other.stroke);
			}
			if (other.hasVisible()) {
				setVisible(other.visible);
			}
		}
	}

	public boolean isVisible() {
		return visible;
	}

	final boolean hasAlphaPresent() {
		return (flags & 4096) != 0;
	}

	/**
	 * Sets bit 4096 directly rather than through a mark method; the value is only stored.
	 */
	void setAlphaPresent(int value) {
		flags |= 4096;
		alphaPresent = value;
	}

	/**
	 * Builds a new ArgbColor from the stored Color on every call.
	 */
	public ArgbColor getStroke() {
		return ArgbColor.fromColorStruct(stroke);
	}

	final boolean hasFont() {
		return (flags & 16) != 0;
	}

	/**
	 * When bound, the width comes from the segment's distance point. When unbound, it is the
	 * absolute stored value, so a stored -12 reads back as 12.
	 */
	public float getStrokeWidth() {
		if (mode == 1) {
			return distance.getDistance();
		}
		return Math.abs(strokeWidth);
	}

	/**
	 * In mode 1 the argument itself is converted by toFunction and set as the segment's fill
	 * function, and getFillColor then reads that segment value instead of this field.
	 */
	public void setFillColor(app.render.color.Color2 fillColor) {
		markFillColor(true);
		this.fillColor = fillColor;
		if (mode == 1) {
			label.commitPending();
			PathSegment target = segment;
			textStyle.getFeatures();
			target.appendCommands(toFunction(fillColor));
			this.fillColor = fillColor;
		}
	}

	/**
	 * When bound, the color is rebuilt from the TextStyle fill function through toColor, so a
	 * value that passed through toFunction comes back truncated to whole channels.
	 */
	public app.render.color.Color2 getFillColor() {
		if (mode == 1) {
			return toColor(textStyle.getFeatures());
		}
		return fillColor;
	}

	final boolean hasStroke() {
		return (flags & 1) != 0;
	}

	/**
	 * When bound and the TextStyle paint is not the same object as the font's model, the font is
	 * re-applied from that paint before it is returned, keeping it in step with the segment.
	 */
	public AcroFont getFont() {
		if (mode == 1 && textStyle.getPaint() != font.getFieldDict()) {
			font.initFrom(segment.getStyle(), textStyle.getPaint());
		}
		return font;
	}

	// The font under the names the labels and property groups read and set it by.
	public AcroFont getFill() {
		return getFont();
	}

	public void setFill(AcroFont value) {
		setFont(value);
	}

	public void setAnchor(AcroFont value) {
		setFont(value);
	}

	public float getDashLength() {
		return dashLength;
	}

	final boolean hasFillColor() {
		return (flags & 32) != 0;
	}

	/**
	 * As in every mark method except markStroke and markVisible, the argument is ignored and the
	 * bit is only ever set.
	 */
	final void markFillColor(boolean f) {
		flags |= 32;
	}

	/**
	 * When bound, the font is resolved in the segment for the label's text, using the model's font
	 * program for CID fonts. If the resolved descriptor differs from the requested program, the
	 * label's text is set again. Afterwards stroke and visibility are
	 * re-applied, listener (which fans out to fillChanged) is notified, and cached widths are
	 * dropped because they depend on the font.
	 */
	public void setFont(AcroFont s) {
		markFont(true);
		font = s;
		if (mode == 1) {
			label.commitPending();
			FontModel t = null;
			if (s.getFieldDict() != null && s.getFieldDict().getFontProgram() != null
					&& s.getFieldDict().isSubstituted()) {
				t = segment.resolveFontModel(s.getFieldDict().getFontProgram(),
						s.isLocked(), s.isHidden(), label.getText(),
						label.zoom);
			} else {
				t = segment.resolveFontModel(s.getAnnotation(), s.isLocked(),
						s.isHidden(), label.getText(), label.zoom);
			}
			if (t != null) {
				font.initFrom(segment.getStyle(), t);
			}
			if (t != null && s.getAnnotation() != t.getFontDescriptor()) {
				label.setText(label.getText());
			}
		}
		applyPendingStyle();
		if (listener != null) {
			listener.handle(this, EmptyValue.EMPTY);
		}
		valueCache.clear();
	}

	final boolean hasZIndex() {
		return (flags & 512) != 0;
	}

	final boolean hasAlpha() {
		return (flags & 256) != 0;
	}

	final boolean hasDashLength() {
		return (flags & 64) != 0;
	}

	final boolean hasStrokeWidth() {
		return (flags & 1024) != 0;
	}

	final boolean hasFontSize() {
		return (flags & 4) != 0;
	}

	/**
	 * Stores zIndex and reads bits 1 and 2 of index separately. It first tries
	 * FontLoader.loadStyled for the base font name; a match replaces the font but keeps its field
	 * name, and zIndex is written again after setFont. When bound and the font model lacks the
	 * matching flag (2 for bit 1, 4 for bit 2), the segment layout is updated with 1, 2 or 3; for
	 * example, index 3 with model flags 0 calls updateLayout(3).
	 */
	public void setZIndex(int index) {
		markZIndex(true);
		zIndex = index;
		// Any exception from font loading or layout ends the method silently, and by then zIndex
		// and its flag are already set.
		try {
			if (getFont() != null) {
				AcroFont found = FontLoader.loadStyled(
						FontRepository.baseFontName(getFont().getFieldName()),
						index);
				if (found != null) {
					found.setFieldName(getFont().getFieldName());
					setFont(found);
					zIndex = index;
				}
				if (mode == 1) {
					boolean bold = (index & 1) != 0
							&& (getFont().getAnnotation().getFlags() & 2) == 0;

					boolean italic = (index & 2) != 0
							&& (getFont().getAnnotation().getFlags() & 4) == 0;

					if (bold && italic) {
						label.commitPending();
						segment.updateLayout(3);
					} else {
						if (bold) {
							label.commitPending();
							segment.updateLayout(1);
						} else {
							if (italic) {
								label.commitPending();
								segment.updateLayout(2);
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	int getAlphaPresent() {
		return alphaPresent;
	}

	final void markDashLength(boolean f) {
		flags |= 64;
	}

	public float getOpacity() {
		return opacity;
	}

	final void markFontSize(boolean f) {
		flags |= 4;
	}

	/**
	 * The color is stored in both branches. Zero alpha clears the stroke flag and, when bound,
	 * clears the segment's highlights. Any other alpha sets the flag and sends toFunction(stroke)
	 * to the segment's commands.
	 */
	public void setStroke(app.render.color.Color2 stroke) {
		if (stroke.getAlpha() == 0) {
			markStroke(false);
			this.stroke = stroke;
			if (mode == 1) {
				label.commitPending();
				segment.clearHighlights();
			}
		} else {
			markStroke(true);
			this.stroke = stroke;
			if (mode == 1) {
				label.commitPending();
				Object o = toFunction(stroke);
				segment.setCommands((FunctionBase) o, true);
			}
		}
	}

	/**
	 * When bound, the distance point is updated and re-applied to the segment. Then stroke and
	 * visibility are re-applied, changeListener (which fans out to strokeChanged) is notified, and
	 * cached widths are dropped because measure uses the stroke width.
	 */
	public void setStrokeWidth(float f) {
		markStrokeWidth(true);
		strokeWidth = f;
		if (mode == 1) {
			label.commitPending();
			distance.setDistance(f);
			segment.applyDistance(distance);
		}
		applyPendingStyle();
		if (changeListener != null) {
			changeListener.handle(this, EmptyValue.EMPTY);
		}
		valueCache.clear();
	}

	final boolean hasOpacity() {
		return (flags & 8) != 0;
	}

	// Text width at the current size scaled by getDashLength() percent, cached per string
	double measure(String text) {
		if (valueCache.containsKey(text)) {
			return valueCache.get(text);
		}
		// For example, a raw width of 50 with dashLength 80 gives 50 * 80 / 100 = 40. Entries stay
		// until setFont, setStrokeWidth, setFontSize or setDashLength clears the cache.
		double width = (mode == 1 ? getFont().getFieldDict().getTextWidth(text, getStrokeWidth())
				: getFont().getAnnotation().getNumericOption(text, getStrokeWidth()))
				* getDashLength() / 100.0;
		valueCache.put(text, width);
		return width;
	}

	// The cached width of measure, under the names the layout code asks for it.
	public double measureWidth(String text) {
		return measure(text);
	}

	public double textWidth(String text) {
		return measure(text);
	}

	public float getAlpha() {
		return alpha;
	}

	public int getLineCap() {
		return lineCap;
	}

	final void markStrokeWidth(boolean f) {
		flags |= 1024;
	}

	final boolean hasVisible() {
		return (flags & 2) != 0;
	}

	final void markOpacity(boolean f) {
		flags |= 8;
	}

	final void markAlpha(boolean f) {
		flags |= 256;
	}

	final void markZIndex(boolean f) {
		flags |= 512;
	}

	/**
	 * Unlike most mark methods, this one honours its argument and can clear the stroke bit.
	 */
	final void markStroke(boolean f) {
		if (f) {
			flags |= 1;
		} else {
			flags &= ~1;
		}
	}

	final void markTransform(boolean f) {
		flags |= 128;
	}

	final void markVisible(boolean f) {
		if (f) {
			flags |= 2;
		} else {
			flags &= ~2;
		}
	}

	final void markFont(boolean f) {
		flags |= 16;
	}

	/**
	 * Switches to mode 1 first so that the setters called below write through to the segment.
	 * Inside one update scope, each flagged property is pushed through its setter, and each
	 * unflagged one is taken from the TextStyle and flagged. Stroke width defaults to 10 and the
	 * font to Helvetica. Opacity, zIndex, stroke and visibility are pushed only when flagged.
	 * The finally block ends the scope even if a setter throws.
	 */
	final void bindSegment(PathSegment segment) {
		mode = 1;
		this.segment = segment;
		textStyle = segment.getContext();
		updateScope = segment.processor;
		distance = segment.measureFontSize();
		TextStyle style = segment.getContext();
		updateScope.beginBatch();
		try {
			if (hasFont()) {
				// A flagged but null font is replaced by the default before setFont, which
				// dereferences it.
				if (font == null) {
					font = StandardFonts.helvetica();
				}
				setFont(font);
			} else {
				font = StandardFonts.helvetica();
				markFont(true);
			}
			if (hasStrokeWidth()) {
				setStrokeWidth(strokeWidth);
			} else {
				strokeWidth = 10.0f;
				markStrokeWidth(true);
			}
			if (hasFontSize()) {
				setFontSize(fontSize);
			} else {
				fontSize = style.getSpacing();
				markFontSize(true);
			}
			if (hasFillColor()) {
				setFillColor(fillColor);
			} else {
				fillColor = toColor(style.getFeatures());
				markFillColor(true);
			}
			if (hasOpacity()) {
				setOpacity(opacity);
			}
			if (hasDashLength()) {
				setDashLength(dashLength);
			} else {
				dashLength = style.getWidth();
				markDashLength(true);
			}
			if (hasTransform()) {
				setDashPattern(dashPattern);
			} else {
				dashPattern = new AffineTransform2D(style.getBaseTransform().toArray());
				markTransform(true);
			}
			if (hasAlpha()) {
				setAlpha(alpha);
			} else {
				alpha = style.getOpacity();
				markAlpha(true);
			}
			if (hasZIndex()) {
				setZIndex(zIndex);
			}
			if (hasStroke()) {
				setStroke(stroke);
			}
			if (hasVisible()) {
				setVisible(visible);
			}
		} finally {
			updateScope.endBatch();
		}
	}

	/**
	 * When bound this adds only commitPending, and the size is not written to the segment here.
	 * The cache is cleared in both modes.
	 */
	public void setFontSize(float f) {
		markFontSize(true);
		fontSize = f;
		if (mode == 1) {
			label.commitPending();
			fontSize = f;
		}
		valueCache.clear();
	}

	/**
	 * When bound this only commits the label's pending state; the value itself stays local.
	 */
	public void setAlpha(float f) {
		markAlpha(true);
		alpha = f;
		if (mode == 1) {
			label.commitPending();
			alpha = f;
		}
	}

	/**
	 * When bound, the value is written to the label's layer as its font size. The cache is cleared
	 * because measure scales widths by this value.
	 */
	public void setDashLength(float f) {
		markDashLength(true);
		dashLength = f;
		if (mode == 1) {
			label.commitPending();
			label.getLayer().setFontSize(f);
			dashLength = f;
		}
		applyPendingStyle();
		valueCache.clear();
	}

	/**
	 * Six values go to setTextMatrix in the order scaleX, shearY, shearX, scaleY, translateX,
	 * translateY. The pattern is stored before that call, whatever the call returns.
	 */
	void setDashPattern(AffineTransform2D pattern) {
		markTransform(true);
		dashPattern = pattern;
		if (mode == 1) {
			label.commitPending();
			if (segment.setTransformFromArray(new double[] { pattern.getScaleX(),
					pattern.getShearY(), pattern.getShearX(),
					pattern.getScaleY(), pattern.getTranslateX(),
					pattern.getTranslateY() })) {
				dashPattern = pattern;
			}
		}
	}

	/**
	 * Sets the line-cap bit directly; the value is only stored and is never pushed to a segment.
	 */
	public void setLineCap(int linecap) {
		flags |= 2048;
		lineCap = linecap;
	}

	/**
	 * Both branches store the value. Hiding clears the flag and the segment's pending content,
	 * while showing sets the flag and marks the segment dirty.
	 */
	public void setVisible(boolean visible) {
		if (!visible) {
			markVisible(false);
			this.visible = visible;
			if (mode == 1) {
				label.commitPending();
				segment.clearPending();
			}
		} else {
			markVisible(true);
			this.visible = visible;
			if (mode == 1) {
				label.commitPending();
				segment.setDirty(true);
			}
		}
	}

	AffineTransform2D getDashPattern() {
		return dashPattern;
	}

	/**
	 * Returns -ascent + descent at the current stroke width. When bound, the points (0, ascent)
	 * and (0, descent) are mapped through the text transform and their y components are used
	 * unless scaleX and scaleY are both within ±0.001. With an identity transform, ascent 8 and
	 * descent -2 give -8 + -2 = -10.
	 */
	float getDouble() {
		double result;
		if (mode == 1) {
			double[] ascentX = new double[] { 0.0D };
			double[] ascentY = new double[] { 0.0D };
			segment.getContext().getTransform()
					.transformPoint(0.0D,
							segment.getContext().getPaint().getAscent(getStrokeWidth()), ascentX, ascentY);
			double ascent = ascentX[0];
			double verticalAscent = ascentY[0];
			double[] descentX = new double[] { 0.0D };
			double[] descentY = new double[] { 0.0D };
			segment.getContext().getTransform()
					.transformPoint(0.0D,
							segment.getContext().getPaint().getDescent(getStrokeWidth()), descentX, descentY);
			double descent = descentX[0];
			double verticalDescent = descentY[0];
			// The x components are used only when both scale terms are near zero
			if (!(segment.getContext().getTransform().getA() > -0.001D)
					|| !(segment.getContext().getTransform().getA() < 0.001D)
					|| !(segment.getContext().getTransform().getD() > -0.001D)
					|| !(segment.getContext().getTransform().getD() < 0.001D)) {
				descent = verticalDescent;
				ascent = verticalAscent;
			}
			result = -ascent + descent;
		} else {
			// When unbound, the same sum comes straight from the font model's metrics with no
			// transform: apply scales the ascent to the size, inverse the descent.
			result = -getFont().getAnnotation().getMetrics().apply(getStrokeWidth())
					+ getFont().getAnnotation().getMetrics().inverse(getStrokeWidth());
		}
		return (float) result;
	}

	/**
	 * setZIndex reads its bits 1 and 2 as separate style requests.
	 */
	int zIndex;
	private EditableLabel label;
	app.render.color.Color2 stroke = new app.render.color.Color2(0);
	private PathSegment segment;
	private TextStyle textStyle;
	private ContentProcessor updateScope;
	/**
	 * Source of the stroke width while bound; getStrokeWidth reads it and setStrokeWidth writes
	 * it.
	 */
	private PathSegment.DistancePoint distance;
	protected float strokeWidth;
	protected AcroFont font;
	protected float fontSize;
	protected app.render.color.Color2 fillColor = new app.render.color.Color2(0);
	boolean visible;
	/**
	 * Percentage applied by measure; the default of 100 leaves widths unscaled.
	 */
	protected float dashLength = 100f;
	protected AffineTransform2D dashPattern;
	protected float alpha;
	protected float opacity;
	private int alphaPresent = 3;
	private int lineCap = 1;
	/**
	 * Field initializers run before either constructor body, so by then these constructors have
	 * already installed listener and changeListener.
	 */
	final ItemList<TypedConverter> fillChanged = new StyleListenerList(this);
	final ItemList<TypedConverter> strokeChanged = new ChangeList(this);
	/**
	 * 0 while unbound and 1 after bindSegment; every segment write in the setters depends on it.
	 */
	int mode;
	/**
	 * Widths from measure, keyed by text.
	 */
	private HashTable<String, Double> valueCache = new HashTable<String, Double>();
	/**
	 * Bitmask of explicitly set properties; the has* methods give the bit values.
	 */
	private short flags = 0;
	/**
	 * Installed by StyleListenerList and notified by setFont.
	 */
	TypedConverter listener;
	/**
	 * Installed by ChangeList and notified by setStrokeWidth.
	 */
	TypedConverter changeListener;
}
