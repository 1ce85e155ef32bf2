/*
 * Storage contract for the user's insurance records: single-row add, update and delete plus a full
 * read, all marked for worker threads, and a bulk replace paired with a freshness check on the
 * cached list.
 */
package ru.talrifen.mcp.insurance;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import java.util.List;

import ru.talrifen.mcp.model.Insurance;

public interface InsuranceDao {
  @WorkerThread
  boolean addInsurance(@NonNull Insurance newInsurance);

  @WorkerThread
  boolean updateInsurance(@NonNull Insurance insurance);

  @WorkerThread
  boolean deleteInsurance(@NonNull Insurance insurance);

  @WorkerThread
  @NonNull
  List<Insurance> getInsurance();

  boolean isInsuranceCacheActual();

  boolean saveInsurances(@NonNull List<Insurance> insurances);
}
