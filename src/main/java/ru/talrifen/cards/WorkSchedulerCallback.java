/*
 * Declares no methods, so any class can implement it without adding members.
 */
package ru.talrifen.cards;

public interface WorkSchedulerCallback {
}
