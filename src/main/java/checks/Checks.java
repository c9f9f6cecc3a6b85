package checks;

import android.view.View;

import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

/** The screens' checks (handed on to Kotlin's Intrinsics) and their view look-up. */
public final class Checks {
    private Checks() {
    }

    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** The direct child of root with the id, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(int id, View root) {
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getId() == id) {
                    return (T) group.getChildAt(i);
                }
            }
        }
        return null;
    }
}
