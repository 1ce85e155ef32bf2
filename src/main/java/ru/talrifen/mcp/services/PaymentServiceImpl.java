/*
 * Sends fine payments and commission requests to the API server, and merges the server's payment
 * history with penalties already stored locally as paid. Each pay method copies its arguments into
 * a PaymentData or GroupPayParameters object and hands it to payFine or groupPayFine. The second
 * argument to those calls is true only for card-requisite payments made while the security manager
 * reports an authorized user, and null in every other case. Commission calls forward the amount's
 * value and currency name with either a card number or a card id, leaving the other null. All four
 * collaborators are read from the dependency graph in the constructor, so the graph must be ready
 * before this class is instantiated.
 */
package ru.talrifen.mcp.services;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.google.common.base.Optional;
import com.google.common.collect.FluentIterable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.talrifen.mcp.api.Payment;
import ru.talrifen.mcp.business.managers.base.SingleDaoManager;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.document.DocumentManager;
import ru.talrifen.mcp.document.predicate.NumberPredicate;
import ru.talrifen.mcp.document.predicate.TypePredicate;
import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.model.GroupPayParameters;
import ru.talrifen.mcp.model.PaymentData;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.network.ApiServer;
import ru.talrifen.mcp.network.exception.ServerException;
import ru.talrifen.mcp.penalty.PenaltiesManager;
import ru.talrifen.mcp.penalty.PenaltyUtility;
import ru.talrifen.mcp.penalty.predicate.PayPredicate;
import ru.talrifen.tcsbase.model.Commission;
import ru.talrifen.tcsbase.model.account.CardRequisites;
import ru.tinkoff.core.model.money.MoneyAmount;

public class PaymentServiceImpl extends SingleDaoManager<Penalty> implements PaymentService {

    @NonNull
    private final ApiServer apiServer;
    @NonNull
    private final DocumentManager documentManager;
    @NonNull
    private final PenaltiesManager penaltiesManager;
    @NonNull
    private final ru.talrifen.mcp.network.SecurityManager securityManager;

    public PaymentServiceImpl() {
        super(Penalty.class);

        this.apiServer = DependencyGraphContainer.graph().getApiServer();
        this.documentManager = DependencyGraphContainer.graph().getDocumentManager();
        this.penaltiesManager = DependencyGraphContainer.graph().getPenaltiesManager();
        this.securityManager = DependencyGraphContainer.graph().getSecurityManager();
    }

    @Nullable
    @Override
    public Map<String, Object> payGroupByCardId(String cardId, String securityCode, List<Penalty> penalties,
                                                String fio, String provider, String userPayID) throws ServerException {
        // Group parameters start from the penalty list and payer name; this overload also carries
        // the security code, which the overload below omits.
        GroupPayParameters payParameters = new GroupPayParameters(penalties, fio);
        payParameters.setCardId(cardId);
        payParameters.setUserPaymentId(userPayID);
        payParameters.setSecurityCode(securityCode);
        // Payments by stored card id always pass null as the flag; only payGroupByCardRequisites
        // can pass true.
        return apiServer.groupPayFine(payParameters, null);
    }

    @Override
    public Map<String, Object> payGroupByCardId(String cardId, List<Penalty> penalties, String fio,
                                                String provider, String userPayID) throws ServerException {
        GroupPayParameters payParameters = new GroupPayParameters(penalties, fio);
        payParameters.setCardId(cardId);
        payParameters.setUserPaymentId(userPayID);

        return apiServer.groupPayFine(payParameters, null);
    }

    @Override
    public Map<String, Object> payGroupByCardRequisites(CardRequisites requisites, List<Penalty> penalties,
                                                        String fio, String provider, String userPayID)
            throws ServerException {
        GroupPayParameters payParameters = new GroupPayParameters(penalties, fio);
        // Raw card details (number, expiry and security code) travel together with the card id
        // converted to text.
        payParameters.setCardId(String.valueOf(requisites.getId()));
        payParameters.setCardNumber(requisites.getNumber());
        payParameters.setExpiryDate(requisites.getExpiriteDate());
        payParameters.setSecurityCode(requisites.getSecurityCode());
        payParameters.setUserPaymentId(userPayID);

        // When authorized, the request gets the fixed card name "Gibdd" and the true flag;
        // otherwise the same parameters go out with no card name and a null flag.
        if (securityManager.isAuthorized()) {
            payParameters.setCardName("Gibdd");
            return apiServer.groupPayFine(payParameters, true);
        } else {
            return apiServer.groupPayFine(payParameters, null);
        }
    }

    @Override
    public Map<String, Object> payByCardId(String cardId, String securityCode, Penalty penalty,
                                           BigDecimal amount, BigDecimal amountWithComis,
                                           String provider, String userPayID, String fio) throws ServerException {
        PaymentData paymentData = new PaymentData(penalty, fio);

        paymentData.setCardId(cardId);
        paymentData.setSecurityCode(securityCode);
        // Only amount is sent, converted from BigDecimal to double (for example 1500.00 becomes
        // 1500.0), so amount must be non-null.
        paymentData.setMoneyAmount(amount.doubleValue());
        paymentData.setProvider(provider);
        paymentData.setUserPaymentId(userPayID);

        return apiServer.payFine(paymentData, null);

    }

