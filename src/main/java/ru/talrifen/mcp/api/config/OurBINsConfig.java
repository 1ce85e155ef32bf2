/*
 * Keeps two lists of six-digit codes, one for MasterCard and one for Visa, with built-in defaults
 * from the constants below. getDefaultMcpOurBINs builds a fully filled instance. The getters also
 * fall back lazily, replacing a null or empty list with a fresh default list and storing it, so a
 * read never returns an empty list.
 */
package ru.talrifen.mcp.api.config;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OurBINsConfig implements Serializable {

    /**
     * Default entries; the order of the add calls below sets the order of the default lists.
     */
    public static final String VISA_BIN1 = "437772";
    public static final String VISA_BIN2 = "437784";
    public static final String VISA_BIN3 = "437773";
    public static final String VISA_BIN4 = "437783";

    public static final String MC_BIN1 = "521324";
    public static final String MC_BIN2 = "518901";
    public static final String MC_BIN3 = "548387";
    public static final String MC_BIN4 = "524468";
    public static final String MC_BIN5 = "551960";

    @Nullable
    private List<String> masterCard;

    @Nullable
    private List<String> visa;

    @NonNull
    public static OurBINsConfig getDefaultMcpOurBINs() {
        OurBINsConfig ourBINs = new OurBINsConfig();
        ourBINs.setMasterCard(getDefaultMasterCardOurBINs());
        ourBINs.setVisa(getDefaultVisaOurBINs());
        return ourBINs;
    }

    /**
     * Builds a new mutable list on every call, so two instances never share one default list.
     */
    @NonNull
    private static ArrayList<String> getDefaultMasterCardOurBINs() {
        ArrayList<String> masterCard = new ArrayList<>();
        masterCard.add(MC_BIN1);
        masterCard.add(MC_BIN2);
        masterCard.add(MC_BIN3);
        masterCard.add(MC_BIN4);
        masterCard.add(MC_BIN5);
        return masterCard;
    }

    @NonNull
    private static ArrayList<String> getDefaultVisaOurBINs() {
        ArrayList<String> visa = new ArrayList<>();
        visa.add(VISA_BIN1);
        visa.add(VISA_BIN2);
        visa.add(VISA_BIN3);
        visa.add(VISA_BIN4);
        return visa;
    }

    /**
     * A null or empty list is accepted here; getMasterCard swaps it for the defaults on the next
     * read.
     */
    public void setMasterCard(@Nullable List<String> masterCard) {
        this.masterCard = masterCard;
    }
    public void setVisa(@Nullable List<String> visa) {
        this.visa = visa;
    }


    @NonNull
    public List<String> getMasterCard() {
        // The stored list itself is returned, not a copy, so changes the caller makes to it
        // persist in this object.
        if (masterCard == null || masterCard.isEmpty()) {
            masterCard = getDefaultMasterCardOurBINs();
        }
        return masterCard;
    }

    @NonNull
    public List<String> getVisa() {
        if (visa == null || visa.isEmpty()) {
            visa = getDefaultVisaOurBINs();
        }
        return visa;
    }

}
