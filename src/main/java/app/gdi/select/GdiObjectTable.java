/*
 * Keeps a table of drawing objects addressed by integer ids, and tracks which ids are selected as
 * the region, brush, pen and font. Stock objects are built once in the constructor under ids
 * counting up from Integer.MIN_VALUE, and caller objects go into a separate dictionary through
 * putObject. findObject resolves an id by looking in the stock table first and then the caller
 * table. selectObject sorts an id into one of the four selection slots by the runtime type of its
 * object. saveState and restoreState push and pop all four ids as a group, so calls must be paired
 * in nested order.
 */
package app.gdi.select;

import app.color.Record;
import app.color.PackedPixel;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import app.collection.circular.ArrayStack;
import app.array2.NumberOps;
import app.array2.StringUtils2;
import app.array2.ObjectUtil;
import app.arrays.TypeUtil;
import app.core.runtime.platform.system.lib.Contracts.Logger2;
import css.values.brush.HatchBrushRecord;
import app.codec.model.AbstractDimensions;
import app.codec.model.Geometry;
import app.codec.model.Cursor2;
import app.codec.model.Frame;
import app.codec.model.Palette;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import app.render.emf.Duplicable;
import app.collections2.HashDictionary;
import image.png.util.BitFlags;
import image.constants.StockObject;

public class GdiObjectTable {
	/**
	 * Four ids are pushed per saveState, in region, brush, pen, font order; restoreState pops them
	 * in reverse.
	 */
	private final ArrayStack<Integer> changedIds = new ArrayStack<>();
	/**
	 * All keys here have the high bit set, and findObject looks here before looking in objects.
	 */
	private final HashDictionary<Integer, Duplicable> stockObjects;
	private final HashDictionary<Integer, Duplicable> objects;
	/**
	 * Selections are ids rather than objects, so each getter looks its object up again through
	 * findObject.
	 */
	private int selectedRegionId;
	private int selectedBrushId;
	private int selectedPenId;
	private int selectedFontId;

	public GdiObjectTable() {
		// Stock objects use ids with the high bit set.
		HashDictionary<Integer, Duplicable> stockObjs = new HashDictionary<>();
		Geometry brush = new Geometry();
		brush.setWidth(0);
		brush.setHeight(-1);

		// Stock ids go up by one from Integer.MIN_VALUE: MIN_VALUE+1 is -2147483647, MIN_VALUE+5
		// is -2147483643, and so on.
		Integer whiteBrushKey = Integer.MIN_VALUE;
		stockObjs.add(whiteBrushKey, brush);
		brush = new Geometry();
		brush.setWidth(0);
		brush.setHeight(-4144960);

		Integer currentKey = -2147483647;
		stockObjs.add(currentKey, brush);
		brush = new Geometry();
		brush.setWidth(0);
		brush.setHeight(-8355712);

		currentKey = -2147483646;
		stockObjs.add(currentKey, brush);
		brush = new Geometry();
		brush.setWidth(0);
		brush.setHeight(-12566464);

		currentKey = -2147483645;
		stockObjs.add(currentKey, brush);
		brush = new Geometry();
		brush.setWidth(0);
		brush.setHeight(-16777216);

		currentKey = -2147483644;
		stockObjs.add(currentKey, brush);
		// Id MIN_VALUE+5 is stored with a null value, so findObject returns null for it.
		brush = null;
		currentKey = -2147483643;
		stockObjs.add(currentKey, brush);
		Cursor2 cursor = new Cursor2();
		cursor.setWidth(0);
		cursor.drainBufferInto(new Point2(1, 0));
		cursor.setHeight(Color2.white());
		Integer whitePenKey = -2147483642;
		stockObjs.add(whitePenKey, cursor);
		cursor = new Cursor2();
		cursor.setWidth(0);
		cursor.drainBufferInto(new Point2(1, 0));
		cursor.setHeight(Color2.black());
		currentKey = -2147483641;
		stockObjs.add(currentKey, cursor);
		currentKey = -2147483640;
		stockObjs.add(currentKey, null);

		Frame pen = new Frame();
		pen.setLowByte((byte) -1);
		pen.copyHeaderInto(new PackedPixel((byte) 1, (byte) 0));
		// Id MIN_VALUE+9 is never added, so findObject returns null for it.
		currentKey = -2147483638;
		stockObjs.add(currentKey, pen);
		pen = new Frame();
		pen.setLowByte((byte) 0);
		pen.copyHeaderInto(new PackedPixel((byte) 1, (byte) 0));
		currentKey = -2147483637;
		stockObjs.add(currentKey, pen);
		pen = new Frame();
		pen.setLowByte((byte) 0);
		pen.copyHeaderInto(new PackedPixel((byte) 2, (byte) 0));
		Integer fontKey = -2147483636;
		stockObjs.add(fontKey, pen);
		// Ids MIN_VALUE+13, +14, +16 and +17 get the same Frame instance as MIN_VALUE+12, not
		// copies, so a change to one shows through all of them.
		currentKey = -2147483635;
		stockObjs.add(currentKey, stockObjs.get(fontKey));
		currentKey = -2147483634;
		stockObjs.add(currentKey, stockObjs.get(fontKey));
		currentKey = -2147483633;
		stockObjs.add(currentKey, new Palette());
		currentKey = -2147483632;
		stockObjs.add(currentKey, stockObjs.get(fontKey));
		currentKey = -2147483631;
		stockObjs.add(currentKey, stockObjs.get(fontKey));
		currentKey = -2147483630;
		Duplicable stock;
		// MIN_VALUE+18 and +19 get copies, so selectObject can overwrite their fields without
		// touching MIN_VALUE and MIN_VALUE+6.
		stock = stockObjs.get(whiteBrushKey);
		stockObjs.add(currentKey, (stock).copy());

		currentKey = -2147483629;
		stock = stockObjs.get(whitePenKey);
		stockObjs.add(currentKey, (stock).copy());
		this.stockObjects = stockObjs;
		this.objects = new HashDictionary<>();
		// Starting selections: region MIN_VALUE+6, brush MIN_VALUE, pen MIN_VALUE+13, font
		// MIN_VALUE+15.
		this.selectedRegionId = -2147483641;
		this.selectedBrushId = Integer.MIN_VALUE;
		this.selectedPenId = -2147483635;
		this.selectedFontId = -2147483633;
	}

