/*
 * Three named states (inactive, active, query in progress), with no behavior attached.
 */
package ru.tinkoff.tisdk.qq.ui.smartfield.vehicle;

public enum StepState {
	NOT_ACTIVE,
	ACTIVE,
	QUERY_IN_PROGRESS
}
