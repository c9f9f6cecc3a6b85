package messaging;

import org.greenrobot.eventbus.EventBus;

/** The app's event bus: hands on to greenrobot's default EventBus. */
public final class EventHub {
    private static final EventHub INSTANCE = new EventHub(EventBus.getDefault());

    private final EventBus bus;

    private EventHub(EventBus bus) {
        this.bus = bus;
    }

    public static EventHub getInstance() {
        return INSTANCE;
    }

    public boolean isSubscribed(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    /** Registers the subscriber's @Subscribe methods. */
    public void subscribe(Object subscriber) {
        bus.register(subscriber);
    }

    public void unsubscribe(Object subscriber) {
        bus.unregister(subscriber);
    }

    /** Hands the event to every subscriber of its type, on the calling thread. */
    public void publish(Object event) {
        bus.post(event);
    }
}
