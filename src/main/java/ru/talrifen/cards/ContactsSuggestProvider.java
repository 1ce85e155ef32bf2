package ru.talrifen.cards;

import android.content.Context;

/**
 * Suggests contacts of the device to the phone number field; registered as
 * {@link FormSettings#SUGGEST_PROVIDER_NAME_CONTACTS}.
 */
public class ContactsSuggestProvider extends SuggestProvider {

    public final Context context;

    /**
     * The context is held for the provider's lifetime, so an activity context stays referenced as
     * long as the provider does.
     */
    public ContactsSuggestProvider(Context context) {
        this.context = context;
    }

    @Override
    public void filter(String query, String uuid) {
    }
}
