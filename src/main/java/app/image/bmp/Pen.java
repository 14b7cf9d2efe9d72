/*
 * Turns a pen description (style bit fields, width, colour spec, optional dash entries and
 * picture) into an AWT Stroke plus a paint or fill rule, and draw installs both on a renderer.
 * Narrow pens keep a plain colour and width 1 and are re-scaled in draw against the current
 * transforms; wide pens take cap, join, dash scaling and fill from the style. createStroke builds
 * a Stroke alone from the same style bits, with no paint.
 */
package app.image.bmp;

import app.array2.Copyable;
import app.codec3.ColorSpec;
import app.errors.MappingException;
import app.render.state.GraphicsRenderer;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.security.InvalidParameterException;

/// Класс управления рисованием контура
public
final class Pen implements Copyable
{
	//////////////////////////////////////////////////////////////////
	//
	//	   Constants
	//
	//////////////////////////////////////////////////////////////////
	/// Шаблон штриховой линии
	public static final float[] DASH = new float[]{18, 6};

	/// Шаблон штрихпунктирной линии
	public static final float[] DASH_DOT = new float[]{9, 6, 3, 6};

	/// Шаблон линии "штрих-точка-точка"
	public static final float[] DASH_DOT_DOT = new float[]{9, 3, 3, 3, 3, 3};

	/// Шаблон пунктирной линии
	public static final float[] DOT = new float[]{3, 3};

	//////////////////////////////////////////////////////////////////
	//
	//	   Class variables
	//
	//////////////////////////////////////////////////////////////////
	/// Описывает сплошное перо минимальной толщины
	private static Stroke defaultStroke = new BasicStroke(0);

	/// Прозрачный цвет
	private static Color TRANSPARENT = new Color(0,0,0,0);

	//////////////////////////////////////////////////////////////////
	//
	//	   Instance variables
	//
	//////////////////////////////////////////////////////////////////
	private Stroke stroke;	   	// Используемый контур
	/**
	 * When true, draw keeps the stroke's own width and dashes; when false it recomputes them from
	 * the transforms.
	 */
	private boolean wide;	   	// Флаг использования определённого преобразования
	private Paint paint;	   	// Используемый цвет
	/**
	 * When set, this fill rule takes precedence over paint in draw.
	 */
	private DrawOperation pattern = null;	// Оператор заливки

