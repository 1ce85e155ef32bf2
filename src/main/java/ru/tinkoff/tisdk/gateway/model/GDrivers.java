/*
 * Empty base type, so that a quote's Drivers field can hold any of its subclasses.
 */
package ru.tinkoff.tisdk.gateway.model;

public class GDrivers {
}