    @Override
    public Map<String, Object> payByCardId(String cardId, Penalty penalty, BigDecimal amount,
                                           BigDecimal amountWithComis, String provider,
                                           String userPayID, String fio) throws ServerException {
        PaymentData paymentData = new PaymentData(penalty, fio);

        paymentData.setCardId(cardId);
        paymentData.setMoneyAmount(amount.doubleValue());
        paymentData.setProvider(provider);
        paymentData.setUserPaymentId(userPayID);

        return apiServer.payFine(paymentData, null);
    }

    @Override
    public Map<String, Object> payByCardRequisites(CardRequisites requisites, Penalty penalty,
                                                   BigDecimal amount, BigDecimal amountWithComis,
                                                   String provider, String userPayID, String fio)
            throws ServerException {
        PaymentData paymentData = new PaymentData(penalty, fio);

        paymentData.setCardId(String.valueOf(requisites.getId()));
        paymentData.setCardNumber(requisites.getNumber());
        paymentData.setSecurityCode(requisites.getSecurityCode());
        paymentData.setExpiryDate(requisites.getExpiriteDate());
        // Unlike the group requisites payment, this one also sends the cardholder name and never
        // sets a card name.
        paymentData.setCardholder(requisites.getHolder());

        paymentData.setMoneyAmount(amount.doubleValue());
        paymentData.setProvider(provider);
        paymentData.setUserPaymentId(userPayID);

        // Same flag rule as the group variant: true when authorized, null otherwise.
        if (securityManager.isAuthorized()) {
            return apiServer.payFine(paymentData, true);
        } else {
            return apiServer.payFine(paymentData, null);
        }
    }

    @Nullable
    @Override
    public Commission groupCommission(@NonNull GroupPayParameters parameters) throws ServerException {
        return apiServer.groupCommission(parameters);
    }

    @Nullable
    @Override
    public Commission commission(@NonNull String providerId,
                                 @NonNull MoneyAmount amount,
                                 @NonNull CardRequisites cardRequisites) throws ServerException {
        // MoneyAmount is flattened into its value's string form and its currency name; the card
        // number is passed and the card id left null, the reverse of the overload below.
        return apiServer.paymentCommission(providerId, amount.getValue().toString(),
                amount.getCurrency().getName(), cardRequisites.getNumber(), null);
    }

    @Nullable
    @Override
    public Commission commission(@NonNull String providerId,
                                 @NonNull MoneyAmount amount,
                                 @NonNull String cardId) throws ServerException {
        return apiServer.paymentCommission(providerId, amount.getValue().toString(),
                amount.getCurrency().getName(), null, cardId);
    }

    @NonNull
    @WorkerThread
    @Override
    public List<Penalty> getPayments() throws ServerException {
        List<Penalty> penalties = new ArrayList<>();
        // Server payments are requested with the fixed arguments shown, and local penalties
        // matching PayPredicate form the list already known as paid.
        List<Payment> payments = apiServer.payments(1, 1918573696000L);
        List<Penalty> payedPenalties = penaltiesManager.getPenalties(new PayPredicate());
        // Reset for each matching payment; becomes true when a local paid penalty equals the
        // penalty built from that payment.
        boolean isPenalty = false;
        if (payments != null) {
            for (Payment payment : payments) {
                // Only payments whose provider id is exactly "gibdd-online-rf" are considered; a
                // null provider id would throw here.
                if (payment.getProviderId().equals("gibdd-online-rf")) {
                    isPenalty = false;
                    Penalty currentPenalty = PenaltyUtility.createPenalty(payment);
                    // skip payments already known as paid penalties
                    for (Penalty payedPenalty : payedPenalties) {
                        if (PenaltyUtility.isEqual(payedPenalty, currentPenalty)) {
                            isPenalty = true;
                            break;
                        }
                    }
                    // A payment is kept only when no local paid penalty matches it and its status
                    // is exactly "OK"; a fresh penalty object is created for the list instead of
                    // reusing currentPenalty. Example: three OK payments from the server, one
                    // matching a local paid penalty, yield two added entries.
                    if (!isPenalty && payment.getStatus().equals("OK")) {

                        penalties.add(PenaltyUtility.createPenalty(payment));
                    }
                }
            }
        }

        // Local paid penalties are appended after the server-only ones, so a payment known both
        // ways appears once, as its local copy; when the server returns null the result is just
        // the local list.
        penalties.addAll(payedPenalties);

        return penalties;
    }

    @WorkerThread
    @Override
    public void updateDocumentInfo(@NonNull List<Penalty> penalties) {

        // Penalties are updated in place: each penalty with a document gets a title from the first
        // stored document whose number and type both match, and setDocumentTitle receives null
        // when none matches. The document list is fetched again for every penalty.
        for (Penalty penalty : penalties) {
            Document document = penalty.getDocument();
            if (document != null) {
                Optional<Document> matchDocument =
                        FluentIterable.from(documentManager.getDocuments())
                                .firstMatch(d ->
                                        new NumberPredicate(document.getDocument()).apply(d) &&
                                                new TypePredicate(document.getDocumentType()).apply(d));
                PenaltyUtility.setDocumentTitle(penalty, matchDocument.orNull());
            } else {
                // Penalties without a document get the default title.
                PenaltyUtility.setDefaultDocumentTitle(penalty);
            }
        }
    }
}
