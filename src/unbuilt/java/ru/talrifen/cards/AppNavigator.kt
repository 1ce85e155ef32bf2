package ru.talrifen.cards

import android.content.Context
import android.content.Intent
import ru.tinkoff.mcp.onboarding.VehicleLicenseHelpActivity
import ru.tinkoff.mcp.payment.FioPayActivity
import ru.tinkoff.mcp.payment.pay.FullPayActivity
import ru.tinkoff.mcp.subscription.email.EmailSubscriptionActivity
import ru.tinkoff.mcp.subscription.sms.SmsSubscriptionActivity
import ru.tinkoff.mcp.ui.activity.MainActivity

/**
 * Builds intents for the subscription, help and payment screens.
 */
internal class AppNavigator : NavigationHelper {

    override fun createSmsSubscriptionIntent(context: Context): Intent {
        return SmsSubscriptionActivity.createIntent(context)
    }

    /**
     * Starts the main screen underneath, so going back from the subscription screen lands on it.
     */
    override fun openSmsSubscriptionWithMain(context: Context) {
        AppUtils.startActivities(
            context,
            MainActivity.createIntent(context).prepareIntent(),
            SmsSubscriptionActivity.createStackIntent(context)
        )
    }

    override fun createSmsSubscriptionForResultIntent(context: Context): Intent {
        return SmsSubscriptionActivity.createIntentForResult(context)
    }

    override fun createVehicleLicenseHelpIntent(context: Context): Intent {
        return VehicleLicenseHelpActivity.createIntent(context)
    }

    override fun createFullPayIntent(context: Context): Intent {
        return FullPayActivity.createIntent(context)
    }

    /**
     * Same back stack as the SMS variant: main screen below the email subscription.
     */
    override fun openEmailSubscriptionWithMain(context: Context) {
        AppUtils.startActivities(
            context,
            MainActivity.createIntent(context).prepareIntent(),
            EmailSubscriptionActivity.createStackIntent(context)
        )
    }

    override fun createFioPayIntent(context: Context): Intent {
        return FioPayActivity.createIntent(context)
    }

}
