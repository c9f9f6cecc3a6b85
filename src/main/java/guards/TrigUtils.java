package guards;

import dagger.internal.Preconditions;

/** The graph's check that a provided value is present: hands on to Dagger's Preconditions. */
public final class TrigUtils {
    private TrigUtils() {
    }

    public static <T> T checkPresent(T value) {
        return Preconditions.checkNotNullFromProvides(value);
    }
}
