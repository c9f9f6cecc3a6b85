package geometry;

/** Points on a clock dial: angle 0 points at 12 o'clock and angles grow clockwise. */
public final class TrigUtils {
    private TrigUtils() {
    }

    /** The x of the point at angleRad and radius from a dial centred at (center, center). */
    public static float pointX(float angleRad, float radius, float center) {
        return center + radius * (float) Math.sin(angleRad);
    }

    /** The y of the point at angleRad and radius from a dial centred at (center, center). */
    public static float pointY(float angleRad, float radius, float center) {
        return center - radius * (float) Math.cos(angleRad);
    }
}
