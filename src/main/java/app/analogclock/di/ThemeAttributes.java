/*
 * Holds two fixed integer arrays as static constants, and it is abstract, so it cannot be
 * instantiated directly.
 */
package app.analogclock.di;

public abstract class ThemeAttributes {
   public static final int[] viewAttributes = new int[]{2130969139, 2130969562};
   public static final int[] dialogAttributes = new int[]{2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017};
}
