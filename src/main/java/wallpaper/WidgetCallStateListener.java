/*
 * Tracks the phone call state for WidgetAndScreenSaverService. Idle clears the service's inCall
 * flag; ringing sets it and publishes an IncomingCallEvent on EventHub; off-hook sets it without
 * publishing anything.
 */
package wallpaper;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;

import events.IncomingCallEvent;

import com.prilavex.analogclock.service.WidgetAndScreenSaverService;

import messaging.EventHub;

public final class WidgetCallStateListener extends TelephonyCallback implements TelephonyCallback.CallStateListener {
    public final WidgetAndScreenSaverService service;

    public WidgetCallStateListener(WidgetAndScreenSaverService widgetAndScreenSaverService) {
        this.service = widgetAndScreenSaverService;
    }

    @Override
    public final void onCallStateChanged(int state) {
        WidgetAndScreenSaverService widgetAndScreenSaverService = this.service;
        if (state != TelephonyManager.CALL_STATE_IDLE) {
            if (state != TelephonyManager.CALL_STATE_RINGING) {
                if (state != TelephonyManager.CALL_STATE_OFFHOOK) {
                    // Any other state value leaves inCall unchanged and publishes nothing.
                    widgetAndScreenSaverService.getClass();
                    return;
                }
                widgetAndScreenSaverService.inCall = true;
                return;
            }
            // Only ringing publishes, so a call that goes straight to off-hook, such as an
            // outgoing one, raises no event.
            widgetAndScreenSaverService.inCall = true;
            EventHub.getInstance().publish(new IncomingCallEvent());
            return;
        }
        widgetAndScreenSaverService.inCall = false;
    }
}
