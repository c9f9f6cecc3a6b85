/*
 * Robolectric tests of the six analog face renderers, the shared HandRenderer and ClockSettings.
 * setUp writes fixed preferences and builds one ClockSettings over them. Each test then edits
 * those same SharedPreferences and relies on that settings object reading the change without being
 * rebuilt. faces() wraps each renderer's drawFace as a Face so the tests loop over all six the
 * same way. pixelAt turns a clock angle and a radius from the centre into a bitmap pixel.
 */
package app.watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import prefs.AppPreferences;
import settings.ClockSettings;
import util.AppUtils;
import utils.FontProvider;

/** The six analog faces draw the settings and the current time; HandRenderer's styles; the settings refresh. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockFacesTest {
    /**
     * This is the bitmap side in pixels; pixelAt takes SIZE / 2, which is 200, as the dial centre
     * on both axes.
     */
    private static final int SIZE = 400;
    private Application app;
    private SharedPreferences prefs;
    private ClockSettings settings;

    /** One face: draws into the bitmap as the view models do. */
    interface Face {
        void draw(Context context, Bitmap bitmap, int size);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        // Date, digital time, label and emboss are turned off so the hands are the only marks
        // between the centre and the ticks. The blue dial and the green hands give distinct
        // colours to test pixels against.
        prefs.edit().putBoolean(ClockSettings.KEY_SHOW_DATE, false).putBoolean(ClockSettings.KEY_SHOW_DIGITAL_TIME, false)
                .putString(ClockSettings.KEY_LABEL, "").putBoolean(ClockSettings.KEY_EMBOSS_HANDS, false)
                .putInt(ClockSettings.KEY_FACE_COLOR, Color.BLUE).putInt(ClockSettings.KEY_HAND_COLOR, Color.GREEN).commit();
        settings = new ClockSettings(new AppPreferences(prefs));
    }

    /**
     * Every call builds fresh renderers, but all of them share one settings object, one font
     * provider and one hand renderer, so a preference change reaches every face through it.
     */
    private List<Face> faces() {
        FontProvider fonts = new FontProvider(app);
        HandRenderer hands = new HandRenderer(settings);
        List<Face> faces = new ArrayList<>();
        faces.add(new WatchFaceRenderer(settings, fonts, hands)::drawFace);
        faces.add(new WatchFaceRenderer2(settings, fonts, hands)::drawFace);
        faces.add(new AnalogClockRenderer2(settings, fonts, hands)::drawFace);
        faces.add(new WatchFaceDrawer(settings, fonts, hands)::drawFace);
        faces.add(new AnalogClockRenderer(settings, fonts, hands)::drawFace);
        faces.add(new ClockFaceRenderer(settings, fonts, hands)::drawFace);
        return faces;
    }

    /**
     * Clock angles run clockwise from twelve. x grows with the sine, and y shrinks with the cosine
     * because bitmap y points down. For 90 degrees at radius 85.5 the pixel is (round(285.5),
     * 200), which is (286, 200).
     */
    private static int pixelAt(Bitmap bitmap, double degrees, double radius) {
        double rad = Math.toRadians(degrees);
        return bitmap.getPixel((int) Math.round(SIZE / 2 + radius * Math.sin(rad)), (int) Math.round(SIZE / 2 - radius * Math.cos(rad)));
    }

    /**
     * This is the smallest angle between two clock angles, in the range 0 to 180. For 350 and 10
     * the difference is 340, and min(340, 20) gives 20.
     */
    private static double gap(double a, double b) {
        double d = Math.abs(a - b) % 360;
        return Math.min(d, 360 - d);
    }

    @Test
    public void eachFaceDrawsTheDialColourAndTheMinuteHandOfTheCurrentTime() {
        // This matches the dial radius the faces compute: the integer 400 / 2 is 200, and 200 *
        // 0.95 = 190.
        double r = SIZE / 2 * 0.95;
        int index = 0;
        for (Face face : faces()) {
            Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            Calendar before;
            Calendar after;
            // The draw is repeated until the minute is the same before and after it, so the
            // expected hand angles match the time the face drew.
            do {
                before = Calendar.getInstance();
                face.draw(app, bitmap, SIZE);
                after = Calendar.getInstance();
            } while (before.get(Calendar.MINUTE) != after.get(Calendar.MINUTE));
            double minute = before.get(Calendar.MINUTE) * 6;
            double hour = (before.get(Calendar.HOUR) + before.get(Calendar.MINUTE) / 60.0) * 30;
            double empty = 0;
            // The loop steps through multiples of 45 degrees until one is at least 40 degrees from
            // both hands. Each hand blocks at most two of the eight candidates, so the loop ends.
            // At 3:00 the minute hand is at 0 and the hour hand at 90. Zero is rejected, and 45 is
            // 45 degrees from both hands, so 45 is chosen.
            while (gap(empty, minute) < 40 || gap(empty, hour) < 40) {
                empty += 45;
            }
            String name = "face " + (++index);
            // At 0.45 r the empty angle must show plain dial. Along the minute hand, at 0.4 r, the
            // pixel must differ from the dial.
            assertEquals(name, Color.BLUE, pixelAt(bitmap, empty, 0.45 * r));
            assertNotEquals(name, Color.BLUE, pixelAt(bitmap, minute, 0.4 * r));

            // The preference changes and the same bitmap is redrawn; the dial must change, so the
            // face reads the colour on each draw. The colour is then put back so the next face
            // starts from blue.
            prefs.edit().putInt(ClockSettings.KEY_FACE_COLOR, Color.YELLOW).commit();
            face.draw(app, bitmap, SIZE);
            assertEquals(name, Color.YELLOW, pixelAt(bitmap, empty, 0.45 * r));
            prefs.edit().putInt(ClockSettings.KEY_FACE_COLOR, Color.BLUE).commit();
        }
    }

    @Test
    public void theDateInALocaleWithOtherPatternLettersLeavesTheHandsDrawn() {
        // The default locale is changed for the whole JVM, so the finally block restores it for
        // later tests. Only the centre pixel is checked, and it must not be dial blue once the
        // date is drawn.
        prefs.edit().putBoolean(ClockSettings.KEY_SHOW_DATE, true).commit();
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("sr", "BA"));
        try {
            int index = 0;
            for (Face face : faces()) {
                Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
                face.draw(app, bitmap, SIZE);
                assertNotEquals("face " + (++index), Color.BLUE, bitmap.getPixel(SIZE / 2, SIZE / 2));
            }
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void nothingIsDrawnIntoARecycledBitmapAndNullIsIgnored() {
        // The test passes when neither the recycled bitmap nor null makes a draw throw.
        for (Face face : faces()) {
            Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            bitmap.recycle();
            face.draw(app, bitmap, SIZE);
            face.draw(app, null, SIZE);
        }
    }

    @Test
    public void everyHandStyleBuildsAnUprightHandOfItsOwnShapeFromThePivot() {
        HandRenderer hands = new HandRenderer(settings);
        Set<String> shapes = new HashSet<>();
        // Each style is built with pivot (100, 100), length 80 and width 20. The hand must be
        // centred on x = 100. Its top must be at y = 20, which is 100 - 80, within 2 pixels. It
        // must reach down to at least y = 99 and be at most 40 wide. Any inlay must fit inside the
        // hand.
        for (int style = 0; style <= 6; style++) {
            prefs.edit().putInt(ClockSettings.KEY_HAND_STYLE, style).commit();
            Path hand = new Path();
            Path inlay = new Path();
            hands.buildHand(hand, inlay, 100, 100, 80, 20, 100);
            RectF bounds = new RectF();
            hand.computeBounds(bounds, true);
            String name = "style " + style;
            assertEquals(name, 100, bounds.centerX(), 0.5f);
            assertEquals(name, 20, bounds.top, 2f);
            assertTrue(name, bounds.bottom >= 99 && bounds.width() <= 40f);
            RectF inner = new RectF();
            inlay.computeBounds(inner, true);
            assertTrue(name, inner.isEmpty() || bounds.contains(inner));
            // The approximated outline serves as a fingerprint of the shape; seven distinct
            // strings mean no two styles build the same hand.
            shapes.add(java.util.Arrays.toString(hand.approximate(0.5f)));
        }
        assertEquals(7, shapes.size());
    }

    @Test
    public void settingsFollowThePreferencesAndDigitsFollowTheLanguage() {
        // Before any language is saved, formatDigits leaves the digits as they are. After "ar-EG"
        // is saved, the same settings object reports the new hand style and seconds flag, and the
        // digits come out in that language's digits.
        assertEquals("12:05", AppUtils.formatDigits(settings, "12:05"));
        prefs.edit().putInt(ClockSettings.KEY_HAND_STYLE, 4).putBoolean(ClockSettings.KEY_SHOW_SECONDS, false)
                .putString(AppPreferences.KEY_LANGUAGE, "ar-EG").commit();
        assertEquals(4, settings.handStyle);
        assertEquals(false, settings.showSeconds);
        assertEquals("\u0661\u0662:\u0660\u0665", AppUtils.formatDigits(settings, "12:05"));
    }
}
