package callbacks;

import android.content.Context;

import base.BaseWidgetConfigActivity;
import databinding.WidgetConfigBinding;
import repository.AppComponent;

import com.prilavex.analogclock.AppAnalogClocks;

/**
 * The actions that the screens and wallpaper services hand on, told apart by index: 3 to 11 the
 * wallpaper services' double tap and 12 the main screen's double tap (both speak the time),
 * 13 to 20 the widget-config screens' action once the consent state is ready.
 */
public final class ActivityRunnable implements Runnable {
    public final Context owner;
    public final int index;

    public ActivityRunnable(Context owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        if (index >= 3 && index <= 12) {
            AppAnalogClocks.repository(owner).speakManager.speakTime();
        } else if (index >= 13 && index <= 20) {
            // queued by the screens for unpaid users only: the banner
            AppComponent repository = AppAnalogClocks.repository(owner);
            BaseWidgetConfigActivity screen = (BaseWidgetConfigActivity) owner;
            repository.bannerHelper.attach(((WidgetConfigBinding) screen.getBinding()).adFrame);
            repository.bannerHelper.load(screen);
        }
    }
}
