/*
 * A message type with a timestamp and a label whose behaviour is chosen by dynamicMethod. It maps
 * an incoming code through MethodSwitchMap.ordinals and returns a new instance, a builder, schema
 * info, the shared default instance, a lazily built parser, a byte or null. The default instance
 * is created and registered in ComponentType.defaultInstanceMap when the class initializes.
 */
package ru.talrifen.cards;

public final class ProtoRecord extends
        ComponentType<ProtoRecord, ProtoRecord.Builder> implements
        ProtoMessageOrBuilder {
    public static volatile ProtoParserInterface<ProtoRecord> parser;
    public static final ProtoRecord DEFAULT_INSTANCE;

    static {
        ProtoRecord generatedMessageLite = new ProtoRecord();
        DEFAULT_INSTANCE = generatedMessageLite;
        ComponentType.defaultInstanceMap.put(ProtoRecord.class, generatedMessageLite);
    }

    public long timestamp_;
    public String label_ =
            "";
    public int bitField;

    public static final class Builder extends
            ComponentType.ProtoMessageBuilderBase<ProtoRecord, Builder> implements
            ProtoMessageOrBuilder {
        /**
         * The marker argument is unused; every builder starts from DEFAULT_INSTANCE.
         */
        public Builder(MethodSwitchMap marker) {
            super(ProtoRecord.DEFAULT_INSTANCE);
        }
    }

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // method is offset by one before the lookup, so a method of 0 reads index -1 and throws
        // ArrayIndexOutOfBoundsException; ordinals outside 1 to 7 reach the
        // UnsupportedOperationException.
        switch (MethodSwitchMap.ordinals[method - 1]) {
            case 1:
                return new ProtoRecord();
            case 2:
                return new Builder(null);
            case 3:
                return new ProtoRawInfo(
                        DEFAULT_INSTANCE, "", new Object[]{"", "", ""}
                );
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // Double-checked locking: the volatile field is read once without the lock, then
                // rechecked under the class lock, so only one parser is ever stored.
                ProtoParserInterface<ProtoRecord> localParser = parser;
                if (localParser == null) {
                    synchronized (ProtoRecord.class) {
                        localParser = parser;
                        if (localParser == null) {
                            localParser = new ComponentType.ProtoParser<>(
                                    DEFAULT_INSTANCE
                            );
                            parser = localParser;
                        }
                    }
                }
                return localParser;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
