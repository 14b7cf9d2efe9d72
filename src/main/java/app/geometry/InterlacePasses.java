/*
 * Feeds a rectangular image area to a PixelConsumer piece by piece, and retries with smaller
 * pieces when a call fails for lack of memory or time. The public entry points check the bounds
 * and choose a queue: either one rectangle, or full-width rows in 8-row interlaced order.
 * processArea then drains that queue from the head. When the head fails, it is put back and the
 * whole queue is resliced through splitInHalf, splitVertical and splitHorizontal, first into row
 * bands and then, once single rows are reached, into narrower columns. Consumers that are also
 * ClockSource have their cost checked before each call, so pieces shrink ahead of a failure; the
 * exhausted and rowsSplit flags carry the splitting stage across iterations.
 */
package app.geometry;

import app.array2.MathOps;
import app.collections2.List2;
import app.collections2.ResizableList;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import app.lib.core.internal.failures.IndexFailure;
import app.lib.core.internal.failures.TimedFailure;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.cache.array.Allocators;
import css.values.counters.CounterImpl;
import css.values.counters.ValueHolder;
import css.values.counters.ValueOps;
import app.core.lib.common.threads.ThreadFlag;
import java.util.Iterator;

public final class InterlacePasses {
   /**
    * Key passed to Allocators.getAllocator for every fit check in the ClockSource path; it is
    * public, static and mutable, so all calls share it.
    */
   public static int LOCK;

