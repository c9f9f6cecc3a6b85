package scheduling;

import kotlinx.coroutines.CoroutineDispatcher;

/** A task dispatcher: hands on to a kotlinx.coroutines CoroutineDispatcher. */
public final class TaskDispatcher {
    public final CoroutineDispatcher dispatcher;

    public TaskDispatcher(CoroutineDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
