/*
 * Contract for paying penalties and pricing the payment. Single and group payments can be made by
 * card requisites or by a saved card id. Each payment method returns a nullable result map and may
 * throw ServerException. getPayments and updateDocumentInfo are marked @WorkerThread, so callers
 * must run them off the main thread. Commission lookups are nullable and priced either by
 * operation tag, by card requisites, or for a group.
 */
package ru.talrifen.mcp.services;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import ru.talrifen.mcp.model.GroupPayParameters;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.network.exception.ServerException;
import ru.talrifen.tcsbase.model.Commission;
import ru.talrifen.tcsbase.model.account.CardRequisites;
import ru.tinkoff.core.model.money.MoneyAmount;

public interface PaymentService {
    /**
     * Result status strings shared by implementations and callers of this interface.
     */
    String RESULT_OK = "OK";
    String RESULT_WAITING = "WAITING";

    /**
     * Implementations must return a non-null list, which is empty when there are no payments.
     */
    @NonNull
    @WorkerThread
    List<Penalty> getPayments() throws ServerException;

    @Nullable
    Map<String, Object> payByCardRequisites(
            final CardRequisites cardRequisites,
            final Penalty penalty,
            final BigDecimal cardAmount,
            final BigDecimal oaAmount,
            final String destinationCurrency,
            final String sourceCurrency,
            final String parameterName) throws ServerException;

    /**
     * Pays one penalty from a saved card, given its card id.
     */
    @Nullable
    Map<String, Object> payByCardId(
            final String collectionCurrencyCode,
            final Penalty penalty,
            final BigDecimal cardAmount,
            final BigDecimal oaAmount,
            final String destinationCurrency,
            final String sourceCurrency,
            final String cardId) throws ServerException;

    /**
     * Same as the overload above, with an extra otherCardId argument.
     */
    @Nullable
    Map<String, Object> payByCardId(
            final String collectionCurrencyCode,
            final String otherCardId,
            final Penalty penalty,
            final BigDecimal cardAmount,
            final BigDecimal oaAmount,
            final String destinationCurrency,
            final String sourceCurrency,
            final String cardId) throws ServerException;

    /**
     * Group payments take the whole penalty list with one set of currency codes and no per-penalty
     * amounts.
     */
    @Nullable
    Map<String, Object> payGroupByCardRequisites(
            final CardRequisites cardRequisites,
            final List<Penalty> penalties,
            final String collectionCurrencyCode,
            final String destinationCurrency,
            final String sourceCurrency) throws ServerException;

    @Nullable
    Map<String, Object> payGroupByCardId(
            final String collectionCurrencyCode,
            final List<Penalty> penalties,
            final String destinationCurrency,
            final String sourceCurrency,
            final String cardId) throws ServerException;

    @Nullable
    Map<String, Object> payGroupByCardId(
            final String collectionCurrencyCode,
            final String otherCardId,
            final List<Penalty> penalities,
            final String destinationCurrency,
            final String sourceCurrency,
            final String cardId) throws ServerException;

    /**
     * Declares no ServerException, unlike the other calls here.
     */
    @WorkerThread
    void updateDocumentInfo(@NonNull final List<Penalty> penalties);

    /**
     * Commission for an amount in a given currency, priced by operation tag.
     */
    @Nullable
    Commission commission(@NonNull final String currency,
                          @NonNull final MoneyAmount commissionRequest,
                          @NonNull final String operationTag) throws ServerException;

    /**
     * Same request, priced by card requisites instead of an operation tag.
     */
    @Nullable
    Commission commission(@NonNull final String currency,
                          @NonNull final MoneyAmount commissionRequest,
                          @NonNull final CardRequisites cardRequisites) throws ServerException;

    @Nullable
    Commission groupCommission(@NonNull final GroupPayParameters requests) throws ServerException;
}
