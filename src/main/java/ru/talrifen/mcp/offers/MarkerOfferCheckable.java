package ru.talrifen.mcp.offers;

/**
 * Интерфейс-маркер для активити, на которые может быть показан оффер
 */
public interface MarkerOfferCheckable {
}
