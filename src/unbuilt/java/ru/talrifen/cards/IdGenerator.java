/*
 * Hands out integer ids from counters kept in the work database's preference table, one counter
 * per name. nextId reads a counter, stores its successor and returns the old value in one
 * transaction. The two public id methods lock on the class itself, so calls through them are
 * serialized across every instance in the process.
 */
package ru.talrifen.cards;

import androidx.work.impl.WorkDatabase;

public class IdGenerator {

    public final WorkDatabase database;

    public IdGenerator(WorkDatabase workDatabase) {
        this.database = workDatabase;
    }


    /**
     * Example: with min 10, max 20 and a stored 25, it stores 11 and returns 10; with a stored 15,
     * it returns 15 and leaves 16.
     */
    public int nextJobSchedulerId(int min, int max) {
        synchronized (IdGenerator.class) {
            int id = nextId("next_job_scheduler_id");
            // Check if the next id actually falls within the JobScheduler range, and if not reset the
            // value to the minimum.
            if (id < min || id > max) {
                setNextId("next_job_scheduler_id", min + 1);
                return min;
            }
            return id;
        }
    }

    public int nextAlarmManagerId() {
        synchronized (IdGenerator.class) {
            return nextId("next_alarm_manager_id");
        }
    }


    public final int nextId(String name) {
        // A name with no stored value starts at 0, so the first call returns 0 and stores 1.
        int nextId = 0;
        database.beginTransaction();
        try {
            Long longValue = ((PreferenceDaoImpl) database.preferenceDao()).getLongValue(name);
            if (longValue != null) {
                nextId = longValue.intValue();
            }

            // Wrap around to 0 instead of overflowing.
            int failSafeId = nextId == Integer.MAX_VALUE ? 0 : (nextId + 1);
            setNextId(name, failSafeId);
            database.setTransactionSuccessful();

        } finally {
            database.endTransaction();
        }
        return nextId;
    }

    public final void setNextId(String name, int nextId) {
        PreferenceDao pm = database.preferenceDao();
        ((PreferenceDaoImpl) pm).insertPreference(new StringLongPair(name, nextId));
    }


}
