package ru.tinkoff.mcp.data.analytic;

import java.util.Arrays;

import ru.talrifen.cards.AnalyticsEventFactory;
import ru.talrifen.cards.AnalyticsEventForwarder;
import ru.talrifen.cards.AnalyticsParamSink;

/**
 * Each send method either hands its event to handler and returns null, or returns the built event
 * to the caller when no handler is set.
 */
public class AnalyticsSpec<T> {

    public final EventFactory<T> eventFactory;
    public final EventEditor<T> eventEditor;
    public EventHandler<T> handler;
    public EventOptions options;

    static {
        // These lists are built and then discarded, so this block has no effect beyond running
        // once when the class loads.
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
     * The third argument is ignored, and handler and options stay null until set from outside.
     */
    public AnalyticsSpec(EventFactory<T> eventFactory, EventEditor<T> eventEditor, String none) {
        this.eventFactory = eventFactory;
        this.eventEditor = eventEditor;
    }

    public T sendPushReceived(String kind, String deeplink, String fine_uin) {
        // The factory and editor must also implement the casted interfaces, otherwise a
        // ClassCastException is thrown here.
        Object event = ((AnalyticsEventFactory) eventFactory).createEvent(EventType.EVENT, "push_received");
        ((AnalyticsParamSink) eventEditor).putParam(event, "kind", kind);
        ((AnalyticsParamSink) eventEditor).putParam(event, "deeplink", deeplink);
        ((AnalyticsParamSink) eventEditor).putParam(event, "fine_uin", fine_uin);
        // The handler is read once per call, so setting it changes only the events sent after
        // that.
        if (handler != null) {
            ((AnalyticsEventForwarder) handler).onEvent(event);
            return null;
        }
        return (T) event;
    }

    public T sendChooseModelShown(String kind, String car_id) {
        Object event = ((AnalyticsEventFactory) eventFactory).createEvent(EventType.EVENT, "ChooseModel_Shown");
        ((AnalyticsParamSink) eventEditor).putParam(event, "kind", kind);
        ((AnalyticsParamSink) eventEditor).putParam(event, "car_id", car_id);
        if (handler != null) {
            ((AnalyticsEventForwarder) handler).onEvent(event);
            return null;
        }
        return (T) event;
    }

    public T sendChooseModelChosen(String kind, String car_id) {
        // The event name is spelled "Choosen", and changing it would split the event from data
        // already recorded under that name.
        Object event = ((AnalyticsEventFactory) eventFactory).createEvent(EventType.EVENT, "ChooseModel_Choosen");
        ((AnalyticsParamSink) eventEditor).putParam(event, "kind", kind);
        ((AnalyticsParamSink) eventEditor).putParam(event, "car_id", car_id);
        if (handler != null) {
            ((AnalyticsEventForwarder) handler).onEvent(event);
            return null;
        }
        return (T) event;
    }

    public T sendDocAdded(String kind) {
        Object event = ((AnalyticsEventFactory) eventFactory).createEvent(EventType.EVENT, "Doc_Added");
        ((AnalyticsParamSink) eventEditor).putParam(event, "kind", kind);
        if (handler != null) {
            ((AnalyticsEventForwarder) handler).onEvent(event);
            return null;
        }
        return (T) event;
    }

    public interface EventHandler<T> {
    }

    public enum EventType {
        EVENT,
        TRACKING_EVENT,
        PURCHASE,
        USER_PROPERTY,
        INC_USER_PROPERTY,
        LOGIN,
        LOGOUT
    }

    public interface EventEditor<T> {
    }

    public interface EventFactory<T> {
    }

    public interface EventOptions {
    }
}
