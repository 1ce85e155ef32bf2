/*
 * Stores a first name, last name and patronymic in the shared PrefsManager, one set per category
 * code, so several categories can hold different names side by side. Each public method builds its
 * three keys from a fixed prefix plus the category code, then saves, reads or deletes all three.
 */
package ru.talrifen.mcp.repository;

import android.support.annotation.NonNull;

import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.tinkoff.core.manager.PrefsManager;

/**
 * Репозиторий для хранения ФИО
 */
public class FioPrefsRepository {
    private static final String USER_NAME = "user_name";
    private static final String USER_LAST_NAME = "user_last_name";
    private static final String USER_PATRONYMIC = "user_patronymic";

    @NonNull
    private final PrefsManager prefsManager;

    public FioPrefsRepository() {
        // The PrefsManager comes from the dependency graph, so the graph must be set up before
        // this repository is created.
        prefsManager = DependencyGraphContainer.graph().getPrefsManager();
    }

    /**
     * Keys end in the category code, e.g. code "7" stores the name under "user_name7".
     */
    public void saveFio(final String name, final String lastName, final String patronymic, final String categoryCode) {
        prefsManager.savePref(getKeyName(categoryCode), name);
        prefsManager.savePref(getKeyLastName(categoryCode), lastName);
        prefsManager.savePref(getKeyPatronymic(categoryCode), patronymic);
    }

    public String getName(final String categoryCode) {
        // The cast throws ClassCastException if a non-String value was saved under this key.
        return (String) prefsManager.getPref(getKeyName(categoryCode));
    }

    public String getLastName(final String categoryCode) {
        return (String) prefsManager.getPref(getKeyLastName(categoryCode));
    }

    public String getPatronymic(final String categoryCode) {
        return (String) prefsManager.getPref(getKeyPatronymic(categoryCode));
    }

    public void removeFio(final String categoryCode) {
        prefsManager.delete(getKeyName(categoryCode));
        prefsManager.delete(getKeyLastName(categoryCode));
        prefsManager.delete(getKeyPatronymic(categoryCode));
    }

    private String getKeyName(final String category) {
        // Prefix and category are joined with no separator; a null category adds the literal text
        // "null".
        return String.format("%s%s", USER_NAME, category);
    }

    private String getKeyLastName(final String category) {
        return String.format("%s%s", USER_LAST_NAME, category);
    }

    private String getKeyPatronymic(final String category) {
        return String.format("%s%s", USER_PATRONYMIC, category);
    }

}
