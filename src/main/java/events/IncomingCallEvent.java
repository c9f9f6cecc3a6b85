package events;

/** Published when the phone rings: the speaking clock falls silent. */
public final class IncomingCallEvent {
}
