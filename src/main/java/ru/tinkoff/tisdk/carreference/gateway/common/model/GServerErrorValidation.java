/*
 * One validation entry; Converter collects its ResultCode into ValidationException.
 */
package ru.tinkoff.tisdk.carreference.gateway.common.model;

public class GServerErrorValidation {
    public String ResultCode;
}
