package ru.tinkoff.core.model.auth;

import java.io.Serializable;

/**
 * A further sign-in step the session answer may ask for; the older version reads none of it.
 */
public class AdditionalAuth implements Serializable {
}
