/*
 * Static helpers that turn app objects into short strings for analytics: a pseudo-random event ID,
 * a product label from a document, a policy label from an insurance, and a card-attachment label
 * from a card BIN. Each nullable argument maps to a fixed fallback string instead of throwing.
 */
package ru.talrifen.mcp.analitics.gtm;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Random;

import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.document.DocumentUtility;
import ru.talrifen.mcp.model.CardsUtility;
import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.model.Insurance;
import ru.talrifen.mcp.util.CipherUtils;

public class GTMUtils {

    @Nullable
    public static String generateSerializationID() {
        // The ID mixes a random number from 0 to 999, the device ID and the current time in
        // milliseconds, so two calls in the same millisecond still usually differ; for random 42,
        // device "abc" and time 1000 the hashed input is "42abc1000".
        final String serialized = DependencyGraphContainer.graph().getSecurityManager().getDeviceId();
        final String time = String.valueOf(System.currentTimeMillis());
        final String randomValue = String.valueOf(new Random().nextInt(1000));
        final String concatenatedString = String.format("%s%s%s", randomValue, serialized, time);

        final String idMd5 = CipherUtils.md5(concatenatedString);
        // A hash longer than 20 characters is cut to its first 20; a null hash is passed through
        // as null, hence @Nullable.
        if (idMd5 != null && idMd5.length() > 20) {
            return idMd5.substring(0, 20);
        }
        return idMd5;
    }

    @NonNull
    public static String getProductName(@Nullable Document document) {
        String productName = "";
        if (document != null) {
            // Comparing through Integer.valueOf(...).equals lets a null document type fall through
            // to the empty string; type 3 gives "driver", and type 4 gives "moto" or "auto".
            if (Integer.valueOf(3).equals(document.getDocumentType())) {
                productName = "driver";
            } else if (Integer.valueOf(4).equals(document.getDocumentType())) {
                if (DocumentUtility.isBike(document)) {
                    productName = "moto";
                } else {
                    productName = "auto";
                }
            }
        }

        return productName;
    }

    @NonNull
    public static String getPolicyTypeValue(@Nullable Insurance insurance) {
        String policyType;
        if (insurance == null) {
            policyType = "";
        } else {
            switch (insurance.getInsuranceType()) {
                case OSAGO:
                    policyType = "osago";
                    break;
                case CASCO:
                    policyType = "kasko";
                    break;
                case OSAGO_PLUS_CASCO:
                    policyType = "osago+ksako";
                    break;
                default:
                    policyType = "UNKNOWN";
                    break;
            }
        }
        return policyType;
    }

    @NonNull
    public static String getAttachCardValue(@Nullable String cardBin) {
        String attachCard = "no";
        // A null BIN means no card is attached.
        if (cardBin != null) {
            if (CardsUtility.isTinkoffCard(cardBin)) {
                attachCard = "us";
            } else {
                attachCard = "nonus";
            }
        }
        return attachCard;
    }
}
