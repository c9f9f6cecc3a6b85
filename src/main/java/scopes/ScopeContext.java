package scopes;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Dispatchers;

/** The context task scopes are made from; a task's own dispatcher takes precedence over it. */
public final class ScopeContext {
    public static final CoroutineContext element = Dispatchers.getDefault();

    private ScopeContext() {
    }
}
