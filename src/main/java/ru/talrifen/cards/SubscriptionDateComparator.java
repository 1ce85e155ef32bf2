/*
 * Sorts vehicle assets (mode 0) or driver licenses (mode 1) by their subscription's creation time,
 * in descending order. The mode fixed at construction picks which cast compare applies, so
 * elements must match that mode's type or a ClassCastException follows.
 */
package ru.talrifen.cards;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import ru.tinkoff.mcp.domain.common.datetime.Time;
import ru.tinkoff.mcp.domain.document.DriverLicense;
import ru.tinkoff.mcp.domain.document.Subscription;
import ru.tinkoff.mcp.domain.document.VehicleAsset;

public final class SubscriptionDateComparator<T> implements Comparator<T> {
    /**
     * 0 selects VehicleAsset and 1 selects DriverLicense; any other value makes compare throw.
     */
    public final int mode;

    public SubscriptionDateComparator(int i) {
        this.mode = i;
    }

    @Override // java.util.Comparator
    public final int compare(T t, T t2) {
        switch (this.mode) {
            case 0:
                // Stays null when the first argument has no subscription, so it then compares as
                // having no time.
                Time time = null;
                Subscription subscription = ((VehicleAsset) t2).getVehicleLicense().getSubscription();
                Time time2 = subscription != null ? subscription.getCreatedAt() : time;
                Subscription subscription2 = ((VehicleAsset) t).getVehicleLicense().getSubscription();
                if (subscription2 != null) {
                    time = subscription2.getCreatedAt();
                }
                // The second argument's time comes first, which reverses the order. compareValues
                // ranks null below any time, so items without a subscription sort last: for t
                // without a subscription and t2 with one, the result is positive and t goes after
                // t2.
                return ComparisonsKt.compareValues(time2, time);
            case 1:
                Time time3 = null;
                Subscription subscription3 = ((DriverLicense) t2).getSubscription();
                Time time4 = subscription3 != null ? subscription3.getCreatedAt() : time3;
                Subscription subscription4 = ((DriverLicense) t).getSubscription();
                if (subscription4 != null) {
                    time3 = subscription4.getCreatedAt();
                }
                return ComparisonsKt.compareValues(time4, time3);
            default:
                // Throwing null raises a NullPointerException for any unknown mode.
                throw null;
        }
    }
}
