/*
 * Holds two configured URL strings, url and agreementUrl, falling back to built-in defaults when a
 * value is null or empty. It logs a debug mismatch line when a configured value differs from its
 * default.
 */
package ru.talrifen.mcp.api.config;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;

import android.util.Log;
import ru.talrifen.cards.Logger;

public class Eula implements Serializable {

    public static final String DEFAULT_URL =
        "https://docs.bank.example/documents/oferta/universal_c2c_payments.pdf";
    public static final String DEFAULT_AGREEMENT_URL =
        "https://docs.bank.example/documents/docs/10000_vipozpdtksbns_081211.pdf";

    private String url;
    private String agreementUrl;

    @NonNull
    @SuppressWarnings("ConstantConditions")
    public String getUrl() {
        String resultUrl;
        if (TextUtils.isEmpty(url)) {
            resultUrl = DEFAULT_URL;
        } else {
            resultUrl = url;
            // Only reached for a non-empty value; the log is informational and the configured
            // value is still returned.
            if (!resultUrl.equals(DEFAULT_URL)) {
                Logger.log(Log.DEBUG, "MISMATCH CONFIG", "Eula.url: " + url + " " + DEFAULT_URL);
            }
        }
        return resultUrl;
    }

    @SuppressWarnings("ConstantConditions")
    public String getAgreementUrl() {
        String resultUrl;
        if (TextUtils.isEmpty(agreementUrl)) {
            resultUrl = DEFAULT_AGREEMENT_URL;
        } else {
            resultUrl = agreementUrl;
            if (!resultUrl.equals(DEFAULT_AGREEMENT_URL)) {
                Logger.log(Log.DEBUG, "MISMATCH CONFIG", "Eula.agreementUrl: " + agreementUrl + " " + DEFAULT_AGREEMENT_URL);
            }
        }
        return resultUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Eula)) {
            return false;
        }

        Eula eula = (Eula) o;

        // Identity rests on the defaulted url alone, so an instance with a null url equals one
        // holding DEFAULT_URL, and agreementUrl is ignored. hashCode uses the same value to stay
        // consistent.
        return getUrl().equals(eula.getUrl());
    }

    @Override
    public int hashCode() {
        return getUrl().hashCode();
    }

}