	public void putObject(int index, Duplicable obj) {
		this.objects.put(index, obj);
	}

	public Duplicable findObject(int index) {
		HashDictionary<Integer, Duplicable> collection;
		Integer key;
		// Because stock ids are checked first, a caller object put under a stock id is never
		// returned.
		if (this.stockObjects.containsKey(key = Integer.valueOf(index))) {
			collection = this.stockObjects;
		} else {
			if (this.objects.containsKey(key)) {
				collection = this.objects;
			} else {
				return null;
			}
		}
		return collection.get(key);
	}

	public AbstractDimensions getSelectedRegion() {
		return (AbstractDimensions) findObject(this.selectedRegionId);
	}

	public void selectObject(int index) {

		Duplicable obj;
		switch (index) {
		default:
			obj = findObject(index);
			// The AbstractDimensions test runs first, so an object matching it fills the region
			// slot even if a later test would also match. Record objects and unmatched types leave
			// every slot unchanged, and only non-Record mismatches are logged.
			if (TypeUtil.isInstanceOf(obj, AbstractDimensions.class)) {
				this.selectedRegionId = index;
			} else if ((obj instanceof Geometry)) {
				this.selectedBrushId = index;
			} else if ((obj instanceof HatchBrushRecord)) {
				this.selectedBrushId = index;
			} else if (TypeUtil.isInstanceOf(obj, Frame.class)) {
				this.selectedPenId = index;
			} else if (TypeUtil.isInstanceOf(obj, Palette.class)) {
				this.selectedFontId = index;
			} else if (!TypeUtil.isInstanceOf(obj, Record.class)) {
				Logger2.log(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(),
						".SelectObject Unknown object type: ", obj != null ? ObjectUtil.classOf(obj).getName() : "null",
						", Id: ", NumberOps.toRadixString(index)));
			}
			break;
		// Ids MIN_VALUE+5 and +8 are stored with null values, so the type tests cannot sort them;
		// these cases assign them to their slots directly.
		case -2147483643:
			this.selectedBrushId = index;
			break;
		case -2147483640:
			this.selectedRegionId = index;
			break;
		case -2147483630:
			// Before MIN_VALUE+18 is selected, the fill value of the current brush is copied into
			// it. If the current brush is MIN_VALUE+5, findObject gives null and the stored value
			// stays as it was.
			obj = findObject(this.selectedBrushId);
			if (obj != null) {
				int fillColor = Color2.white();
				Geometry brush = TypeUtil.tryCast(obj, Geometry.class);
				if (brush != null) {
					fillColor = brush.getHeight();
				} else {
					Logger2.log(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), ".SelectObject Id = ",
							BitFlags.nameOfSingle(StockObject.class, index), " BrushObj is ",
							ObjectUtil.classOf(obj).getName()));
				}

				// The fill value lands in the copy made in the constructor, so stock entry
				// MIN_VALUE keeps its own value.
				Geometry stockBrush = (Geometry) this.stockObjects.get(-2147483630);
				stockBrush.setHeight(fillColor);
			}
			this.selectedBrushId = index;
			break;
		case -2147483629:
			// The size of the current region is copied into the stock copy at MIN_VALUE+19 as its
			// color, and then that id becomes the selected region.
			AbstractDimensions region = (AbstractDimensions) findObject(this.selectedRegionId);
			if (region != null) {
				Cursor2 stockPen = (Cursor2) this.stockObjects.get(-2147483629);
				stockPen.setHeight(region.getHeight());
			}
			this.selectedRegionId = index;
		}
	}

	public Duplicable getSelectedBrush() {
		return findObject(this.selectedBrushId);
	}

	public Palette getSelectedFont() {
		return (Palette) findObject(this.selectedFontId);
	}

	public void saveState() {
		this.changedIds.push(Integer.valueOf(this.selectedRegionId));
		this.changedIds.push(Integer.valueOf(this.selectedBrushId));
		this.changedIds.push(Integer.valueOf(this.selectedPenId));
		this.changedIds.push(Integer.valueOf(this.selectedFontId));
	}

	public void deleteObject(int index) {
		// Stock objects are never removed.
		if ((index & 0x80000000) != Integer.MIN_VALUE) {
			this.objects.removeKey(index);
		}
	}

	public Frame getSelectedPen() {
		return (Frame) findObject(this.selectedPenId);
	}

	public void restoreState() {
		// The pop order mirrors the pushes in saveState; each call needs an earlier unmatched
		// saveState.
		this.selectedFontId = (this.changedIds.pop()).intValue();
		this.selectedPenId = (this.changedIds.pop()).intValue();
		this.selectedBrushId = (this.changedIds.pop()).intValue();
		this.selectedRegionId = (this.changedIds.pop()).intValue();
	}
}
