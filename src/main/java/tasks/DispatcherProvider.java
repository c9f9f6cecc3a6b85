package tasks;

import kotlinx.coroutines.Dispatchers;
import scheduling.TaskDispatcher;

/** The dispatcher the wallpaper engines draw on: Android's main thread, where the engine's callbacks run too. */
public final class DispatcherProvider {
    public static final TaskDispatcher dispatcher = new TaskDispatcher(Dispatchers.getMain());

    private DispatcherProvider() {
    }
}
