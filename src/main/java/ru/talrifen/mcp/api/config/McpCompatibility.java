/*
 * Extends the base Compatibility config with two ORMLite-persisted platform maps and re-declares
 * its version getters with nullability annotations. Only getNewVersionDate changes behaviour,
 * substituting the current time when no date is set. equals and hashCode compare the new-version
 * date, the least compatible version and the new version, and the two maps play no part in either.
 */
package ru.talrifen.mcp.api.config;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.HashMap;

import ru.tinkoff.core.model.config.Compatibility;

public class McpCompatibility extends Compatibility implements Serializable {

    /**
     * Stored by ORMLite as a serialized blob; neither map is read by equals or hashCode.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE) private HashMap<String, String> iOS;

    @DatabaseField(dataType = DataType.SERIALIZABLE) private HashMap<String, String> android_2;

    /**
     * Получение даты появления новой версии приложения. По умолчанию возвращается текущее время.
     */
    @NonNull
    @Override
    public String getNewVersionDate() {
        String newVersionDate = super.getNewVersionDate();
        if (TextUtils.isEmpty(newVersionDate)) {
            // Current time in epoch milliseconds as a decimal string, so each call on an unset
            // date can return a different value.
            newVersionDate = String.valueOf(System.currentTimeMillis());
        }

        return newVersionDate;
    }

    /**
     * Получение наименьшей совместимой версии
     */
    @Nullable
    @Override
    public String getLeastCompatibleVersion() {
        // Delegates unchanged; the override only adds the @Nullable contract.
        return super.getLeastCompatibleVersion();
    }

    /**
     * Получение новой версии приложения
     */
    @Nullable
    @Override
    public String getNewVersion() {
        return super.getNewVersion();
    }

    /**
     * Получение описания изменений новой версии приложения
     */
    @Nullable
    @Override
    public String getReleaseNotes() {
        return super.getReleaseNotes();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof McpCompatibility)) {
            return false;
        }

        McpCompatibility compatibility = (McpCompatibility) o;

        // Null versions on this side become the empty string before comparison, while the other
        // instance's values are passed as returned.
        String leastCompatibleVersion = (getLeastCompatibleVersion() == null) ? ""
            : getLeastCompatibleVersion();
        String newVersion = (getNewVersion() == null) ? "" : getNewVersion();

        return getNewVersionDate().equals(compatibility.getNewVersionDate())
            && leastCompatibleVersion.equals(compatibility.getLeastCompatibleVersion())
            && newVersion.equals(compatibility.getNewVersion());
    }

    /**
     * A missing new-version date counts as the empty string, so the hash does not depend on the
     * current time.
     */
    @Override
    public int hashCode() {
        String leastCompatibleVersion = (getLeastCompatibleVersion() == null) ? ""
            : getLeastCompatibleVersion();
        String newVersion = (getNewVersion() == null) ? "" : getNewVersion();
        String newVersionDate = TextUtils.isEmpty(super.getNewVersionDate()) ? ""
            : super.getNewVersionDate();

        return newVersionDate.hashCode() + leastCompatibleVersion.hashCode()
            + newVersion.hashCode();
    }

}
