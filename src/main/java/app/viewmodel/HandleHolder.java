/*
 * Implements HandleProvider and keeps one Handle, set once at construction.
 */
package app.viewmodel;

import handles.Handle;

import providers.HandleProvider;

public final class HandleHolder implements HandleProvider {
    public final Handle handle;

    public HandleHolder(Handle handle) {
        this.handle = handle;
    }
}
