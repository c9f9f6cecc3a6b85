package scopes;

/** The lifecycle of a retained (configuration-surviving) scope of the object graph. */
public final class RetainedLifecycle {
}
