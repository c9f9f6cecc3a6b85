package review;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in (see README) for the store's in-app update and review flow: no store is asked, no
 * update is ever reported; it records the screens' starts and resumes that would trigger it.
 */
public final class AppUpdateReviewManager {
    public final Context context;
    /** "start:" or "resume:" followed by the activity's class name, in call order. */
    public final List<String> calls = new ArrayList<>();

    public AppUpdateReviewManager(Context context) {
        this.context = context;
    }

    public void onStart(Activity activity) {
        calls.add("start:" + activity.getClass().getSimpleName());
    }

    public void onResume(Activity activity) {
        calls.add("resume:" + activity.getClass().getSimpleName());
    }
}
