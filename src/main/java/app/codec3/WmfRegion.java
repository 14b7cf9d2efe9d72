package app.codec3;

import app.colormap.ByteCodec;
import app.errors.MappingException;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
* Область, составленная из прямоугольников, с ограничивающим прямоугольником.
* Поддерживает чтение и запись области в байтовом виде, в том числе в формате WMF.
*/
public final class WmfRegion implements Shape, Cloneable {

  /**
  * Прямоугольники области.
  */ 
  public Rectangle[] rectangles;
  
  /**
  * Ограничивающий прямоугольник области.
  */
  public Rectangle bounds;
  
  /**
  * Область, данные которой записываются в WMF; null, если область не задана.
  */
  public WmfRegion parsedRegion = null;
  
  public WmfRegion() {
  }

  /**
  * Создать область для макроблока.
  * Массив не копируется.
  * @param rectangles массив прямоугольников для области.
  */
  public WmfRegion(Rectangle[] rectangles) {
    this.bounds = (Rectangle) rectangles[0].clone();
    this.rectangles = rectangles;
    for (int i = 1, n = rectangles.length; i < n; i++)
      bounds = bounds.union(rectangles[i]);
    parsedRegion = this;
  }
  
  /**
  * Получить размер сохраняемой области WMF в байтах.
  * @return размер области.
  */
  public final int getRegionSize() {
    if (parsedRegion==null)
      return 0;
    int n, m, j, k;
    // k - количество полос прямоугольников с одинаковым y.
    for (j = 0, k = 0; j < rectangles.length; k++) {
      for (m = j + 1, n = rectangles[j].y; m < rectangles.length && n == rectangles[m].y; m++);
      j = m;
    }
    return (rectangles.length<<2) + 22 + (k<<3);
  }
  
  /**
  * Определить размер в байтах данных, записываемых {@link #writeRegion(byte[], int)}.
  * @return размер в байтах.
  */
  public final int getByteSize() {
    return ((rectangles!=null ? rectangles.length : 0) << 4) + 32;
  }
  
  /**
  * Чтение координат прямоугольников, определяющих область блока.
  * @param arr массив байт для чтения области.
  * @param i смещение чтения в массиве байт.
  * @return количество прочитанных байт.
  */
  public final int readRegion(byte arr[], int i) {
    int start = i;
    int size = ByteCodec.readInt(arr, i), n;
    i += 4;
    ByteCodec.readInt(arr, i);
    i += 4;
    n = ByteCodec.readInt(arr, i); // кол-во прямоугольников
    i += 8;
    bounds = ByteCodec.readIntRect(arr, i);
    i += 16;
    if (size>0)
      i = size+i-32;
    rectangles = new Rectangle[n];
    for (int j = 0; j < n; j++) {
      rectangles[j] = ByteCodec.readIntRect(arr, i);
      i += 16;
    }
    return i - start;
  }
  
  /**
  * Записать данные в байт-массив.
  * @param arr целевой массив.
  * @param i смещение в массиве.
  * @return i+{@link #getByteSize()}
  */
  public final int writeRegion(byte arr[], int i) {
    ByteCodec.writeInt(arr, i, 32);
    i += 4;
    ByteCodec.writeInt(arr, i, 1);
    i += 4;
    ByteCodec.writeInt(arr, i, rectangles.length);
    i += 4;
    ByteCodec.writeInt(arr, i, (rectangles.length<<4));
    i += 4;
    ByteCodec.writeRect(arr, i, bounds);
    i += 16;
    for (int j = 0; j < rectangles.length; j++) {
      ByteCodec.writeRect(arr, i, rectangles[j]);
      i += 16;
    }
    return i;
  }
  
  /**
  * Чтение области WMF.
  * Сначала проверяется согласованность всех полос, затем читаются прямоугольники.
  * Также читается ограничивающий прямоугольник bounds.
  * @param arr массив байт для чтения области.
  * @param i смещение чтения в массиве байт.
  * @throws MappingException ошибка чтения WMF.
  * @return количество прочитанных байт, но не меньше длины, указанной в записи.
  */
  public final int readWmfRegion(byte arr[], int i) throws MappingException {
    int start = i;
    int k, n, m, length,  scans, count = 0;
    length = ByteCodec.readUnsignedShort(arr, i + 8);
    scans = ByteCodec.readUnsignedShort(arr, i + 10);
    ByteCodec.readUnsignedShort(arr, i + 12);
    bounds = ByteCodec.readShortRect(arr, i + 14);
    i += 22; // i - текущая позиция.
    for (m = i, n = 0; n < scans; n++) {
      k = ByteCodec.readUnsignedShort(arr, m); // Количество координат x в полосе.
      m += 2;
      if ((k & 1) == 1)
        throw new MappingException("Error reading WMF region");
      count += (k>>1);
      m += k + 4 + k;
      if (k != ByteCodec.readUnsignedShort(arr, m)) // Завершающий счётчик полосы должен совпадать с начальным.
        throw new MappingException("Error reading WMF region");
      m += 2;
    }
    if (m - start > length)
      throw new MappingException("Error reading WMF region");
    rectangles = new Rectangle[count];
    for (count = 0, n = 0; n < scans; n++) {
      k = ByteCodec.readUnsignedShort(arr, i);
      i += 2;
      m = (k>>1);
      int top = ByteCodec.readShort(arr, i);    // Сканирующая линия
      i += 2;
      int bottom = ByteCodec.readShort(arr, i);  // Конец данной сканирующей линии
      i += 2;
      for (k = 0; k < m; k++, count++) { // Чтение координат одной сканирующей линии
        int x1 = ByteCodec.readShort(arr, i);
        i += 2;
        int x2 = ByteCodec.readShort(arr, i);
        i += 2;
        rectangles[count] = new Rectangle(x1, top, x2 - x1, bottom - top);
      }
      i += 2;
    }
    parsedRegion = this;
    return Math.max(i - start, length);
  }
  
