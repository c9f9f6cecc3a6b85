package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavex.analogclock.R;
import com.prilavex.analogclock.service.WidgetAndScreenSaverService;
import com.prilavex.analogclock.ui.MainActivity;
import com.prilavex.analogclock.ui.SettingsActivity;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts one of the app's entry points as Android would, under
 * Robolectric, prints what it shows and saves a picture of it under target/. It is left out of
 * the test run; `mvn test -Dtest=Start -Dstart=ENTRY` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        String entry = System.getProperty("start", "main");
        switch (entry) {
            case "widget-config": {
                // As the widget host opens it: the screen of -Dscreen (One, Three, ..., Roman) for -Dwidget
                String screen = "com.prilavex.analogclock.ui.widgetconfig.WidgetConfig" + System.getProperty("screen", "One") + "Activity";
                Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                        .setClassName("com.prilavex.analogclock", screen)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, Integer.getInteger("widget", 1));
                Activity activity = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), intent).setup().get();
                for (int i = 0; i < 30 && ((ImageView) activity.findViewById(R.id.preview)).getDrawable() == null; i++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                show(activity, "widget-config");
                break;
            }
            case "wallpaper":
                wallpaper(System.getProperty("service", "One"));
                break;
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
            case "screen-saver": {
                // As the system dreams: the clock last shown on the main screen, full screen
                WidgetAndScreenSaverService saver = Robolectric.buildService(WidgetAndScreenSaverService.class).create().get();
                saver.onDreamingStarted();
                System.out.println("== screen-saver: " + WidgetAndScreenSaverService.class.getName());
                save(saver.frame, "screen-saver");
                saver.onDreamingStopped();
                break;
            }
            default:
                throw new IllegalArgumentException("unknown entry point: " + entry);
        }
    }

    /**
     * Binds the wallpaper service (-Dservice=One..Six|Roman), makes its engine visible as the
     * wallpaper host does, lets it draw a frame and saves the frame as target/wallpaper.png.
     */
    private static void wallpaper(String name) throws IOException {
        String service = "com.prilavex.analogclock.service." + (name.equals("Roman") ? "RomanClock" : "AnalogClock" + name) + "Service";
        try {
            WallpaperService wallpaper = (WallpaperService) Robolectric.setupService(Class.forName(service).asSubclass(Service.class));
            WallpaperService.Engine engine = wallpaper.onCreateEngine();
            engine.onCreate(engine.getSurfaceHolder());
            engine.onSurfaceCreated(engine.getSurfaceHolder());
            engine.onVisibilityChanged(true);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== wallpaper: " + service);
            save((Bitmap) engine.getClass().getField("bitmap").get(engine), "wallpaper");
            engine.onDestroy();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("unknown wallpaper service: " + name, e);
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
