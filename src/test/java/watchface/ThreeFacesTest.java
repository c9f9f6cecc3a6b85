/*
 * Renders the Digital, Minimal and Roman faces into a 400-pixel bitmap under Robolectric's native
 * graphics and checks single pixels and colour counts. setUp writes distinct colours into the
 * app's shared preferences and builds one ClockSettings and FontProvider that every renderer
 * shares. The tests then edit those preferences between draws. draw fixes the default time zone
 * and records in drawn the local time that the assertions turn into hand angles. pixelAt converts
 * a clock angle and radius into a bitmap pixel.
 */
package watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BiConsumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.watchface.HandRenderer;
import prefs.AppPreferences;
import settings.ClockSettings;
import utils.FontProvider;

/** The Digital, Minimal and Roman faces draw the settings and the current time. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThreeFacesTest {
    private static final int SIZE = 400;
    /**
     * 400 / 2 is integer division, so R = 200 * 0.95 = 190.0; the probes at 0.3, 0.6 and 0.9 R sit
     * 57, 114 and 171 pixels from the centre.
     */
    private static final double R = SIZE / 2 * 0.95;
    private Application app;
    private SharedPreferences prefs;
    private ClockSettings settings;
    private FontProvider fonts;
    /** The local time of the last draw. */
    private Calendar drawn;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        // Each colour is distinct so an exact pixel value can be pinned to one setting. commit
        // writes synchronously, so the values are stored before ClockSettings is built.
        prefs.edit().putBoolean(ClockSettings.KEY_SHOW_DATE, false).putBoolean(ClockSettings.KEY_EMBOSS_HANDS, false)
                .putInt(ClockSettings.KEY_FACE_COLOR, Color.BLUE).putInt(ClockSettings.KEY_HAND_COLOR, Color.GREEN)
                .putInt(ClockSettings.KEY_DIGITAL_TIME_COLOR, Color.RED).putInt(ClockSettings.KEY_DATE_COLOR, Color.MAGENTA).commit();
        settings = new ClockSettings(new AppPreferences(prefs));
        fonts = new FontProvider(app);
    }

    /**
     * The angle is on a clock, with 0 at twelve and growing clockwise, and bitmap y grows
     * downward. For example, 90° at radius 100 gives x = 300 and y = 200, right of the centre at
     * three o'clock.
     */
    private static int pixelAt(Bitmap bitmap, double degrees, double radius) {
        double rad = Math.toRadians(degrees);
        return bitmap.getPixel((int) Math.round(SIZE / 2 + radius * Math.sin(rad)), (int) Math.round(SIZE / 2 - radius * Math.cos(rad)));
    }

    /**
     * Gives the shortest distance around the dial. For 350 and 10: |340| % 360 = 340, and min(340,
     * 20) = 20.
     */
    private static double gap(double a, double b) {
        double d = Math.abs(a - b) % 360;
        return Math.min(d, 360 - d);
    }

    /**
     * Counts only exact ARGB matches, so antialiased edge pixels are left out; the assertions
     * therefore use loose thresholds such as > 200.
     */
    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < SIZE; x++) {
            for (int y = 0; y < SIZE; y++) {
                if (bitmap.getPixel(x, y) == color) n++;
            }
        }
        return n;
    }

    /** Draws face in the time zone offset by minutes from UTC, again until the minute did not turn meanwhile. */
    private Bitmap draw(BiConsumer<Context, Bitmap> face, int offsetMinutes) {
        // The previous default zone is restored in finally, so a failing face still leaves later
        // tests on the original zone.
        TimeZone saved = TimeZone.getDefault();
        // SimpleTimeZone takes its offset in milliseconds, so 1 minute becomes 60000, one minute
        // ahead of UTC.
        TimeZone.setDefault(new SimpleTimeZone(offsetMinutes * 60000, "test"));
        try {
            Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            // The time is taken before drawing and the minute is compared afterwards. If the
            // minute turned mid-draw, the face is drawn again, so drawn matches a minute that held
            // for the whole draw.
            do {
                drawn = Calendar.getInstance();
                face.accept(app, bitmap);
            } while (drawn.get(Calendar.MINUTE) != Calendar.getInstance().get(Calendar.MINUTE));
            return bitmap;
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void digitalShowsTheMinuteInTheTimeColourAndTheDateWhenSet() {
        DigitalClockRenderer digital = new DigitalClockRenderer(settings, fonts);
        BiConsumer<Context, Bitmap> face = (c, b) -> digital.drawFace(c, b, SIZE);
        Bitmap first = draw(face, 0);
        assertTrue(count(first, Color.RED) > 200);
        // 45° at 171 pixels lands at (321, 79), in the upper right of the dial and away from the
        // centre text, where the face colour is expected.
        assertEquals(Color.BLUE, pixelAt(first, 45, 0.9 * R));
        assertEquals(0, count(first, Color.MAGENTA));
        // Offsets 0 and 1 place the local time one minute apart; sameAs compares every pixel.
        assertFalse("a minute later shows other digits", first.sameAs(draw(face, 1)));

        // Both changes are made at once: the old red must vanish entirely, and the date colour
        // must appear.
        prefs.edit().putInt(ClockSettings.KEY_DIGITAL_TIME_COLOR, Color.YELLOW).putBoolean(ClockSettings.KEY_SHOW_DATE, true).commit();
        Bitmap second = draw(face, 0);
        assertEquals(0, count(second, Color.RED));
        assertTrue(count(second, Color.YELLOW) > 200);
        assertTrue(count(second, Color.MAGENTA) > 20);
    }

    @Test
    public void minimalAndRomanHandsPointAtTheHourAndMinute() {
        HandRenderer hands = new HandRenderer(settings);
        MinimalClockRenderer minimal = new MinimalClockRenderer(settings, fonts);
        RomanClockRenderer roman = new RomanClockRenderer(settings, fonts, hands);
        // 3:40 local time is 220 minutes; the zone offset turns the current UTC time into it.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // If UTC is 14:05 (845 minutes), the offset is 220 - 845 = -625, which gives a local time
        // of 3:40. That puts the hour hand at (3 + 40/60) * 30 = 110° and the minute hand at 240°,
        // well apart.
        int offset = 220 - (utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE));
        for (BiConsumer<Context, Bitmap> face : List.<BiConsumer<Context, Bitmap>>of(
                (c, b) -> minimal.drawFace(c, b, SIZE), (c, b) -> roman.drawFace(c, b, SIZE))) {
            Bitmap bitmap = draw(face, offset);
            // drawn is used rather than a fixed 3:40, since the minute can turn between reading
            // UTC and drawing.
            double minute = drawn.get(Calendar.MINUTE) * 6;
            // HOUR is the 12-hour field, so 15:40 gives 3 and the angle stays within one dial
            // turn.
            double hour = (drawn.get(Calendar.HOUR) + drawn.get(Calendar.MINUTE) / 60.0) * 30;
            assertNotEquals(Color.BLUE, pixelAt(bitmap, hour, 0.3 * R));
            assertNotEquals(Color.BLUE, pixelAt(bitmap, minute, 0.6 * R));
            assertEquals("the hour hand is the short one", Color.BLUE, pixelAt(bitmap, hour, 0.6 * R));
            // Every 15° is probed, skipping angles within 25° of a hand. At 0.3 R both hands are
            // skipped; at 0.6 R only the minute hand is, because the hour hand is expected not to
            // reach that far.
            for (int angle = 0; angle < 360; angle += 15) {
                if (gap(angle, hour) > 25 && gap(angle, minute) > 25) {
                    assertEquals("angle " + angle, Color.BLUE, pixelAt(bitmap, angle, 0.3 * R));
                }
                if (gap(angle, minute) > 25) {
                    assertEquals("angle " + angle, Color.BLUE, pixelAt(bitmap, angle, 0.6 * R));
                }
            }
        }
    }

    @Test
    public void secondHandsFollowTheSecondAndTheTailSetting() {
        HandRenderer hands = new HandRenderer(settings);
        MinimalClockRenderer minimal = new MinimalClockRenderer(settings, fonts);
        RomanClockRenderer roman = new RomanClockRenderer(settings, fonts, hands);
        for (boolean tails : new boolean[]{true, false}) {
            prefs.edit().putBoolean(ClockSettings.KEY_SHOW_HAND_TAILS, tails).commit();
            for (int face = 0; face < 2; face++) {
                Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Calendar at;
                do {
                    at = Calendar.getInstance();
                    // Each retry erases to transparent, so the pixels come from a single draw.
                    bitmap.eraseColor(Color.TRANSPARENT);
                    if (face == 0) minimal.drawSecondHand(canvas, SIZE, SIZE / 2, SIZE / 2);
                    else roman.drawSecondHand(canvas, SIZE, SIZE / 2, SIZE / 2);
                } while (at.get(Calendar.SECOND) != Calendar.getInstance().get(Calendar.SECOND));
                double second = at.get(Calendar.SECOND) * 6;
                String name = "face " + face + " tails " + tails;
                int tip = pixelAt(bitmap, second, 0.5 * SIZE / 2);
                // Radius 0.5 * 200 = 100. The tip must be visible and reddish, with red above
                // green by more than 50.
                assertTrue(name, Color.alpha(tip) > 0 && Color.red(tip) > Color.green(tip) + 50);
                assertEquals(name, 0, Color.alpha(pixelAt(bitmap, second + 90, 0.5 * SIZE / 2)));
                // At 30 pixels on the side opposite the hand, a pixel is expected only when tails
                // are switched on.
                assertEquals(name, tails, Color.alpha(pixelAt(bitmap, second + 180, 0.15 * SIZE / 2)) != 0);
            }
        }
    }
}
