/*
 * Protocol-buffer-style message with four optional fields whose presence is tracked as bits of
 * bitField. The getters for the two nested options fall back to those types' default instances.
 * ComponentType drives instance creation, builders, schema and parsing through dispatchMethod. A
 * shared default instance is registered in ComponentType's map when the class loads, and the
 * parser is created on first request.
 */
package ru.talrifen.cards;

import com.google.android.gms.internal.measurement.zzbv$zzd;
import com.google.android.gms.internal.measurement.zzbv$zzf;

public final class OptionsMessage extends
        ComponentType<
                OptionsMessage, OptionsMessage.Builder> implements
                ProtoMessageOrBuilder {
    public OptionsMessage() {
        // The string field starts non-null, so getStringValue on a fresh message does not return
        // null.
        this.stringValue_ = "";
    }

    /**
     * Presence bits are 0x1 for the first option, 0x2 for the second, 0x4 for enabled and 0x8 for
     * the string value; 0x9 means only the first option and the string value are present.
     */
    public int bitField;
    public zzbv$zzf firstOption;

    public zzbv$zzf getFirstOption() {
        zzbv$zzf result =
                this.firstOption;
        // An unset option is null, so callers get the default instance instead of null.
        return result == null ? zzbv$zzf.zzh : result;
    }

    public boolean hasFirstOption() {
        return ((this.bitField & 0x00000001) != 0);
    }

    public zzbv$zzd secondOption;

    public zzbv$zzd getSecondOption() {
        zzbv$zzd result =
                this.secondOption;
        return result == null ? zzbv$zzd.zzi : result;
    }

    public boolean hasSecondOption() {
        return ((this.bitField & 0x00000002) != 0);
    }

    public boolean enabled_;

    /**
     * Returns the stored value whatever presence bit 0x4 says; an unset field reads as false.
     */
    public boolean getEnabled() {
        return this.enabled_;
    }

    public boolean hasEnabled() {
        return ((this.bitField & 0x00000004) != 0);
    }

    public String stringValue_;

    public String getStringValue() {
        return this.stringValue_;
    }

    public boolean hasStringValue() {
        return ((this.bitField & 0x00000008) != 0);
    }

    public final void setStringValue(
            String value) {
        // Null is rejected before any state changes, so a failed call leaves both the value and
        // its presence bit as they were.
        if (value == null) {
            throw new NullPointerException();
        }
        this.stringValue_
                = value;
        // The OR keeps the other fields' presence bits unchanged.
        this.bitField |= 0x00000008;
    }

    @Override
    public final Object dispatchMethod(
            int method, Object arg0, Object arg1) {
        // method is 1-based and is mapped through ProtoFieldSwitch.cases; the case labels below
        // are the mapped values, not method itself.
        switch (ProtoFieldSwitch.cases[method - 1]) {
            case 1: {
                return new OptionsMessage();
            }
            case 2: {
                return new Builder(null);
            }
            case 3: {
                Object[] objects = new Object[]{
                        "",
                        "",
                        "",
                        "",
                        "",
                };
                String info = "";
                return new MessageSchemaInfo(DEFAULT_INSTANCE, info, objects);
            }
            case 4: {
                return DEFAULT_INSTANCE;
            }
            case 5: {
                ProtoParserInterface<OptionsMessage> parser =
                        PARSER;
                // Double-checked locking: the volatile PARSER is read once without the lock, then
                // checked again under the class lock, so concurrent first calls install a single
                // parser.
                if (parser == null) {
                    synchronized (OptionsMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new ComponentType.ProtoParser<>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case 6: {
                return Byte.valueOf((byte) 1);
            }
            case 7: {
                return null;
            }
        }
        // A mapped value outside 1 to 7 ends here with UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    public static final OptionsMessage DEFAULT_INSTANCE;
    static {
        // The same object is both DEFAULT_INSTANCE and the map entry, and it is registered once,
        // at class initialization.
        OptionsMessage defaultInstance = new OptionsMessage();
        DEFAULT_INSTANCE = defaultInstance;
        ComponentType.defaultInstanceMap.put(
                OptionsMessage.class, defaultInstance);
    }

    public static volatile ProtoParserInterface<OptionsMessage> PARSER;

    public static final class Builder extends
            ComponentType.ProtoMessageBuilderBase<
                    OptionsMessage, Builder> implements
            ProtoMessageOrBuilder {
        /**
         * Both constructors start the builder from the shared default instance.
         */
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder(ProtoFieldSwitch unused) {
            super(DEFAULT_INSTANCE);
        }

    }

}
