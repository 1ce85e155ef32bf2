package ru.tinkoff.core.model.report;

import java.io.Serializable;

/**
 * A report of a failed request: where it went, with which parameters, what the server answered
 * and on which device and app version.
 */
public class Report implements Serializable {

    /**
     * Fields are final and may be null. ReportBuilder fills them once, and the report never
     * changes after that.
     */
    private final String endpoint;
    /**
     * The request parameters as one string. A request without parameters gives "null".
     */
    private final String params;
    private final String responseMessage;
    private final String device;
    private final String appVersion;

    public Report(String endpoint, String params, String responseMessage, String device, String appVersion) {
        this.endpoint = endpoint;
        this.params = params;
        this.responseMessage = responseMessage;
        this.device = device;
        this.appVersion = appVersion;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getParams() {
        return params;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getDevice() {
        return device;
    }

    public String getAppVersion() {
        return appVersion;
    }
}
