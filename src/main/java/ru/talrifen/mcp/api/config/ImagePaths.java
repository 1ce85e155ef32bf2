/*
 * Plain mutable holder for five icon folder paths, with one getter and one setter per path and no
 * defaults, validation or derived values.
 */
package ru.talrifen.mcp.api.config;

import java.io.Serializable;

/**
 * No equals or hashCode is overridden, so two instances compare by identity even when every path
 * matches.
 */
public class ImagePaths implements Serializable {

    /**
     * Each path is null until its setter runs and is returned exactly as stored. Unlike the
     * defaulting getters elsewhere in this package, nothing falls back when a path is missing.
     */
    private String providerGroupIconsPath;
    private String depositionPartnerLogoIconsPath;
    private String providerLogoIconsPath;
    private String operationCategoriesIconsPath;
    private String depositionPartnerPinIconsPath;

    public String getProviderGroupIconsPath() {
        return providerGroupIconsPath;
    }

    public void setProviderGroupIconsPath(String providerGroupIconsPath) {
        this.providerGroupIconsPath = providerGroupIconsPath;
    }

    public String getDepositionPartnerLogoIconsPath() {
        return depositionPartnerLogoIconsPath;
    }

    public void setDepositionPartnerLogoIconsPath(String depositionPartnerLogoIconsPath) {
        this.depositionPartnerLogoIconsPath = depositionPartnerLogoIconsPath;
    }

    public String getProviderLogoIconsPath() {
        return providerLogoIconsPath;
    }

    public void setProviderLogoIconsPath(String providerLogoIconsPath) {
        this.providerLogoIconsPath = providerLogoIconsPath;
    }

    /**
     * @return возвращает путь к папке с иконками категорий операций
     */
    public String getOperationCategoriesIconsPath() {
        return operationCategoriesIconsPath;
    }

    public void setOperationCategoriesIconsPath(String operationCategoriesIconsPath) {
        this.operationCategoriesIconsPath = operationCategoriesIconsPath;
    }

    public String getDepositionPartnerPinIconsPath() {
        return depositionPartnerPinIconsPath;
    }

    public void setDepositionPartnerPinIconsPath(String depositionPartnerPinIconsPath) {
        this.depositionPartnerPinIconsPath = depositionPartnerPinIconsPath;
    }
}