   /**
    * Validates the arguments, builds the queue for the mode, then drains it head first. fullWidth
    * and fullHeight are read only in Interlaced8 mode, where every queued row spans x from 0 to
    * fullWidth whatever the area's left edge. holder is only handed to CounterImpl.create.
    */
   private static void processArea(Rect2 area, PixelConsumer consumer, InterlacePasses.InterlaceMode mode, int fullWidth, int fullHeight, ValueHolder holder) {
      if (consumer == null) {
         throw new ArgumentNullException("partialProcessor");
      } else if (area.getWidth() <= 0) {
         throw new ArgumentOutOfRangeException("areaToProcess", "The processing area width must be positive and more than 0.");
      } else if (area.getHeight() <= 0) {
         throw new ArgumentOutOfRangeException("areaToProcess", "The processing area height must be positive and more than 0.");
      } else if (area.getLeft() < 0) {
         throw new ArgumentOutOfRangeException("areaToProcess", "The processing area left must be positive.");
      } else if (area.getTop() < 0) {
         throw new ArgumentOutOfRangeException("areaToProcess", "The processing area top must be positive.");
      } else {
         // Queue of rectangles still to process; the head is always taken next, and split pieces
         // are inserted back at the head.
         List2<Rect2> list = new ResizableList<>();
         if (mode != InterlacePasses.InterlaceMode.Interlaced8) {
            list.add(area.copy());
         } else {
            int bottom = area.getBottom();
            int height = area.getHeight();
            int passes;
            // Areas shorter than one 8-row block only need the passes whose rows they contain;
            // any odd row requires all four passes.
            passCount: {
               if (height < 8) {
                  passes = 0;

                  // Example: top 4 with height 1 contains only row 4, so passes becomes 2; top 2
                  // with height 3 reaches odd row 3 and jumps to 4.
                  for(int row = area.getTop(); row < bottom; ++row) {
                     if (row % 2 == 1) {
                        passes = 4;
                        break passCount;
                     }

                     // Assigning 3 directly cannot lower the count, because the only higher value,
                     // 4, ends the loop at once.
                     if (row % 4 == 2) {
                        passes = 3;
                     } else {
                        switch(row % 8) {
                        case 0:
                           passes = MathOps.maxInt(passes, 1);
                           break;
                        case 4:
                           passes = MathOps.maxInt(passes, 2);
                        }
                     }
                  }
               } else {
                  // Eight or more consecutive rows always include an odd row, so all four passes
                  // are needed.
                  passes = 4;
               }
            }

            // Passes are built from the last back to the first. Only the last pass needed stops at
            // the area's bottom; bottom is then reset, so every earlier pass runs to fullHeight.
            if (passes == 4) {
               for(int row = 1; row < bottom; row += 2) {
                  list.add(new Rect2(0, row, fullWidth, 1));
               }

               bottom = fullHeight;
            }

            if (passes >= 3) {
               int index = 0;
               int row = 2;

               while(true) {
                  if (row >= bottom) {
                     bottom = fullHeight;
                     break;
                  }

                  // Inserting at a rising index from 0 places this pass ahead of every row already
                  // queued while keeping its own rows ascending.
                  list.insert(index, new Rect2(0, row, fullWidth, 1));
                  row += 4;
                  ++index;
               }
            }

            if (passes >= 2) {
               int index = 0;

               int nextRow;
               for(int row = 4; row < bottom; ++index) {
                  list.insert(index, new Rect2(0, row, fullWidth, 1));
                  nextRow = row + 8;
                  row = nextRow;
               }

               bottom = fullHeight;
            }

            // Example: with fullHeight 16 and an area reaching row 16, the queue reads 0, 8, 4,
            // 12, 2, 6, 10, 14, then the odd rows 1 to 15.
            if (passes > 0) {
               int index = 0;

               int nextRow;
               for(int row = 0; row < bottom; ++index) {
                  list.insert(index, new Rect2(0, row, fullWidth, 1));
                  nextRow = row + 8;
                  row = nextRow;
               }
            }
         }

         // Consumers that are not ClockSource are called directly and are shrunk only after they
         // fail.
         if (!(consumer instanceof ClockSource)) {
            ThreadFlag flag = ThreadFlag.current();
            CounterImpl counter = CounterImpl.create(list.size(), holder);
            ResizableList<Rect2> pieces = new ResizableList<>();
            boolean anySplit = false;

            for(int index = 0; index < list.size(); ++index) {
               Rect2 rect = list.get(index);
               // Only Default-mode areas can be taller than one row here. A rectangle is pre-split
               // when its pixel count reaches Integer.MAX_VALUE.
               long pixels = (long)rect.getWidth() * rect.getHeight();
               if (rect.getHeight() > 1 && pixels >= 2147483647L) {
                  int width = rect.getWidth();
                  long remaining = rect.getHeight();
                  long rows;
                  // Halve the band height until one band stays within the int range.
                  for(rows = remaining; rows > 1L && width * rows > 2147483647L; rows >>= 1) {
                  }

                  if (width * rows > 2147483647L) {
                     List2[] lists = new List2[]{pieces};
                     splitOnce(rect, lists, new boolean[]{false}, new boolean[]{false});
                     pieces = (ResizableList<Rect2>)lists[0];
                  } else {
                     // Example: width 100000 and height 50000 give 5e9 pixels; rows halves from
                     // 50000 to 25000 to 12500, and four 12500-row bands are queued.
                     int y = rect.getY();
                     int x = rect.getX();

                     while(remaining > 0L) {
                        pieces.add(new Rect2(x, y, width, (int)rows));
                        remaining -= rows;
                        y = (int)(y + rows);
                        // The last band takes whatever rows remain, so the bands cover the full
                        // height; height 10 with rows 4 gives 4, 4, 2.
                        if (remaining < rows) {
                           rows = remaining;
                        }
                     }
                  }

                  anySplit = true;
               } else {
                  pieces.add(rect);
               }
            }

            // The queue is rebuilt only when some rectangle was split, and its original order is
            // kept.
            if (anySplit) {
               list.clear();
               Iterator iterator = pieces.itemIterator();

               while(iterator.hasNext()) {
                  list.add((Rect2)iterator.next());
               }
            }

            pieces.clear();
            boolean rowsSplit = false;
            boolean exhausted = false;

            // Each pass removes the head and puts back smaller pieces if the call fails. The loop
            // therefore ends only when every piece succeeds or a split throws.
            while(list.size() > 0) {
               // The interruption flag is checked before every call, so a long queue can be
               // stopped between pieces.
               if (flag != null && flag.isFlag()) {
                  throw new IndexFailure("The operation has been interrupted.");
               }

               ValueOps.setCounter(counter, 0);
               Rect2 rect = list.get(0);
               list.removeAt(0);

               try {
                  consumer.consume(rect.copy());
               } catch (TimedFailure failure) {
                  rect.getHeight();
                  List2[] lists = new List2[]{list};
                  boolean[] exhaustedRef = new boolean[]{exhausted};
                  boolean[] rowsSplitRef = new boolean[]{rowsSplit};
                  splitByDivisor(rect, lists, exhaustedRef, rowsSplitRef, (int)failure.getTimeout());
                  list = lists[0];
                  exhausted = exhaustedRef[0];
                  rowsSplit = rowsSplitRef[0];
               } catch (NegativeArraySizeException error) {
                  rect.getHeight();
                  List2[] lists = new List2[]{list};
                  boolean[] exhaustedRef = new boolean[]{exhausted};
                  boolean[] rowsSplitRef = new boolean[]{rowsSplit};
                  splitInHalf(rect, lists, exhaustedRef, rowsSplitRef, 1);
                  list = lists[0];
                  exhausted = exhaustedRef[0];
                  rowsSplit = rowsSplitRef[0];
               } catch (OutOfMemoryError error) {
                  rect.getHeight();
                  List2[] lists = new List2[]{list};
                  boolean[] exhaustedRef = new boolean[]{exhausted};
                  boolean[] rowsSplitRef = new boolean[]{rowsSplit};
                  splitInHalf(rect, lists, exhaustedRef, rowsSplitRef, 1);
                  list = lists[0];
                  exhausted = exhaustedRef[0];
                  rowsSplit = rowsSplitRef[0];
               } catch (ArithmeticException error) {
                  rect.getHeight();
                  List2[] lists = new List2[]{list};
                  boolean[] exhaustedRef = new boolean[]{exhausted};
                  boolean[] rowsSplitRef = new boolean[]{rowsSplit};
                  splitInHalf(rect, lists, exhaustedRef, rowsSplitRef, 1);
                  list = lists[0];
                  exhausted = exhaustedRef[0];
                  rowsSplit = rowsSplitRef[0];
               }
            }
         } else {
            // ClockSource consumers are asked for their cost before each call, so a rectangle is
            // usually split before a call that would not fit. Their memory share is released in the
            // finally block however the loop ends.
            ClockSource source = (ClockSource)consumer;
            ThreadFlag flag = ThreadFlag.current();
            CounterImpl counter = CounterImpl.create(list.size(), holder);

            try {
               // startTime is never reset, so once five seconds have passed the flag is re-read on
               // every iteration.
               long startTime = System.nanoTime();
               boolean splitDone = false;
               boolean exhausted = false;
               boolean rowsSplit = false;

               while(list.size() > 0) {
                  // Re-read the interruption flag every five seconds.
                  if (System.nanoTime() - startTime > 5000000000L) {
                     flag = ThreadFlag.current();
                  }

                  if (flag != null && flag.isFlag()) {
                     throw new IndexFailure("The operation has been interrupted");
                  }

                  ValueOps.setCounter(counter, 0);
                  Rect2 rect = list.get(0);
                  list.removeAt(0);

                  try {
                     // The value from readEndTime serves as the cost for both the allocator check
                     // and the comparison with the memory share of the source's scope.
                     long required = source.readEndTime(rect);
                     boolean fits = Allocators.getAllocator(LOCK).canAllocate(required);
                     if (fits) {
                        long available = source.getValue().sizeOf(source);
                        // A positive memory share below the cost rejects the rectangle and
                        // clears splitDone. The cost-based split below then runs again instead of
                        // the single-row fallback.
                        if (available > 0L && available < required) {
                           fits = false;
                           splitDone = false;
                        }
                     }

                     // On success the scope collects garbage if memory runs low, and the next head is taken.
                     if (fits) {
                        source.consume(rect.copy());
                        source.getValue().collectIfLowMemory();
                        continue;
                     }

                     List2[] lists = new List2[]{list};
                     boolean[] splitDoneRef = new boolean[]{splitDone};
                     boolean[] exhaustedRef = new boolean[]{exhausted};
                     boolean[] rowsSplitRef = new boolean[]{rowsSplit};
                     Rect2 piece = rect.copy();
                     // After one cost-based split, later misses use splitOnce until splitDone is
                     // cleared again.
                     if (splitDoneRef[0]) {
                        splitOnce(piece, lists, exhaustedRef, rowsSplitRef);
                     } else {
                        long rowCost = source.readStartTime(piece.copy());
                        long columnCost = source.duration();
                        int rows = piece.getHeight();
                        int columns = piece.getWidth();
                        // The piece goes back at the head, so the split calls below reslice it
                        // together with the rest of the queue.
                        lists[0].insert(0, piece.copy());

                        // Halve the band height, then the band width, until a part fits the available memory.
                        while(true) {
                           // Once rows cannot halve further, the queue is cut to single rows once,
                           // and then widths are halved. A width of 1 marks the area exhausted, so
                           // the next failure throws OutOfMemoryError.
                           if (rows <= 1) {
                              if (!rowsSplitRef[0]) {
                                 lists[0] = splitVertical(lists[0], 1);
                                 rowsSplitRef[0] = true;
                              }

                              if (columns <= 1) {
                                 exhaustedRef[0] = true;
                                 break;
                              }

                              columns /= 2;
                              if (columns <= 0) {
                                 exhaustedRef[0] = true;
                                 break;
                              }

                              long partCost = columns * columnCost;
                              boolean partFits = Allocators.getAllocator(LOCK).canAllocate(partCost);
                              if (partFits) {
                                 long available = source.getValue().sizeOf(source);
                                 // The column check compares partCost with
                                 // (available >> 11), not with the raw figure the
                                 // row check uses.
                                 if (available > 0L && (available >> 11) < partCost) {
                                    partFits = false;
                                 }
                              }

                              if (partFits) {
                                 lists[0] = splitHorizontal(lists[0], columns);
                                 break;
                              }
                           } else {
                              // Example: height 100 with rowCost 10 tries 50 rows at cost 500,
                              // then 25 rows at 250; if 250 passes, the queue is cut into 25-row
                              // bands.
                              rows /= 2;
                              long partCost = rows * rowCost;
                              boolean partFits = Allocators.getAllocator(LOCK).canAllocate(partCost);
                              if (partFits) {
                                 long available = source.getValue().sizeOf(source);
                                 if (available > 0L && available < partCost) {
                                    partFits = false;
                                 }
                              }

                              if (partFits) {
                                 lists[0] = splitVertical(lists[0], rows);
                                 break;
                              }
                           }

                           if (rows <= 1 && columns <= 1) {
                              break;
                           }
                        }

                        // This is set even when no size fit and the loop stopped on exhaustion.
                        splitDoneRef[0] = true;
                     }

                     list = lists[0];
                     splitDone = splitDoneRef[0];
                     exhausted = exhaustedRef[0];
                     rowsSplit = rowsSplitRef[0];
                  } catch (TimedFailure failure) {
                     List2[] lists = new List2[]{list};
                     boolean[] exhaustedRef = new boolean[]{exhausted};
                     boolean[] rowsSplitRef = new boolean[]{rowsSplit};
                     splitByDivisor(rect.copy(), lists, exhaustedRef, rowsSplitRef, (int)failure.getTimeout());
                     list = lists[0];
                     exhausted = exhaustedRef[0];
                     rowsSplit = rowsSplitRef[0];
                  } catch (OutOfMemoryError error) {
                     List2[] lists = new List2[]{list};
                     boolean[] exhaustedRef = new boolean[]{exhausted};
                     boolean[] rowsSplitRef = new boolean[]{rowsSplit};
                     splitOnce(rect, lists, exhaustedRef, rowsSplitRef);
                     list = lists[0];
                     exhausted = exhaustedRef[0];
                     rowsSplit = rowsSplitRef[0];
                  }
               }
            } finally {
               source.getValue().releaseObject(source);
            }
         }
      }
   }