  /**
  * Глубокое копирование: ограничивающий прямоугольник и все прямоугольники копируются.
  * Переопределено, чтобы сделать <b>public</b>.
  * @return объект Object.
  */
  @Override
  public final Object clone() {
    WmfRegion ret = null;
    try {
      ret = (WmfRegion)super.clone();
      ret.bounds = (Rectangle)bounds.clone();
      ret.rectangles = new Rectangle[ret.rectangles.length];
      for (int i = 0; i < ret.rectangles.length; i++)
        ret.rectangles[i] = (Rectangle) rectangles[i].clone();
      if (parsedRegion == this)
        ret.parsedRegion = ret;
    }
    catch (CloneNotSupportedException e) { }
    return ret;
  }
  
  /**
  * Преобразование самой макроблочной части в WMF.
  * Так как size записи не известен, то он указывается как 0.
  * Если {@link #parsedRegion} равно null, ничего не записывается.
  * @param arr массиив-приёмник
  * @param i смещение приёма
  * @return позиция в массиве после записанных данных.
  */
  public final int writeWmfRegion(byte arr[], int i) {
    if (parsedRegion==null)
      return i;
    int start = i;
    ByteCodec.writeShort(arr, i, (short)0);
    i += 2;
    ByteCodec.writeShort(arr, i, (short)6);
    i += 2;
    ByteCodec.writeInt(arr, i, parsedRegion.rectangles.length);
    i += 4;
    int iRectangle = i; // Сюда после записи полос пишутся размер, число полос и максимум.
    i += 6;
    ByteCodec.writeShortRect(arr, i, parsedRegion.bounds);
    short rgnSize;
    i += 8;
    int max = 0, n, m, j;
    for (j = 0, rgnSize = 0; j < rectangles.length; rgnSize++) {
      for (m = j + 1, n = rectangles[j].y; m < rectangles.length && n == rectangles[m].y; m++);
      if (max < (m - j))
        max = (m - j);
      short vrgnSize = (short)((m-j)<<1); // Количество координат x в полосе.
      ByteCodec.writeShort(arr, i, vrgnSize);
      i += 2;
      ByteCodec.writeShort(arr, i, (short)(rectangles[j].y));
      i += 2;
      ByteCodec.writeShort(arr, i, (short)(rectangles[j].y + rectangles[j].height));
      i += 2;
      while (j < m) { // Запись: координаты x1, x2
        ByteCodec.writeShort(arr, i, (short)rectangles[j].x);
        i += 2;
        ByteCodec.writeShort(arr, i, (short)(rectangles[j].x + rectangles[j].width));
        i += 2;
        j++;
      }
      ByteCodec.writeShort(arr, i, vrgnSize);
      i += 2;
    }
    ByteCodec.writeShort(arr, iRectangle, (short)(i - start));
    iRectangle += 2;
    ByteCodec.writeShort(arr, iRectangle, rgnSize);
    iRectangle += 2;
    ByteCodec.writeShort(arr, iRectangle, (short)(max<<1));
    return i;
  }
  
  /**
  * Область как фигура: объединение её прямоугольников; без прямоугольников область пуста.
  * @return объединение прямоугольников.
  */
  private Area toArea() {
    Area area = new Area();
    if (rectangles != null)
      for (int i = 0; i < rectangles.length; i++)
        area.add(new Area(rectangles[i]));
    return area;
  }

  public final Rectangle getBounds() {
    return toArea().getBounds();
  }

  public final Rectangle2D getBounds2D() {
    return toArea().getBounds2D();
  }

  public final boolean contains(double x, double y) {
    return toArea().contains(x, y);
  }

  public final boolean contains(Point2D p) {
    return toArea().contains(p);
  }

  public final boolean intersects(double x, double y, double w, double h) {
    return toArea().intersects(x, y, w, h);
  }

  public final boolean intersects(Rectangle2D r) {
    return toArea().intersects(r);
  }

  public final boolean contains(double x, double y, double w, double h) {
    return toArea().contains(x, y, w, h);
  }

  public final boolean contains(Rectangle2D r) {
    return toArea().contains(r);
  }

  public final PathIterator getPathIterator(AffineTransform at) {
    return toArea().getPathIterator(at);
  }

  public final PathIterator getPathIterator(AffineTransform at, double flatness) {
    return toArea().getPathIterator(at, flatness);
  }
}
