package ru.tinkoff.core.model.time;

import java.io.Serializable;

/**
 * A moment of time as the server sends it, kept in serialized models.
 */
public class Time implements Serializable {
}
