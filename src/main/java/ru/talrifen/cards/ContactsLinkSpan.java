package ru.talrifen.cards;

import android.Manifest;
import android.view.View;
import android.text.style.ClickableSpan;

import ru.tinkoff.core.smartfields.fields.PhoneNumberField;

/**
 * The link in the phone field's hint that asks for the contacts permission (request code 0).
 */
public class ContactsLinkSpan extends ClickableSpan {

    public final PhoneNumberField field;

    public ContactsLinkSpan(PhoneNumberField field) {
        this.field = field;
    }

    @Override
    public void onClick(View widget) {
        // Only an ActivityFieldManager has a host that can ask for the permission; with any other
        // manager the click does nothing. The answer comes back under request code 0.
        if (field.getManager() instanceof ActivityFieldManager) {
            ((ActivityFieldManager) field.getManager()).host.requestSmartFieldPermissions(
                    new String[]{Manifest.permission.READ_CONTACTS}, 0);
        }
    }
}
