/*
 * Builds analytics events through a pluggable factory and parameter editor, generic over whatever
 * event type T the caller uses. Each send method asks the factory for an EVENT with a fixed name
 * and sets its named string parameters through the editor. It then hands the event to the handler
 * if one is assigned and returns null, or returns the event if none is. The handler is a mutable
 * field read on every call, so assigning it switches all later calls from returning events to
 * pushing them.
 */
package ru.tinkoff.mcp.data.analytic;

import java.util.Arrays;

import ru.talrifen.cards.AnalyticsEventFactory;
import ru.talrifen.cards.AnalyticsEventForwarder;
import ru.talrifen.cards.AnalyticsParamSink;

public class AnalyticsSpec<T> {

    public final EventFactory<T> eventFactory;
    public final EventEditor<T> eventEditor;
    /**
     * When non-null, every built event is delivered here and the send methods return null; when
     * null, the caller receives the event and must dispatch it.
     */
    public EventHandler<T> handler;
    public EventOptions options;

    static {
        Arrays.asList("email", "push", "sms");
        Arrays.asList("all_fines", "drivers", "cars");
        Arrays.asList("phone", "email");
        Arrays.asList("card", "applepay", "googlepay");
        Arrays.asList("PAY_FINE", "BUY_INSURANCE", "OPEN_SCREEN", "DELAYED_PAYMENT_FAILED", "BILL_PAID",
                "PHOTO_AVAILABLE");
        Arrays.asList("search", "empty", "normal");
        Arrays.asList("payed", "discount", "normal", "expired", "court");
        Arrays.asList("cached", "loaded", "failed", "unsupported", "loading");
        Arrays.asList("foreground", "background");
        Arrays.asList("http_static", "http_post");
        Arrays.asList("success", "error");
        Arrays.asList("card", "tdrive", "goabroad", "notification");
        Arrays.asList("auto", "moto");
        Arrays.asList("auto", "driver");
    }

    /**
     * Only the factory and editor are stored; handler starts null, so events are returned to the
     * caller until a handler is assigned.
     */
    public AnalyticsSpec(EventFactory<T> eventFactory, EventEditor<T> eventEditor, String none) {
        this.eventFactory = eventFactory;
        this.eventEditor = eventEditor;
    }

    public T sendPushReceived(String kind, String deeplink, String fine_uin) {
        // The factory result is held as Object and cast back to T for each editor call; because T
        // is erased, these casts are unchecked.
        Object event = eventFactory.create(EventType.EVENT, "push_received");
        eventEditor.setParam((T) event, "kind", kind);
        eventEditor.setParam((T) event, "deeplink", deeplink);
        eventEditor.setParam((T) event, "fine_uin", fine_uin);
        // Example: with a handler set, sendPushReceived("fine", link, uin) passes the event to
        // onEvent and returns null; without one, it returns the same event.
        if (handler != null) {
            handler.onEvent((T) event);
            return null;
        }
        return (T) event;
    }

    public T sendChooseModelShown(String kind, String car_id) {
        Object event = eventFactory.create(EventType.EVENT, "ChooseModel_Shown");
        eventEditor.setParam((T) event, "kind", kind);
        eventEditor.setParam((T) event, "car_id", car_id);
        if (handler != null) {
            handler.onEvent((T) event);
            return null;
        }
        return (T) event;
    }

    public T sendChooseModelChosen(String kind, String car_id) {
        // The name string is passed to the factory exactly as written.
        Object event = eventFactory.create(EventType.EVENT, "ChooseModel_Choosen");
        eventEditor.setParam((T) event, "kind", kind);
        eventEditor.setParam((T) event, "car_id", car_id);
        if (handler != null) {
            handler.onEvent((T) event);
            return null;
        }
        return (T) event;
    }

    public T sendDocAdded(String kind) {
        Object event = eventFactory.create(EventType.EVENT, "Doc_Added");
        eventEditor.setParam((T) event, "kind", kind);
        if (handler != null) {
            handler.onEvent((T) event);
            return null;
        }
        return (T) event;
    }

    /**
     * Creates an event with a caller-chosen name and no parameters, following the same
     * handler-or-return rule.
     */
    public T trackEvent(String name) {
        Object event = eventFactory.create(EventType.EVENT, name);
        if (handler != null) {
            handler.onEvent((T) event);
            return null;
        }
        return (T) event;
    }

    public interface EventHandler<T> {
        void onEvent(T event);
    }

    /**
     * The send methods shown here only ever use EVENT.
     */
    public enum EventType {
        EVENT,
        TRACKING_EVENT,
        PURCHASE,
        USER_PROPERTY,
        INC_USER_PROPERTY,
        LOGIN,
        LOGOUT
    }

    /**
     * Called once per parameter on an event the factory created.
     */
    public interface EventEditor<T> {
        void setParam(T event, String key, Object param);
    }

    public interface EventFactory<T> {
        T create(EventType type, String name);
    }

    public interface EventOptions {
        void set(String key, Object value);
    }
}
