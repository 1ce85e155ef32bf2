package ru.tinkoff.core.model.config;

import java.io.Serializable;

/**
 * Which versions of the app the server still serves: the newest version, its date and notes,
 * and the least version that is still compatible.
 */
public class Compatibility implements Serializable {

    /**
     * All four are plain strings; this class neither parses nor compares versions.
     */
    private String newVersion;
    private String newVersionDate;
    private String leastCompatibleVersion;
    private String releaseNotes;

    public String getNewVersion() {
        return newVersion;
    }

    public String getNewVersionDate() {
        return newVersionDate;
    }

    public String getLeastCompatibleVersion() {
        return leastCompatibleVersion;
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }
}
