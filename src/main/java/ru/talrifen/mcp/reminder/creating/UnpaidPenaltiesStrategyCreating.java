/*
 * Builds one set of creating parameters per penalty. The base class's getNearestLocalRemind turns
 * these into reminders and keeps the earliest one still to come.
 */
package ru.talrifen.mcp.reminder.creating;

import java.util.ArrayList;
import java.util.List;

import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.penalty.PenaltyUtility;
import ru.talrifen.mcp.reminder.LocalRemindType;
import ru.talrifen.mcp.reminder.config.UnpaidPenaltiesConfig;

/**
 * Reminders about unpaid fines: before a fine's discount ends (discount parameters), otherwise
 * counted from the fine's date (any-fine parameters); the fine's id travels with each reminder.
 */
public class UnpaidPenaltiesStrategyCreating extends LocalRemindStrategyCreating {

    private final List<Penalty> penalties;

    public UnpaidPenaltiesStrategyCreating(UnpaidPenaltiesConfig localRemainderConfig, List<Penalty> penalties) {
        // Each instance creates its own LocalRemindCreator.
        super(localRemainderConfig, new LocalRemindCreator());
        this.penalties = penalties;
    }

    @Override
    protected LocalRemindType getLocalRemindType() {
        return LocalRemindType.UNPAID_PENALTIES;
    }

    @Override
    protected List<LocalRemindCreatingParams> getLocalRemindCreatingParams(long now) {
        // The cast holds because the constructor accepts only an UnpaidPenaltiesConfig.
        UnpaidPenaltiesConfig config = (UnpaidPenaltiesConfig) getLocalRemainderConfig();
        List<LocalRemindCreatingParams> paramsList = new ArrayList<>();
        for (Penalty penalty : penalties) {
            long discountValidUntil = PenaltyUtility.getDiscountValidUntil(penalty);
            // A discount ending exactly at now counts as over. With now 1000, a discount until
            // 1500 gives base date 1500 with the discount parameters; a discount until 900 falls
            // back to the protocol date with the any-fine parameters.
            if (discountValidUntil > now) {
                paramsList.add(new LocalRemindCreatingParams("", discountValidUntil,
                        config.getDiscountFinesNotifyParameters(), null, penalty.getId()));
            } else {
                paramsList.add(new LocalRemindCreatingParams("", penalty.getProtocolDate(),
                        config.getAnyFineNotifyParameters(), null, penalty.getId()));
            }
        }
        // No penalties give an empty list, so no reminder is found and the nearest reminder is
        // null.
        return paramsList;
    }
}
