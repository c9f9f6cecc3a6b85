package async;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import scheduling.TaskDispatcher;
import tasks.TaskHandle;

/** Launching and cancelling tasks: hands on to kotlinx.coroutines. */
public final class AsyncHelpers {
    private AsyncHelpers() {
    }

    /** A new scope with its own job: CoroutineScope(context). */
    public static CoroutineScope createScope(CoroutineContext context) {
        return CoroutineScopeKt.CoroutineScope(context);
    }

    /**
     * Launches the suspend action in the scope on the dispatcher: scope.launch(dispatcher) { action }.
     * {@code defaults} is the mask of launch's defaulted arguments (2: the start mode), so it starts at once.
     */
    public static TaskHandle launchTask(CoroutineScope scope, TaskDispatcher dispatcher,
            Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ?> action, int defaults) {
        return new TaskHandle(BuildersKt.launch(scope, dispatcher.dispatcher, CoroutineStart.DEFAULT, action));
    }

    public static void cancelTask(TaskHandle task) {
        task.job.cancel(null);
    }
}