   /**
    * Checks that the area lies within fullWidth by fullHeight and queues it in 8-row interlaced
    * order; processArea checks the left and top. Each queued row spans the full width, so columns
    * outside the area are processed too.
    */
   public static void processRectangle(Rect2 area, int fullWidth, int fullHeight, PixelConsumer consumer, ValueHolder holder) {
      if (area.getBottom() > fullHeight) {
         throw new ArgumentOutOfRangeException("fullHeight", "The rectangle bottom is more than full height.");
      } else if (area.getRight() > fullWidth) {
         throw new ArgumentOutOfRangeException("fullWidth", "The rectangle right is more than full width.");
      } else {
         processArea(area.copy(), consumer, InterlacePasses.InterlaceMode.Interlaced8, fullWidth, fullHeight, holder);
      }
   }

   // Puts the area back at the head of the list and splits it into bands of rowStep rows;
   // once single rows were reached, halves the width instead.
   private static void splitInHalf(Rect2 area, List2<Rect2>[] lists, boolean[] exhausted, boolean[] rowsSplit, int rowStep) {
      // Exhaustion is checked only here, so the failure that first sets it returns normally and
      // the next one throws.
      if (exhausted[0]) {
         throw new OutOfMemoryError();
      } else {
         if (rowsSplit[0]) {
            lists[0].insert(0, area);
            // Example: a failed row of width 7 gives step 3, and every queued rectangle wider than
            // 1 is cut into 3-wide pieces, here 3, 3, 1.
            if (area.getWidth() / 2 > 0) {
               lists[0] = splitHorizontal(lists[0], area.getWidth() / 2);
            } else {
               exhausted[0] = true;
            }
         } else {
            // Only a step of 1 counts as reaching single rows; a coarser step leaves width halving
            // for a later failure.
            rowsSplit[0] = rowStep == 1;
            lists[0].insert(0, area);
            // The split applies to every queued rectangle, not just the failed one.
            lists[0] = splitVertical(lists[0], rowStep);
         }

      }
   }

