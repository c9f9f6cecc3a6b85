package handles;

/** A handle that a holder keeps; it asks nothing of its implementers. */
public interface Handle {
}