	//////////////////////////////////////////////////////////////////
	//
	//	   Constructors
	//
	//////////////////////////////////////////////////////////////////
	/**
	 * Constructor
	 *
	 * @param style - стиль пера
	 * @param width - ширина пера
	 * @param color - описание цвета пера
	 * @param options - пользовательский шаблон штриховки
	 * @param picture - изображение для узорного пера
	 * @throws MappingException
	 *
	 */
	public Pen(int style, int width, ColorSpec color, int[] options, final BmpImage picture) throws MappingException
	{
		float[] lineRule = null;
		int linecap = BasicStroke.CAP_BUTT;			// Тип упора
		float miterlimit = 10;						// Limit of miter
		int linejoin = BasicStroke.JOIN_BEVEL;		// Type of joins between lines in path
		wide = false;
		// Only the low four bits choose the dash type; type 5 returns early with the empty stroke,
		// leaving pattern null and wide false.
		int lineType = style & 0x0000000f;			// Select type of line
		// Определение стиля линии

		if(lineType == 5)
		{
			// Если выбран способ "пустого" контура то прозрачный контур и цвет
			stroke = new NullStroke();
			paint = TRANSPARENT;
			return;
		}

		switch(lineType)
		{
		case 1: lineRule = DASH.clone(); break;
		case 2: lineRule = DOT.clone(); break;
		case 3: lineRule = DASH_DOT.clone(); break;
		case 4: lineRule = DASH_DOT_DOT.clone(); break;
		case 7:
			if(options == null) throw new InvalidParameterException("PS_USERSTYLE pen require not null styleEntries array.");
				// Type 7 entries are divided by the width here and multiplied back in the wide
				// branch, so they end up in the given units; e.g. {6, 3} at width 3 becomes {2,
				// 1}, then {6, 3} again.
				lineRule = new float[options.length];
				float transformXLineWidth = width>0 ? width : 1;
				for(int i = 0; i < options.length; i++) lineRule[i] = options[i]/transformXLineWidth;
			break;
		}

		// The 0x00010000 bit or a width of at least 2 selects the wide path; e.g. width 1 without
		// the bit takes the else branch and becomes a 1-unit stroke.
		if(((style&0x00010000)!=0) || (width>=2))
		{
			// Если ширина линии больше или равна двум логическим единицам или задан
			// признак обработки геометрическими преобразованиями то используем геометрическую
			// обработку
			wide = true;

			// Если задан рисовальный узор или кисточка, то формируем узор заливки
			switch(color.getType())
			{
				case 0:
					// Задан цвет
					paint = color.getColor();
					break;

				case 1:
					// Узор не используется, прозрачный контур
					stroke = defaultStroke;
					paint = TRANSPARENT;
					break;

				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
					// Types 5 to 9 need the picture and wrap its image in an ImageTexturePaint,
					// which then acts as the fill rule instead of a colour.
					if(picture == null)
						throw new InvalidParameterException("Pattern == null on creating pattern based pen.");
					// Изображение
					pattern = new ImageTexturePaint(picture.getImage());
					break;

				default:
					pattern = color.createPaint();
				break;
			}


			if(lineRule != null)
			{
				// Built-in dash patterns are in units of pen width, so DASH {18, 6} at width 2
				// becomes {36, 12}.
				if(width>0) for(int i = 0; i < lineRule.length; i++) lineRule[i] *= width;
			}

			// Стиль линии line cap
			switch(style&0x00000f00)
			{
			default:
				linecap = BasicStroke.CAP_ROUND;
				break;
			case 0x00000100:
				linecap = BasicStroke.CAP_SQUARE;
				break;
			case 0x00000200:
				linecap = BasicStroke.CAP_BUTT;
				break;
			}

			//  Стиль линии line join
			switch(style&0x0000f000)
			{
			default:
				linejoin = BasicStroke.JOIN_ROUND;
				break;
			case 0x00001000:
				// This join value gives a miter with limit 1 when the cap is butt and a bevel
				// otherwise, while createStroke always bevels for it.
				if(linecap == BasicStroke.CAP_BUTT)
				{
					linejoin = BasicStroke.JOIN_MITER;
					miterlimit = 1;
				}
				else
					linejoin = BasicStroke.JOIN_BEVEL;
				break;
			case 0x00002000:
				linejoin = BasicStroke.JOIN_MITER;
				break;
			}
		}
		else
		{
			// Иначе используем упрощённую обработку линий
			paint = color.getColor();
			// Thin pens always get width 1 and keep any dash pattern unscaled; draw later adjusts
			// their width to the transforms.
			width = 1;
		}

		if(width==0) { width=1; }

		stroke = new BasicStroke(width, linecap, linejoin, miterlimit, lineRule, 0);
	}

	/**
	 * Создаёт перо по предоставленному контуру и цвету
	 *
	 * @param stroke - контур пера
	 * @param color - цвет пера
	 */
	public Pen(Stroke stroke, Color color)
	{
		wide = false;
		// A BasicStroke wider than 1 counts as wide, so draw keeps its width; any other stroke is
		// narrow.
		if(stroke instanceof NullStroke)
			paint = TRANSPARENT;
		else
			if(stroke instanceof BasicStroke && ((BasicStroke)stroke).getLineWidth() > 1) wide = true;
		this.stroke = stroke;
		this.paint = color;
	}

