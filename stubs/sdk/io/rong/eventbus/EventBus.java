// Stand-in for Rong IMKit's bundled io.rong.eventbus.EventBus: hands on to greenrobot EventBus 2.4.0.
package io.rong.eventbus;

/**
 * Stand-in for the EventBus that Rong IMKit 2.x ships under io.rong.eventbus. It hands every call
 * on to greenrobot EventBus 2.4.0, so subscribers keep the same onEvent* / onEventMainThread
 * convention.
 */
public class EventBus {

    private static final EventBus defaultInstance = new EventBus(de.greenrobot.event.EventBus.getDefault());

    private final de.greenrobot.event.EventBus bus;

    private EventBus(de.greenrobot.event.EventBus bus) {
        this.bus = bus;
    }

    public static EventBus getDefault() {
        return defaultInstance;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
