package ru.tinkoff.tisdk.carreference.gateway.vehicle.model;

/**
 * One modification of a model: its autobox, engine and gearbox, each a name with an id.
 */
public class GModification {
    public Property AutoBox;
    public Property Engine;
    /**
     * Named to match the JSON key Gson reads; renaming it breaks parsing.
     */
    public Property GeerBox;

    public static class Property {
        public String Id;
        public String Name;
    }
}
