package utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Locale;

import settings.ClockSettings;

/** The speaking clock: says the current time through Android's TextToSpeech, in the app's language. */
public final class SpeakManager implements TextToSpeech.OnInitListener {
    public final Context context;
    public final ClockSettings settings;
    private TextToSpeech engine;
    private boolean ready;
    private String pending;

    public SpeakManager(Context context, ClockSettings settings) {
        this.context = context;
        this.settings = settings;
    }

    /** Says the time now, or as soon as the speech engine is ready. */
    public void speakTime() {
        Calendar now = Calendar.getInstance();
        Locale locale = settings.language == null || settings.language.isEmpty()
                ? Locale.getDefault() : Locale.forLanguageTag(settings.language);
        String text = DateFormat.getTimeFormat(context).format(now.getTime());
        if (engine == null) {
            engine = new TextToSpeech(context, this);
        }
        if (!ready) {
            pending = text;
            return;
        }
        engine.setLanguage(locale);
        engine.speak(text, TextToSpeech.QUEUE_FLUSH, null, "time");
    }

    /** Stops speaking, for example when a call comes in. */
    public void stop() {
        pending = null;
        if (engine != null) {
            engine.stop();
        }
    }

    @Override
    public void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        if (ready && pending != null) {
            pending = null;
            speakTime();
        }
    }
}
