/*
 * A mutable integer width and height kept in a FontConstants holder, with value equality, hashing,
 * text output and copying through the Copyable contract. Every copying path (copy, copyOf, clone
 * and both copyTo overloads) ends in copyTo(IntDimension), which writes width and height into an
 * existing target through its setters, so a new copy is always built empty and then filled.
 */
package app.canvas;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import css.values.Copyable;
import pdf.fonts.support.FontConstants;
import image.png.util.Registered;

@Registered
public class IntDimension extends Copyable<IntDimension> {
        private static boolean assertEnabled = true;
        /**
         * Built with the no-argument constructor, so it starts at width 0 and height 0.
         */
        public static IntDimension ZERO = new IntDimension();
        private FontConstants size = new FontConstants(0, 0);
        
        public IntDimension()
        {
        }
        
        public IntDimension(int width, int height)
        {
        	// Replaces the zero-sized holder created by the field initializer.
        	size = new FontConstants(width, height);
        }
        
        public void setWidth(int value) {
            this.size.width = value;
        }
        
        @Override
		public Object copyOf() {
    		return this.copy();
    	}
        
        /**
         * Overwrites the target in place rather than allocating one, so the target must not be
         * null and its earlier size is lost.
         */
        public void copyTo(IntDimension other) {
            other.setWidth(this.getWidth());
            other.setHeight(this.getHeight());
        }
            
        public int getHeight() {
            return this.size.height;
        }

        @Override
		public Object clone()
        {
            return this.copy();
        }

        /**
         * Equality is by width and height only, so any two 3 by 5 dimensions are equal, but 3 by 5
         * never equals 5 by 3.
         */
        @Override
		public boolean equals(Object other)
        {
            if (!IntDimension.assertEnabled && other == null)
            {
                throw new AssertionError();
            }

            if (ObjectUtil.isSame(null, other))
            {
                return false; // nothing equals null
            }

            // the same instance is always equal
            if (ObjectUtil.isSame(this, other))
            {
                return true;
            }

            // if the other object is not an instance of the same type, they
            // can't possibly be equal.
            if (!(other instanceof IntDimension))
            {
                return false;
            }

            // compare the values
            IntDimension val = (IntDimension)other;
            return val.getWidth() == this.getWidth() && val.getHeight() == this.getHeight();
        }

        /**
         * XOR of width and height keeps equal dimensions hashing alike, but swapped sizes collide:
         * 3 by 5 and 5 by 3 both give 3 ^ 5 = 6.
         */
        @Override
		public int hashCode()
        {
            return this.getWidth() ^ this.getHeight();
        }

        public IntDimension copy()  {
            IntDimension result = new IntDimension();
            this.copyTo(result);
            return result;
        }

        @Override
		public String toString() {
            return StringUtils2.formatInvariant("{{Width={0}, Height={1}}}", this.getWidth(), this.getHeight());
        }

		/**
		 * Bridges the untyped Copyable call to the typed overload; an argument that is not an
		 * IntDimension throws ClassCastException.
		 */
		@Override
		public void copyTo(Object other) {
			copyTo((IntDimension)other);
		}

		public int getWidth() {
			return this.size.width;
		}
		
		public void setHeight(int value) {
			this.size.height = value;
		}

}
