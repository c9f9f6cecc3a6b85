package app.protobuf;

import com.google.protobuf.ExtensionRegistryLite;

public abstract class ExtensionRegistryHolder {
    /**
     * volatile, so every thread sees the latest registry assigned. It starts as ExtensionRegistryLite.getEmptyRegistry().
     */
    public static volatile ExtensionRegistryLite emptyRegistry =
        ExtensionRegistryLite.getEmptyRegistry();
}
