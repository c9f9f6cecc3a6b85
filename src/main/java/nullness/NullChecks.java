package nullness;

import kotlin.jvm.internal.Intrinsics;

/** Null checks of the module's parameters and results: hands on to Kotlin's Intrinsics. */
public final class NullChecks {
    private NullChecks() {
    }

    public static void checkParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkExpression(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
