package ru.tinkoff.core.model;

import java.io.Serializable;

/**
 * A person's full name, stored whole with the personal info.
 */
public class Name implements Serializable {
}
