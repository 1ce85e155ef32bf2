/*
 * Serializable name/value option read from JSON; its getValue turns all-digit values of "Time"
 * fields into formatted long dates.
 */
package ru.talrifen.mcp.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.regex.Pattern;

import ru.talrifen.mcp.util.DateUtils;
import ru.tinkoff.core.model.time.Time;

@Deprecated
public class Option implements Serializable {

    static final long serialVersionUID = -4401891759602027294L;
    String name;
    String value;
    String fieldType;

    @SerializedName("id")
    private String ibId;

    public String getId() {
        return ibId;
    }

    public String getFiledType() {
        return fieldType;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        if (fieldType != null && fieldType.equals("Time")) {
            // Only a value made entirely of digits, such as "1500000000000", is read as epoch
            // milliseconds; any other text, such as an already formatted date, is returned
            // unchanged.
            Pattern pattern = Pattern.compile("^[0-9]+$");
            if (pattern.matcher(value).matches()) {
                Time t = new Time(Long.parseLong(value));
                DateUtils.getInstance().formatLongDate(t);
                return DateUtils.getInstance().formatLongDate(t);
            }
        }

        return value;
    }

}
