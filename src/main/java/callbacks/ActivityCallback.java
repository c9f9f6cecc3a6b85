package callbacks;

import android.app.Activity;

import android.graphics.Bitmap;
import android.view.View;
import androidx.core.util.Consumer;
import base.BaseWidgetConfigActivity;
import com.prilavex.analogclock.ui.MainActivity;
import databinding.MainActivityBinding;
import databinding.WidgetConfigBinding;

/**
 * What a screen does with an observed value, told apart by index: 3 the main screen's ad-free
 * status, 15 to 22 the widget-config screens' preview frame.
 */
public final class ActivityCallback implements Consumer<Object> {
    public final Activity activity;
    public final int index;

    public ActivityCallback(Activity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void accept(Object value) {
        if (index >= 15 && index <= 22) {
            ((WidgetConfigBinding) ((BaseWidgetConfigActivity) activity).getBinding()).preview.setImageBitmap((Bitmap) value);
        }
        if (index == 3) {
            // The main screen hides its banner once the user is ad-free.
            MainActivityBinding binding = (MainActivityBinding) ((MainActivity) activity).getBinding();
            binding.frHomeBanner.setVisibility(Boolean.TRUE.equals(value) ? View.GONE : View.VISIBLE);
        }
    }
}
