package ru.talrifen.tcsbase.model.log;

import java.io.Serializable;

/**
 * An error report sent to the log call: who, on which device and app version, and what failed.
 */
public class Baglog implements Serializable {

    /**
     * Public fields with no checks; any left unset stays null in the report.
     */
    public String userId;
    public String deviceId;
    public String phone;
    public String email;
    public String platform;
    public String os;
    public String model;
    public String version;
    public String screen;
    public String error;
}
