/*
 * Builds the launcher shortcut set from the user's documents and fines input, and works out which
 * currently pinned shortcut ids are no longer produced so the caller can disable them. The system
 * ShortcutManager is looked up only on API 25 and above, so callers must check
 * isShortcutApiAvailable before calling buildShortcutUpdate. Otherwise reading the lateinit
 * manager fails. Every shortcut is made by createShortcut, which routes a tap through
 * FullStartActivity with a redirect.
 */
package ru.talrifen.cards

import android.content.Context
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build

import ru.tinkoff.mcp.document.redirect.AddVehicleShortcutRedirect
import ru.tinkoff.mcp.document.redirect.SubscriptionsShortcutRedirect
import ru.tinkoff.mcp.domain.document.Subscription
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.start.Redirect
import ru.tinkoff.mcp.fine.FineListShortcutRedirect
import ru.tinkoff.mcp.fine.GroupPayVehicleFinesShortcutRedirect
import ru.tinkoff.mcp.start.FullStartActivity

class ShortcutsFactory(private val context: Context,
                       private val getDocumentsUseCase: GetDocumentsUseCase,
                       private val fineRepository: FineRepository,
                       private val deliveryInfoUseCase: DeliveryInfoUseCase,
                       private val documentNameShaper: DefaultNameResolver) {

    /**
     * Assigned only in init and only on API 25+, so it stays uninitialized on older devices.
     */
    private lateinit var androidShortcutManager: ShortcutManager

    init {
        if (Build.VERSION.SDK_INT >= 25) {
            androidShortcutManager = context.getSystemService<ShortcutManager>(ShortcutManager::class.java)!!
        }
    }

    /**
     * The long label repeats the short label. A disabled pinned shortcut shows disabledMessage,
     * which defaults to the generic shortcut_unavailable text.
     */
    private fun createShortcut(id: String, shortLabel: CharSequence, icon: Icon, redirect: Redirect, disabledMessage: CharSequence = context.getString(R.string.shortcut_unavailable)): ShortcutInfo {
        return ShortcutInfo.Builder(context, id)
                .setShortLabel(shortLabel)
                .setLongLabel(shortLabel)
                .setIcon(icon)
                .setDisabledMessage(disabledMessage)
                .setIntent(FullStartActivity.createIntent(context, redirect))
                .build()
    }

    fun isShortcutApiAvailable(): Boolean {
        return Build.VERSION.SDK_INT >= 25
    }

    fun buildShortcutUpdate(input: ShortcutInput): ShortcutUpdate {
        // Vehicles and drivers are ordered by ShortcutOrderComparator, with first argument 0 for
        // vehicles and 1 for drivers; both orders see the whole input.
        val sortedVehicles = input.documents.vehicles.sortedWith(ShortcutOrderComparator(0, this, input))
        val sortedDrivers = input.documents.drivers.sortedWith(ShortcutOrderComparator(1, this, input))
        val shortcuts = mutableListOf<ShortcutInfo>()
        // With no documents at all, the only shortcut offered is the one for adding documents.
        if (sortedVehicles.isEmpty() && sortedDrivers.isEmpty()) {
            shortcuts += createShortcut("shortcut_add_documents",
                    context.getString(R.string.shortcut_add_docs),
                    Icon.createWithResource(context, R.mipmap.ic_launcher),
                    AddVehicleShortcutRedirect())
        } else {
            // At most three vehicle shortcuts are made, in sorted order. The id embeds the license
            // series number, so series "77AA" gives "shortcut_document_77AA".
            val vehicleShortcuts = sortedVehicles.take(3).map { vehicleAsset ->
                createShortcut(String.format("shortcut_document_%s", vehicleAsset.vehicleLicense.seriesNumber),
                    documentNameShaper.resolveVehicleName(vehicleAsset),
                    Icon.createWithResource(context, R.mipmap.ic_launcher),
                    GroupPayVehicleFinesShortcutRedirect(vehicleAsset.persistentId),
                    context.getString(R.string.shortcut_no_data))
            }
            // Drivers get no shortcuts of their own; they only decide that this branch is taken.
            // With drivers but no vehicles, the fines-list shortcut appears if delivery channel
            // three or one is enabled, otherwise the subscriptions shortcut.
            if (vehicleShortcuts.isNotEmpty()) {
                shortcuts.addAll(vehicleShortcuts)
            } else if (deliveryInfoUseCase.isChannelThreeEnabled() || deliveryInfoUseCase.isChannelOneEnabled()) {
                shortcuts.add(createShortcut("shortcut_good_guy",
                    context.getString(R.string.shortcut_no_penalties),
                    Icon.createWithResource(context, R.mipmap.ic_launcher),
                    FineListShortcutRedirect()))
            } else {
                shortcuts.add(createShortcut("shortcut_notifications",
                    context.getString(R.string.shortcut_subscribe),
                    Icon.createWithResource(context, R.mipmap.ic_launcher),
                    SubscriptionsShortcutRedirect()))
            }
        }
        // Only pinned shortcuts are checked for obsolescence; dynamic shortcuts are not compared
        // here.
        val existingShortcuts = androidShortcutManager.pinnedShortcuts
        val obsoleteShortcuts = if (existingShortcuts.isEmpty()) {
            emptyList<String>()
        } else {
            val newShortcutsIds = shortcuts.map { it.id }
            val currentShortcutIds = existingShortcuts.map { it.id }
            // Obsolete ids are pinned ids absent from the new set; for example, pinned [a, b] and
            // new [b] give [a].
            currentShortcutIds.filter { !newShortcutsIds.contains(it) }
        }
        return ShortcutUpdate(shortcuts, obsoleteShortcuts)
    }

    /**
     * Counts fines whose subscriptionId equals the persistentId of any subscription. Each fine
     * counts once even if several subscriptions match, and the cost grows as fines times
     * subscriptions.
     */
    fun countMatchingFines(subscriptions: List<Subscription>, fines: List<Fine>): Int {
        return fines.count { fine -> subscriptions.any { sub ->  sub.persistentId == fine.subscriptionId } }
    }

    class ShortcutInput(val documents: Documents, val fines: List<Fine>)
    class ShortcutUpdate(val newShortcuts: List<ShortcutInfo>, val shortcutsIdsToDisable: List<String>)
}
