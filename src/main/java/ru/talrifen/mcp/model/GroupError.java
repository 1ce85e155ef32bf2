/*
 * Serializable holder for a group payment failure: the card and its requisites, the penalties
 * involved, a payer name, a commission and a map of errors. The getters for errors, penalties and
 * fio never return null and give empty values in its place.
 */
package ru.talrifen.mcp.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.talrifen.tcsbase.model.Card;
import ru.talrifen.tcsbase.model.Commission;
import ru.talrifen.tcsbase.model.account.CardRequisites;

public class GroupError implements Serializable {
    private Card card;
    private CardRequisites requisites;
    private List<Penalty> penalties;
    private String fio;
    private Map<String, String> errors;
    private Commission commission;

    public void setRequisites(CardRequisites requisites) {
        this.requisites = requisites;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public CardRequisites getRequisites() {
        return requisites;
    }

    public Card getCard() {
        return card;
    }

    @Nullable
    public String getCardId() {
        // Null when no card is set; otherwise the card's ibId, which may itself be null.
        return card != null ? card.getIbId() : null;
    }

    @NonNull
    public Map<String, String> getErrors() {
        // The empty fallback is a new map on each call and is not stored, so entries put into it
        // are lost; use setErrors to keep them.
        return errors == null ? new HashMap<String, String>() : errors;
    }

    public void setErrors(Map<String, String> errors) {
        this.errors = errors;
    }

    public void setPenalties(List<Penalty> penalties) {
        this.penalties = penalties;
    }

    @NonNull
    public List<Penalty> getPenalties() {
        // As with getErrors, a fresh empty list that is not stored is returned when nothing was
        // set.
        return penalties == null ? new ArrayList<Penalty>() : penalties;
    }

    public void setFio(String fio) {
        this.fio = fio;
    }

    @NonNull
    public String getFio() {
        // A null fio reads as "".
        return fio == null ? "" : fio;
    }

    public Commission getCommission() {
        return commission;
    }

    public void setCommission(Commission commission) {
        this.commission = commission;
    }
}
