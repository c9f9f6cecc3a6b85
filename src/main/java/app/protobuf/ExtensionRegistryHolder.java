package app.protobuf;

import com.google.protobuf.t_2;

public abstract class ExtensionRegistryHolder {
    /**
     * volatile, so every thread sees the latest registry assigned. It starts as t_2.a().
     */
    public static volatile t_2 emptyRegistry =
        t_2.a();
}
