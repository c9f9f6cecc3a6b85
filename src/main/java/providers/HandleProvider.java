package providers;

/** Provides a handle; it asks nothing of its implementers. */
public interface HandleProvider {
}
