package utils;

import android.content.Context;
import android.graphics.Typeface;

/** The typefaces the clock faces offer, by the index kept in the settings. */
public final class FontProvider {
    private static final Typeface[] TYPEFACES = {
            Typeface.DEFAULT, Typeface.DEFAULT_BOLD, Typeface.SERIF, Typeface.SANS_SERIF, Typeface.MONOSPACE,
            Typeface.create(Typeface.SERIF, Typeface.BOLD), Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC)
    };

    public final Context context;

    public FontProvider(Context context) {
        this.context = context;
    }

    /** The typeface for a settings index; an unknown index gives the default typeface. */
    public Typeface getTypeface(int font) {
        return font >= 0 && font < TYPEFACES.length ? TYPEFACES[font] : Typeface.DEFAULT;
    }
}
