package ru.tinkoff.tisdk.fq.smartfield;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.talrifen.cards.ApiConfigurator;
import ru.talrifen.cards.FormField;
import ru.talrifen.cards.RequestExecutor;
import ru.talrifen.cards.SuggestInfo;
import ru.talrifen.cards.Suggestion;
import ru.tinkoff.tcscore.smartfields.api.suggest.preq.PreqSuggestProvider;
import ru.tinkoff.tisdk.common.DaDataConfigurator;
import ru.tinkoff.tisdk.utils.StringUtilsKt;

/**
 * Класс, отвечающий за работу автоподсказок имени, фамилии или отчества.
 * Передает в запрос желаемую часть ФИО и предпочтительный пол.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class DaDataNamesSuggestProvider extends PreqSuggestProvider {

    // KEY_GENDER and INFO_GENDER have the same value. It is used both as a request parameter name
    // and as a key in the response data.
    public static final String KEY_VALUE = "value";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_PARTS = "parts";
    public static final String KEY_DATA = "data";
    // This is sent whenever no preferred gender has been set, so the gender parameter is always
    // present in the request.
    public static final String GENDER_UNKNOWN = "UNKNOWN";
    public static final String INFO_GENDER = "gender";
    public static final String END_POINT = "fio";

    public String desiredGender;
    // The default is LAST, so surname suggestions are requested until a caller changes it. The
    // setter rejects null, so this field never becomes null through the setter.
    public NamePart desiredNamePart = NamePart.LAST;

    public DaDataNamesSuggestProvider(final ApiConfigurator settings, final RequestExecutor handler) {
        super(settings, handler);
    }

    @Override
    public String getUrlEndpoint() {
        return END_POINT;
    }

    @Override
    public Uri getBaseUri() {
        // The base URI and headers both come from DaDataConfigurator, which uses this provider's
        // endpoint.
        return DaDataConfigurator.getEndpoint(getUrlEndpoint());
    }

    @Override
    public Map<String, String> getHeaders() {
        return DaDataConfigurator.getBaseHeaders();
    }

    @Override
    public Map<String, String> collectRequestParameters(final FormField<?> field,
                                                        final SuggestInfo suggestContext) {
        Map<String, String> params = super.collectRequestParameters(field, suggestContext);
        // The name part is passed as its type string (NAME, PATRONYMIC or SURNAME), not as the
        // enum constant name.
        params.put(KEY_PARTS, desiredNamePart.type);
        if (desiredGender == null) {
            params.put(KEY_GENDER, GENDER_UNKNOWN);
        } else {
            // The gender is upper-cased so that, for example, "male" is sent as "MALE". The value
            // is not checked against any list of allowed values.
            params.put(KEY_GENDER, desiredGender.toUpperCase());
        }
        return params;
    }

    @Override
    public Object performQuery(final Query params) throws JSONException {
        if (params == null || params.text == null) {
            // A null request or null query returns an empty list without making a network call.
            return new ArrayList<>();
        }
        // This assumes the superclass returns a List of Suggestion objects. Any other type would
        // fail the cast at this point.
        @SuppressWarnings("unchecked") List<Suggestion> list = (List<Suggestion>) super.performQuery(params);
        // The check uses exact, case-sensitive equality. A lone match that differs only in case is
        // still shown.
        if (list.size() == 1 && params.text.equals(list.get(0).getValue())) { // единственная подсказка, совпадающая с запросом, не показывается
            list.clear();
        }
        return list;
    }

    @Override
    public Map<String, String> obtainRequestParams(final Query params) {
        return super.obtainRequestParams(params);
    }

    @Override
    public Collection<String> convertKey(final String sourceKey) {
        // A null or empty key maps to no response paths.
        if (StringUtilsKt.isEmpty(sourceKey)) {
            return Collections.emptyList();
        }
        switch (sourceKey) {
            case KEY_VALUE:
                return Collections.singleton(KEY_VALUE);
            case KEY_GENDER:
                // Gender is read from the nested "data" object in each suggestion, so the path is
                // "data.gender".
                return Collections.singleton(KEY_DATA + "." + KEY_GENDER);
            default:
                return Collections.emptyList();
        }
    }

    @Override
    public JSONObject getAddressDataJson(final JSONObject responseJSONObject) {
        // This returns null when the response has no "data" object.
        return responseJSONObject.optJSONObject(KEY_DATA);
    }

    @Override
    public int getItemsToRequestCount() {
        // The value -1 is passed straight to the superclass to control how many items are
        // requested.
        return -1;
    }

    /**
     * Возвращает установленный признак предпочтительного пола в автоподсказках
     *
     * @return значение пола или null, если пол неизвестен
     */
    public String getDesiredGender() {
        return desiredGender;
    }

    /**
     * Устанавливает признак предпочтительности пола, передаваемый в запросе.
     *
     * @param desiredGender значение предпочтительности. см. {@link DaDataNamesSuggestProvider#getDesiredGender()}
     * @see #getDesiredGender()
     */
    public void setDesiredGender(final String desiredGender) {
        this.desiredGender = desiredGender;
    }


    /**
     * Возвращает тип составной части ФИО, подсказки по которой осуществляются
     *
     * @return подсказки по имени, фамилии или отчеству
     */
    public NamePart getDesiredNamePart() {
        return desiredNamePart;
    }

    /**
     * Устанавливает составную часть ФИО, по которой запрашиваются подсказки. Определяет
     * тип параметра запроса для DA-DATA.
     *
     * @param desiredNamePart тип части ФИО
     * @see #getDesiredNamePart()
     * @see NamePart
     */
    public void setDesiredNamePart(final NamePart desiredNamePart) {
        if (desiredNamePart == null) {
            // A null name part is rejected here, because the request builder reads its type
            // without checking for null.
            throw new IllegalArgumentException("Name part cannot be null");
        }
        this.desiredNamePart = desiredNamePart;
    }

    /**
     * Перечисление допустимых типов составных частей имени
     *
     * @see #setDesiredNamePart(NamePart)
     * @see #getDesiredNamePart()
     */
    public enum NamePart {

        /**
         * Подсказка имени
         */
        FIRST("NAME"),

        /**
         * Подсказка отчества
         */
        MIDDLE("PATRONYMIC"),

        /**
         * Подсказка фамилии
         */
        LAST("SURNAME");

        public final String type;

        NamePart(final String type) {
            this.type = type;
        }
    }
}
