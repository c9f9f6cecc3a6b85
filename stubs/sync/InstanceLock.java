package sync;

/** Stand-in (see README): the monitor that guards the creation of the shared consent state. */
public final class InstanceLock {
}
