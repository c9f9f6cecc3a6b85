package retained;

/** Marks a part of the object graph; it asks nothing of its implementers. */
public interface RetainedEntryPoint {
}
