/*
 * Maps each reminder config key, as written in the JSON, to its parsed settings.
 */
package ru.talrifen.mcp.reminder.config;

import java.io.Serializable;
import java.util.HashMap;

public class LocalReminderContainer extends HashMap<String, LocalRemainderConfig> implements Serializable {
}