   private static void splitOnce(Rect2 area, List2<Rect2>[] lists, boolean[] exhausted, boolean[] rowsSplit) {
      splitInHalf(area, lists, exhausted, rowsSplit, 1);
   }

   /**
    * Height 100 with divisor 3 gives step 33; a height below the divisor gives step 1.
    */
   private static void splitByDivisor(Rect2 area, List2<Rect2>[] lists, boolean[] exhausted, boolean[] rowsSplit, int divisor) {
      splitInHalf(area, lists, exhausted, rowsSplit, MathOps.maxInt(1, area.getHeight() / divisor));
   }

   /**
    * Processes the area as one rectangle; fullWidth and fullHeight are passed as 0 because Default
    * mode never reads them.
    */
   public static void processDefault(Rect2 area, PixelConsumer consumer, ValueHolder holder) {
      processArea(area.copy(), consumer, InterlacePasses.InterlaceMode.Default, 0, 0, holder);
   }

   /**
    * Same as processDefault, with no holder for the counter.
    */
   public static void process(Rect2 area, PixelConsumer consumer) {
      processDefault(area, consumer, (ValueHolder)null);
   }

   /**
    * Returns a new list in which each rectangle wider than 1 is cut into step-wide columns from
    * left to right, the last taking the remainder; narrower rectangles are kept as they are. step
    * must be at least 1, which both callers ensure.
    */
   private static List2<Rect2> splitHorizontal(List2<Rect2> source, int step) {
      ResizableList<Rect2> result = new ResizableList<>(source.size() << 1);
      Iterator iterator = source.iterator();

      while(true) {
         while(iterator.hasNext()) {
            Rect2 rect = (Rect2)iterator.next();
            if (rect.getWidth() > 1) {
               ResizableList parts = new ResizableList<>(rect.getWidth() / step);
               int right = rect.getRight();
               int top = rect.getTop();
               int height = rect.getHeight();
               int x = rect.getLeft();

               while(x < right) {
                  int next = x + step;
                  // Example: left 0, right 7 and step 3 give widths 3, 3, 1.
                  int width = next < right ? step : right - x;
                  parts.addItem(new Rect2(x, top, width, height));
                  x += step;
               }

               Iterator partIterator = parts.itemIterator();

               while(partIterator.hasNext()) {
                  Rect2 part = (Rect2)partIterator.next();
                  if (part.getWidth() > 0 && part.getHeight() > 0) {
                     result.addItem(part);
                  }
               }
            } else {
               result.addItem(rect);
            }
         }

         return result;
      }
   }

