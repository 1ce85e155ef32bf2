/*
 * Adds no members of its own, so all behaviour comes from SchedulerBase.
 */
package ru.talrifen.cards;

public class DefaultScheduler extends SchedulerBase {
}
