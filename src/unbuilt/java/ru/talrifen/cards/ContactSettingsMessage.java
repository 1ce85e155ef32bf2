/*
 * Protobuf-lite style message that holds a count, a label, nested options and three flags, with
 * field presence tracked as bits in presenceBits. The static block creates one default instance
 * and registers it in ComponentType.defaultInstances, and both Builder constructors start from it.
 * dynamicMethod maps an operation code through ProtoFieldSwitch.switchMap to a new instance, a
 * builder, raw schema info, the default instance, or a parser that is created lazily.
 */
package ru.talrifen.cards;

public final class ContactSettingsMessage extends
        ComponentType<ContactSettingsMessage, ContactSettingsMessage.Builder>

        implements ProtoMessageOrBuilder {
     public static final ContactSettingsMessage DEFAULT_INSTANCE;
     public static volatile ProtoParserInterface<ContactSettingsMessage> PARSER;
     /**
      * As used here, bit 1 marks count as set, bit 2 marks the label and bit 32 marks verified.
      */
     public int presenceBits;

     public int count;
     public String label_ = "";
     public OptionsMessage settings;
     public boolean enabled;
     public boolean active;
     public boolean verified;

     public static final class Builder extends
             ComponentType.ProtoMessageBuilderBase<ContactSettingsMessage, Builder>
             implements ProtoMessageOrBuilder {

          public Builder() {
               super(ContactSettingsMessage.DEFAULT_INSTANCE);
          }

          public Builder(ProtoFieldSwitch unused) {
               super(ContactSettingsMessage.DEFAULT_INSTANCE);
          }

     }

     public final void setLabel(String str) {
          // Throws NullPointerException on a null label before any presence bit or field changes.
          str.getClass();
          presenceBits |= 2;
          this.label_ = str;
     }

     public final boolean hasCount() {
          return (presenceBits & 1) != 0;
     }

     public final int getCount() {
          return this.count;
     }

     public final String getLabel() {
          return this.label_;
     }

     public final OptionsMessage getSettings() {
          OptionsMessage optionsMessage = this.settings;
          // An unset settings field reads as OptionsMessage.defaultInstance, so callers never
          // receive null.
          return optionsMessage == null ? OptionsMessage.defaultInstance : optionsMessage;
     }

     public final boolean isEnabled() {
          return this.enabled;
     }

     public final boolean isActive() {
          return this.active;
     }

     public final boolean hasVerified() {
          return (presenceBits & 32) != 0;
     }

     public final boolean isVerified() {
          return this.verified;
     }

     @Override
     public final Object dynamicMethod(int method, Object arg1, Object arg2) {
          // The code is shifted down by one before indexing, so a value outside the table's range
          // throws before the switch is reached.
          switch (ProtoFieldSwitch.switchMap[method - 1]) {
               case 1:
                    return new ContactSettingsMessage();
               case 2:
                    return new Builder(null);
               case 3:
                    Object[] objects = {"", "", "", "", "", "", ""};
                    ContactSettingsMessage defaultInstance = DEFAULT_INSTANCE;
                    return new ProtoRawInfo(defaultInstance, "", objects);
               case 4:
                    return DEFAULT_INSTANCE;
               case 5:
                    ProtoParserInterface<ContactSettingsMessage> parser = PARSER;
                    // Double-checked locking: PARSER is volatile and is read again under the class
                    // lock, so concurrent callers publish only one parser.
                    if (parser == null) {
                         synchronized (ContactSettingsMessage.class) {
                              parser = PARSER;
                              if (parser == null) {
                                   parser = new ComponentType.ProtoParser<>(DEFAULT_INSTANCE);
                                   PARSER = parser;
                              }
                         }
                    }
                    return parser;
               case 6:
                    return (byte) 1;
               case 7:
                    return null;
               default:
                    throw new UnsupportedOperationException();
          }
     }

     static {
          // Runs at class initialisation, so DEFAULT_INSTANCE is set before any Builder
          // constructor reads it.
          ContactSettingsMessage contactSettingsMessage = new ContactSettingsMessage();
          DEFAULT_INSTANCE = contactSettingsMessage;
          ComponentType.defaultInstances.put(ContactSettingsMessage.class, contactSettingsMessage);
     }

}