   /**
    * Returns a new list in which each rectangle taller than 1 is cut into step-row bands from top
    * to bottom, plus a shorter final band for any remainder. Rectangles no taller than step stay
    * whole, and step must be at least 1 or the capacity division fails.
    */
   private static List2<Rect2> splitVertical(List2<Rect2> source, int step) {
      ResizableList<Rect2> result = new ResizableList<>();
      Iterator iterator = source.iterator();

      while(true) {
         while(iterator.hasNext()) {
            Rect2 rect = (Rect2)iterator.next();
            if (rect.getHeight() > 1) {
               ResizableList parts = new ResizableList<>(rect.getHeight() / step);
               if (step < rect.getHeight()) {
                  // Example: top 0, height 10 and step 4 give end 8, bands at 0 and 4, and a 2-row
                  // band at 8.
                  int remainder = rect.getHeight() % step;
                  int end = rect.getBottom();
                  if (remainder > 0) {
                     end = rect.getTop() + rect.getHeight() / step * step;
                  }

                  int y = rect.getTop();

                  while(y < end) {
                     parts.addItem(new Rect2(rect.getLeft(), y, rect.getWidth(), step));
                     y += step;
                  }

                  if (remainder > 0) {
                     parts.addItem(new Rect2(rect.getLeft(), end, rect.getWidth(), remainder));
                  }
               } else {
                  parts.addItem(rect);
               }

               Iterator partIterator = parts.itemIterator();

               while(partIterator.hasNext()) {
                  Rect2 part = (Rect2)partIterator.next();
                  if (part.getWidth() > 0 && part.getHeight() > 0) {
                     result.addItem(part);
                  }
               }
            } else {
               result.addItem(rect);
            }
         }

         return result;
      }
   }

   /**
    * Default queues the area as one rectangle; Interlaced8 queues full-width rows in four passes
    * with row steps of 8, 8, 4 and 2.
    */
   public static enum InterlaceMode {
      Default,
      Interlaced8;
   }
}
