/*
 * Searches the device's phone contact data for suggestions. filter and filterPhoneNumbers pass a
 * search_mode value to BaseRequest.filter, and performQuery reads it from queryArgs.params to pick
 * the name or phone selection. Rows become ContactInfo entries, with empty and duplicate numbers
 * dropped, sorted by ContactComparator. The selections, arguments and PROJECTION column order must
 * stay aligned.
 */
package ru.talrifen.cards;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import ru.tinkoff.core.smartfields.model.ContactInfo;

public class ContactSearchFilter extends BaseRequest {
    public static final String PHONE_SELECTION;
    public static final boolean NAME_SEARCH_ENABLED;
    public static final String NAME_SELECTION;
    public static final String[] PROJECTION;
    public static final Integer MODE_PHONE = 0;
    public static final Integer MODE_NAME = 1;
    public static final Uri PHONE_CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    public final Context context;
    public ContactComparator sorter = new ContactComparator();

    public ContactSearchFilter(Context context) {
        this.context = context;
    }

    @Override
    public Object performQuery(BaseRequest.QueryArgs queryArgs) {
        boolean z;
        ArrayList arrayList = new ArrayList();
        if (queryArgs.params.get("search_mode") == MODE_PHONE) {
            z = true;
        } else {
            z = false;
        }
        Cursor cursorQuery = null;
        try {
            // Rows come back ordered by display_name; the finally block closes the cursor,
            // including after the early return of an empty list.
            cursorQuery = this.context.getContentResolver().query(PHONE_CONTENT_URI, PROJECTION, z ? PHONE_SELECTION : NAME_SELECTION, buildSelectionArgs(z, queryArgs.query), "display_name");
            if (cursorQuery == null) {
                return arrayList;
            }
            String lowerCase = null;
            if (queryArgs.query != null) {
                lowerCase = queryArgs.query.toLowerCase(Locale.getDefault());
            }
            for (int i = 0; i < cursorQuery.getCount(); i++) {
                cursorQuery.moveToPosition(i);
                boolean z2 = true;
                if (!z && !NAME_SEARCH_ENABLED) {
                    if (!TextUtils.isEmpty(lowerCase)) {
                        String string = cursorQuery.getString(1);
                        z2 = string != null && string.toLowerCase(Locale.getDefault()).contains(lowerCase);
                    }
                    if (!z2) {
                        continue;
                    }
                }
                // Column 2 is data1 and column 1 display_name, per PROJECTION; the raw number is
                // kept when its normalized form fails PhoneNumberUtils2.isValid.
                String rawNumber = cursorQuery.getString(2);
                String normalizedNumber = PhoneNumberUtils2.normalize(rawNumber);
                ContactInfo contactInfo = new ContactInfo(cursorQuery.getString(1), PhoneNumberUtils2.isValid(normalizedNumber) ? normalizedNumber : rawNumber);
                // Duplicates are detected through ArrayList.contains, that is ContactInfo.equals.
                if (!TextUtils.isEmpty(contactInfo.getPhoneNumber()) && !arrayList.contains(contactInfo)) {
                    arrayList.add(contactInfo);
                }
            }
            // Collections.sort is stable, so contacts that ContactComparator ranks equal keep the
            // cursor's display_name order.
            Collections.sort(arrayList, this.sorter);
            return arrayList;
        } finally {
            if (cursorQuery != null) {
                cursorQuery.close();
            }
        }
    }

    @Override
    public BaseSuggestAdapter createAdapter(Context context, BaseRequest.SuggestCallback suggestCallback) {
        return new ContactSuggestAdapter(suggestCallback);
    }

    @Override
    public void filter(String constraint, String nextPageToken) {
        super.filter(constraint, nextPageToken, Collections.singletonMap("search_mode", MODE_NAME));
    }

    public void filterPhoneNumbers(String constraint, String nextPageToken) {
        super.filter(constraint, nextPageToken, Collections.singletonMap("search_mode", MODE_PHONE));
    }

    /**
     * Returns one argument per ? placeholder: two for PHONE_SELECTION (data1 and data4), one for
     * NAME_SELECTION when name search is on, and null when the selection has none. Each argument
     * is built from "%", the constraint and "%" for a LIKE match.
     */
    public static String[] buildSelectionArgs(boolean searchPhone, String constraint) {
        if (searchPhone) {
            return new String[]{TextUtils2.concatThree("%", constraint, "%"), TextUtils2.concatThree("%", constraint, "%")};
        }
        if (NAME_SEARCH_ENABLED) {
            return new String[]{TextUtils2.concatThree("%", constraint, "%")};
        }
        return null;
    }

    static {
        NAME_SEARCH_ENABLED = true;
        PHONE_SELECTION = TextUtils2.concat("has_phone_number = 1 AND (data1 LIKE ? ", " OR data4 LIKE ?)");
        StringBuilder sb = new StringBuilder();
        // NAME_SEARCH_ENABLED decides whether the name selection has a placeholder, which
        // buildSelectionArgs must match.
        sb.append(NAME_SEARCH_ENABLED ? "display_name LIKE ? " : "display_name NOT NULL ");
        sb.append(" AND has_phone_number = 1");
        NAME_SELECTION = sb.toString();
        PROJECTION = new String[]{"_id", "display_name", "data1"};
    }
}
