/*
 * Formats one log message and stores it in a preference slot that keeps one randomly sampled entry
 * out of all entries written. run reads the persisted config through the logger's app and fills in
 * the logger's process marker and version on first use. It then builds a prefixed line capped at
 * 1024 characters, and either writes it as the first entry or replaces the stored one at random
 * while raising the count.
 */
package ru.talrifen.cards;

import android.content.SharedPreferences;

public final class LogTask implements Runnable {
    /**
     * Index into the level letter string in run; it must be 0 to 8.
     */
    public final int level;
    public final Logger3 logger;
    public final Object str1;
    public final String tag;
    public final Object str2;
    public final Object str3;

    public LogTask(Logger3 logger, int level, String tag, Object str1, Object str2, Object str3) {
        super();
        this.logger = logger;
        this.level = level;
        this.tag = tag;
        this.str1 = str1;
        this.str2 = str2;
        this.str3 = str3;
    }

    @Override
    public final void run() {
        PersistentConfig persistentConfig = this.logger.app.getPersistedConfig();

        // With no initialized config there is no store to write to, so the task logs a notice at
        // level 6 and drops the message.
        if (!persistentConfig.isInitialized()) {
            this.logger.log(6, "Persisted config not initialized. Not logging error/warn");
            return;
        }
        // processMarker and version are filled on first use and kept on the shared logger, so
        // later tasks reuse them; 0 and negative values mean not yet set.
        if (this.logger.processMarker == 0) {
            if (this.logger.app.config.isService()) {
                this.logger.processMarker = 67;
            } else {
                this.logger.processMarker = 99;
            }
        }
        if (this.logger.version < 0L) {
            this.logger.version = 31049L;
        }
        // Maps the level to one character: level 5 gives 'W' and level 6 gives 'E'; a level
        // outside 0..8 throws StringIndexOutOfBoundsException.
        char c = "01VDIWEA?".charAt(this.level);
        char m = this.logger.processMarker;
        long f = this.logger.version;
        String ss = Logger3.format(true, this.tag, this.str1, this.str2, this.str3);

        int capacity = StringUtil.capacity(ss, 24);
        // Line layout is "2", the level character, the process marker, the version digits and a
        // colon, followed by the formatted text.
        StringBuilder sb = new StringBuilder(capacity).append("2").append(c).append(m).append(f).append(":");
        String log = sb.append(ss).toString();

        int length = log.length();
        // Keeps only the first 1024 characters of the line.
        if (length > 1024) {
            log = log.substring(0, 1024);
        }

        LogPreferenceStore logPreferenceStore = persistentConfig.logStore;

        logPreferenceStore.owner.checkThread();
        // A stored start value of 0 makes reset run before the count is read.
        if (logPreferenceStore.owner.getPreferences().getLong(logPreferenceStore.startKey, 0L) == 0L) {
            logPreferenceStore.reset();
        }

        if (log == null) {
            log = "";
        }
        long count = logPreferenceStore.owner.getPreferences().getLong(logPreferenceStore.countKey, 0L);
        // The first entry (count 0 or less) is stored unconditionally and the count is set to 1.
        if (count <= 0L) {
            SharedPreferences.Editor firstEditor = logPreferenceStore.owner.getPreferences().edit();
            firstEditor.putString(logPreferenceStore.valueKey, log);
            firstEditor.putLong(logPreferenceStore.countKey, 1L);
            firstEditor.apply();
        } else {
            // keeps the new entry with probability 1 / (count + 1)
            long random = logPreferenceStore.owner.getServices().getRandom().nextLong() & 9223372036854775807L;
            // The mask clears the sign bit so random lies in 0..Long.MAX_VALUE; with count 3,
            // newCount is 4 and the line replaces the stored one when random is below MAX_VALUE /
            // 4, about one time in four.
            long newCount = 1L + count;
            boolean replace;
            if (random < 9223372036854775807L / newCount) {
                replace = true;
            } else {
                replace = false;
            }

            SharedPreferences.Editor editor = logPreferenceStore.owner.getPreferences().edit();
            if (replace) {
                editor.putString(logPreferenceStore.valueKey, log);
            }

            // The count rises on every call whether or not the text was replaced, which keeps the
            // odds right for the next entry.
            editor.putLong(logPreferenceStore.countKey, newCount);
            editor.apply();
        }
    }
}
