/*
 * Builds the two insurance banners for the fines list from Android string and colour resources.
 * Each create method picks a title and subtitle and turns a pair of colour resources into a
 * two-colour gradient through createGradient. It then packs these with a fixed identifier string,
 * two image resources, the vehicle and an optional policy into a FinesListInsuranceBanner. Every
 * resource lookup goes through the Context passed in, so text and colours resolve against that
 * context's configuration.
 */
package ru.talrifen.cards

import android.content.Context
import androidx.annotation.ColorRes
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.insurance.InsurancesPrices
import ru.tinkoff.tisdk.InsurancePolicy
import androidx.core.content.ContextCompat

class BannerFactory(private val context: Context) : InsuranceBannerFactory, InsuranceBannerRepository {
    override fun createTimeToBuyOsagoBanner(
            vehicleAsset: VehicleAsset,
            policy: InsurancePolicy?,
            prices: InsurancesPrices?
    ): FinesListInsuranceBanner {
        // The safe call yields null both when prices is missing and when it has no OSAGO price,
        // and either case leads to the empty-title variant.
        val price = prices?.osagoPrice
        val title: String
        val subtitle: String

        if (price != null) {
            // The price is formatted with kopecks and substituted into the title's format string,
            // while this branch's subtitle takes no arguments; for example, a known price makes
            // the title show that amount.
            title = context.getString(
                    R.string.fines_list_insurance_banner_time_to_buy_osago_title,
                    MoneyFormatter.instance.formatWithKopecks(price)
            )
            subtitle = context.getString(R.string.fines_list_insurance_banner_time_to_buy_osago_subtitle)
        } else {
            title = context.getString(R.string.fines_list_insurance_banner_time_to_buy_osago_empty_title)
            subtitle = context.getString(R.string.fines_list_insurance_banner_time_to_buy_osago_empty_subtitle)
        }

        // The fixed string identifies this banner kind, separate from the reminder banner's
        // identifier. The first image slot is left empty and the percent drawable fills the
        // second.
        return FinesListInsuranceBanner(
                "TimeToBuyOsago",
                title,
                subtitle,
                createGradient(
                        R.color.fines_list_insurance_banner_time_to_buy_osago_left_color,
                        R.color.fines_list_insurance_banner_time_to_buy_osago_right_color
                ),
                FinesListBanner.ImageResource.None,
                FinesListBanner.ImageResource.Resource(R.drawable.ic_insurance_banner_percent),
                vehicleAsset,
                policy
        )
    }

    /**
     * The reminder needs no price, so its texts are fixed resources and the policy argument is
     * always null.
     */
    override fun createInsuranceReminderBanner(vehicleAsset: VehicleAsset): FinesListInsuranceBanner {
        return FinesListInsuranceBanner(
                "InsuranceReminder",
                context.getString(R.string.fines_list_insurance_banner_reminder_title),
                context.getString(R.string.fines_list_insurance_banner_reminder_subtitle),
                createGradient(
                        R.color.fines_list_insurance_banner_reminder_left_color,
                        R.color.fines_list_insurance_banner_reminder_right_color
                ),
                FinesListBanner.ImageResource.None,
                FinesListBanner.ImageResource.Resource(R.drawable.ic_insurance_banner_reminder),
                vehicleAsset,
                null
        )
    }

    /**
     * Resolves both colour resource IDs to ARGB ints through ContextCompat.getColor, so the
     * gradient holds ready colours, not resource IDs.
     */
    fun createGradient(@ColorRes leftColorRes: Int, @ColorRes rightColorRes: Int): FinesListBanner.Gradient {
        return FinesListBanner.Gradient(
                ContextCompat.getColor(context, leftColorRes),
                ContextCompat.getColor(context, rightColorRes)
        )
    }
}