	//////////////////////////////////////////////////////////////////
	//
	//	   Creator
	//
	//////////////////////////////////////////////////////////////////
	public
	static
	Stroke createStroke(int style, int width)
	{
		// Uses the same style bits as the main constructor, but types other than 1 to 5 give a
		// solid line, the miter limit is fixed at 10 and the narrow path keeps the given width as
		// is, including 0.
		float[] lineRule = null;
		int linecap = BasicStroke.CAP_BUTT;			// Upping type
		int linejoin = BasicStroke.JOIN_BEVEL;		// Type of joins between lines in path

		int lineType = style & 0x0000000f;			// Select type of line

		switch(lineType)
		{
		case 1: lineRule = DASH.clone(); break;		// "---------"
		case 2: lineRule = DOT.clone(); break;		// "........."
		case 3: lineRule = DASH_DOT.clone(); break;	// "---. ---."
		case 4: lineRule = DASH_DOT_DOT.clone(); break;// "---..---.."
		case 5: return new NullStroke();
		}

		// Определение стиля линии

		if(((style&0x00010000)!=0) || (width>=2))
		{
			// Стиль окончания линии (line cap)
			switch(style&0x00000f00)
			{
			default:
				linecap = BasicStroke.CAP_ROUND;
				break;
			case 0x00000100:
				linecap = BasicStroke.CAP_SQUARE;
				break;
			case 0x00000200:
				linecap = BasicStroke.CAP_BUTT;
				break;
			}

			// Стиль соединения линий (line join)
			switch(style&0x0000f000)
			{
			default:
				linejoin = BasicStroke.JOIN_ROUND;
				break;
			case 0x00001000:
				linejoin = BasicStroke.JOIN_BEVEL;
				break;
			case 0x00002000:
				linejoin = BasicStroke.JOIN_MITER;
				break;
			}

			if(width==0)
				width=1;
		}

		return new BasicStroke(width, linecap, linejoin, 10.f, lineRule, 0);
	}

	//////////////////////////////////////////////////////////////////
	//
	//	   Controllers
	//
	//////////////////////////////////////////////////////////////////
	public final boolean isWide() { return wide; }

	/// Применения текущего пера.
	/// Формирует стиль линии (line cosmetic effects) и применяет на текущем уровне стека
	public
	final
	void draw(GraphicsRenderer context)
	{
		float[] rule;
		float width;

		Graphics2D graphics = context.getGraphics();

		// Strokes other than BasicStroke, such as the empty one, are installed unchanged; a
		// BasicStroke is rebuilt each time so its miter limit comes from the renderer state.
		if(!(stroke instanceof BasicStroke)) graphics.setStroke(stroke);
		else
		{
			final BasicStroke bs = (BasicStroke)stroke;
			rule = bs.getDashArray();
			width = bs.getLineWidth();
			if(!wide)
			{
				// Если контур ругулярный то рисовать контур с одинаковой толщиной без зависимости от масштабирования

				if(rule!=null)
				{
                    // Растягиваем контур с учётом масштаба текущего преобразования
					float scale = (float)Math.sqrt(Math.abs(graphics.getTransform().getDeterminant()));
                    // The scale is the square root of the device transform's absolute determinant;
                    // e.g. a uniform scale of 4 gives determinant 16, scale 4 and width 0.25, and
                    // each dash entry is also multiplied by 0.25; scales below 0.0001 are clamped
                    // to avoid dividing by zero.
                    width = 1.f/(scale < 0.0001f ? 0.0001f : scale);
					for(int i = 0; i < rule.length; i++) rule[i] *= width;
				}
				// A state transform multiplies the width by the square root of its determinant
				// magnitude; without dashes the stroke's own width is the starting value.
				if(context.getState().transform != null)
					width *= (float)Math.sqrt(Math.abs(context.getState().transform.getDeterminant()));
			}
			graphics.setStroke(new BasicStroke(width, bs.getEndCap(), bs.getLineJoin(), context.getState().strokeWidth, rule, bs.getDashPhase()));
		}

		// A fill rule wins over the plain paint; a Color goes through the context's toMappedColor
		// conversion, while other Paint objects are set directly.
		if(pattern != null)
		{
			pattern.apply(context);
		}
		else if(paint!=null)
		{
			if(paint instanceof Color)
			{
				graphics.setPaint(context.toMappedColor((Color)paint));
			}
			else graphics.setPaint(paint);
		}
	}

	//////////////////////////////////////////////////////////////////
	//
	//	   Simple accessors
	//
	//////////////////////////////////////////////////////////////////
	/// Запрос цвета пера
	public final Paint getPaint() { return paint; }
}
