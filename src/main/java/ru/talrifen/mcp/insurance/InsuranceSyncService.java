/*
 * IntentService that, for each start intent, fetches the insurance manager from the global
 * dependency graph and runs its one-time local and server merge on the background thread.
 */
package ru.talrifen.mcp.insurance;

import android.app.IntentService;
import android.content.Intent;

import ru.talrifen.mcp.dependency.DependencyGraphContainer;

public class InsuranceSyncService extends IntentService {

	public InsuranceSyncService() {
		super("InsuranceSyncService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		DependencyGraphContainer.graph().getInsuranceManager().syncLocalInsurances();
	}
}
