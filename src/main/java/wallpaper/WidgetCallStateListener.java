package wallpaper;

import android.telephony.TelephonyCallback;

import events.IncomingCallEvent;

import com.prilavex.analogclock.service.WidgetAndScreenSaverService;

import messaging.EventHub;

/**
 * Keeps the service's inCall flag in step with call state. Only ringing also publishes an
 * IncomingCallEvent.
 */
public final class WidgetCallStateListener extends TelephonyCallback implements TelephonyCallback.CallStateListener {
    public final WidgetAndScreenSaverService service;

    public WidgetCallStateListener(WidgetAndScreenSaverService widgetAndScreenSaverService) {
        this.service = widgetAndScreenSaverService;
    }

    // 0 = idle, 1 = ringing, 2 = off-hook
    @Override
    public final void onCallStateChanged(int state) {
        WidgetAndScreenSaverService widgetAndScreenSaverService = this.service;
        // Any state other than 0, 1 or 2 leaves inCall unchanged.
        if (state != 0) {
            if (state != 1) {
                if (state != 2) {
                    widgetAndScreenSaverService.getClass();
                    return;
                }
                widgetAndScreenSaverService.inCall = true;
                return;
            }
            widgetAndScreenSaverService.inCall = true;
            EventHub.getInstance().publish(new IncomingCallEvent());
            return;
        }
        // Idle clears the flag whether or not a ring came first.
        widgetAndScreenSaverService.inCall = false;
    }
}
