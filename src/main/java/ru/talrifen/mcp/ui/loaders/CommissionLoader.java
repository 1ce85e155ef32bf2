/*
 * Computes the commission for paying fines in the background. The card source is chosen first: a
 * non-empty card id wins over full card requisites. Then more than one penalty selects a group
 * commission built from GroupPayParameters, and one or zero selects a single commission from the
 * provider id and amount. A commission with a value is also pushed to analytics. prepare is the
 * only way to build the CommissionArgs this method casts args to.
 */
package ru.talrifen.mcp.ui.loaders;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.List;

import ru.talrifen.mcp.analitics.gtm.GTMManager;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.model.GroupPayParameters;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.services.PaymentService;
import ru.talrifen.mcp.services.PaymentServiceImpl;
import ru.talrifen.mcp.ui.loaders.base.BaseLoader;
import ru.talrifen.tcsbase.model.Commission;
import ru.talrifen.tcsbase.model.account.CardRequisites;
import ru.tinkoff.core.model.money.MoneyAmount;

public class CommissionLoader extends BaseLoader<Commission> {

    public static final int ID = 0x121fb;

    private PaymentService paymentService = new PaymentServiceImpl();

    @NonNull
    private final GTMManager gtmManager;

    public CommissionLoader(Context context) {
        super(context);
        // The analytics manager is taken from the dependency graph once per loader, at
        // construction.
        gtmManager = DependencyGraphContainer.graph().getGTMManager();
    }

    @Override
    @Nullable
    public Commission performInBackground() throws Exception {
        CommissionArgs clArgs = (CommissionArgs)args;

        // A null penalty list stops the work, so callers must pass penalties to prepare even for a
        // single fine. An empty list is allowed and takes the single-commission path.
        if (clArgs == null || clArgs.penalties == null) return null;

        Commission commission = null;

        // TextUtils.isEmpty treats null and "" alike, so an empty card id falls through to the
        // card-requisites branch.
        if (!TextUtils.isEmpty(clArgs.cardId)) {
            // For example, three penalties give a group commission for the card id; one penalty
            // gives commission(providerId, amount, cardId).
            if (clArgs.penalties.size() > 1) {
                final GroupPayParameters params = new GroupPayParameters(clArgs.penalties, clArgs.fio);
                params.setCardId(clArgs.cardId);
                commission = paymentService.groupCommission(params);
            } else {
                commission = paymentService.commission(clArgs.providerId, clArgs.amount, clArgs.cardId);
            }
        } else if (clArgs.cardRequisites != null) {
            if (clArgs.penalties.size() > 1) {
                // The group request carries the raw card number, security code and expiry date
                // instead of a card id.
                final GroupPayParameters params = new GroupPayParameters(clArgs.penalties, clArgs.fio);
                params.setCardNumber(clArgs.cardRequisites.getNumber());
                params.setSecurityCode(clArgs.cardRequisites.getSecurityCode());
                params.setExpiryDate(clArgs.cardRequisites.getExpiriteDate());

                commission = paymentService.groupCommission(params);
            } else {
                commission = paymentService.commission(clArgs.providerId, clArgs.amount, clArgs.cardRequisites);
            }
        }

        // With neither a card id nor requisites, commission stays null and is returned as null
        // without an analytics call.
        if (commission != null && commission.getValue() != null){
            try {
                gtmManager.pushFinesCommission(commission.getValue().toDouble());
            }catch (Exception e){
                // analytics failures must not break the commission result
            }
        }


        return commission;
    }

    /**
     * Optional arguments that are null leave the matching fields at null, which
     * performInBackground reads as "not provided".
     */
    public static BaseLoader.Args prepare(@NonNull String providerId,
                                              @NonNull MoneyAmount amount,
                                              @Nullable CardRequisites cr,
                                              @Nullable String cardId,
                                              @Nullable List<Penalty> penalties,
                                              @Nullable String fio){
        CommissionArgs args = new CommissionArgs(providerId, amount);
        if (cr!=null) {
            args.cardRequisites = cr;
        }
        if (cardId!=null) {
            args.cardId = cardId;
        }
        if (penalties!=null) {
            args.penalties = penalties;
        }
        if (fio!=null) {
            args.fio = fio;
        }
        return args;
    }

    /**
     * Private, so a caller can only get one through prepare. An Args of any other type would fail
     * the cast in performInBackground.
     */
    private static class CommissionArgs extends BaseLoader.Args{
        @NonNull
        private final String providerId;
        @NonNull
        private final MoneyAmount amount;
        @Nullable
        private CardRequisites cardRequisites;
        @Nullable
        private String cardId;
        @Nullable
        private List<Penalty> penalties;
        @Nullable
        private String fio;

        public CommissionArgs(@NonNull String providerId, @NonNull MoneyAmount amount) {
            this.providerId = providerId;
            this.amount = amount;
        }
    }
}
