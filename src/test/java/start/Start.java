package start;

import android.app.Activity;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;

import com.prilavex.analogclock.ui.MainActivity;
import com.prilavex.analogclock.ui.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts one of the app's entry points as Android would, under
 * Robolectric, prints what it shows and saves a picture of it under target/. It is left out of
 * the test run; `mvn test -Dtest=Start -Dstart=ENTRY` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws IOException, InterruptedException {
        String entry = System.getProperty("start", "main");
        switch (entry) {
            case "main": {
                Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
                // the clocks tick on a background thread and post their frames to the main thread
                for (int i = 0; i < 20; i++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                show(activity, "main");
                break;
            }
            case "settings":
                show(Robolectric.buildActivity(SettingsActivity.class).setup().get(), "settings");
                break;
            default:
                throw new IllegalArgumentException("unknown entry point: " + entry);
        }
    }

    /** Prints the visible texts of the activity's window and saves it as target/NAME.png. */
    static void show(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("== " + name + ": " + activity.getClass().getName());
        printTexts(root);
        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        save(picture, name);
    }

    /** Saves the picture as target/NAME.png and says where. */
    static void save(Bitmap picture, String name) throws IOException {
        String path = "target/" + name + ".png";
        try (FileOutputStream out = new FileOutputStream(path)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + path);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
