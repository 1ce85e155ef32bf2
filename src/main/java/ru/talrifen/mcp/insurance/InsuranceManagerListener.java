/*
 * Callback for changes to stored insurances: it receives the affected records with the action, and
 * a SYNC call carries an empty list.
 */
package ru.talrifen.mcp.insurance;

import android.support.annotation.NonNull;

import java.util.List;

import ru.talrifen.mcp.model.Insurance;

/**
 * Слушает состояние страховок в локальном хранилище
 */
public interface InsuranceManagerListener {

	enum Action {ADD, REMOVE, UPDATE, SYNC}

	void insuranceChanged(@NonNull List<Insurance> pInsurances, @NonNull Action pAction);
}
