/*
 * Picks the what's-new features to show after an update. It reads a flag stored when the pre-Room
 * migration finishes and a shown-once flag for P4. P1 to P3 are added when the current major
 * version is 2, there is no previous version, and the migration flagged an update from before 2.0.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.start.WhatsNewRequirementUseCase
import ru.tinkoff.mcp.migration.PreRoomMigrationUseCase
import io.reactivex.Scheduler

class WhatsNewRequirementUseCaseImpl(
        private val prefsRepository: PreferencesRepository,
        threadScheduler: Scheduler,
        postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread),
        WhatsNewRequirementUseCase,
        PreRoomMigrationUseCase.PreRoomMigrationListener {

    override fun getFeatureTypes(
            previousVersion: String?,
            currentVersionName: String
    ): List<WhatsNewRequirementUseCase.FeatureType> {
        val output = mutableListOf<WhatsNewRequirementUseCase.FeatureType>()
        // A version name with no match yields null, which never equals 2, so P1 to P3 are skipped.
        val appVersionMajor = versionRegex.find(currentVersionName)?.groupValues?.get(1)?.toInt()
        if (appVersionMajor == 2 && previousVersion == null && prefsRepository.getOrDefault("is_app_updated_from_pre_2.0", false)) {
            output.add(WhatsNewRequirementUseCase.FeatureType.P1)
            output.add(WhatsNewRequirementUseCase.FeatureType.P2)
            output.add(WhatsNewRequirementUseCase.FeatureType.P3)
        }
        val previousVersionParsed = previousVersion?.let(::parseVersion)
        val targetVersionParsed = parseVersion("2.5")
        // Example: previous "2.3.1" parses to 2.3, which is below 2.5, so P4 is added. The stored
        // flag then stops later calls from adding it again. "1.9" has a different major version
        // and is skipped.
        if (previousVersionParsed != null && targetVersionParsed != null &&
            previousVersionParsed.major == targetVersionParsed.major &&
            previousVersionParsed.minor < targetVersionParsed.minor &&
            !prefsRepository.getOrDefault("whats_new_shown_p4", false)
        ) {
            output.add(WhatsNewRequirementUseCase.FeatureType.P4)
            prefsRepository.put("whats_new_shown_p4", true)
        }
        return output
    }

    override fun onMigrationFinished(isAppUpdatedFromPre20: Boolean) {
        prefsRepository.put("is_app_updated_from_pre_2.0", isAppUpdatedFromPre20)
    }

    /**
     * The regex needs both a major and a minor number, so "2" alone parses to null.
     */
    private fun parseVersion(versionString: String): VersionNumber? {
        val matchResult = versionRegex.find(versionString) ?: return null
        val (major, minor) = matchResult.destructured
        return VersionNumber(major.toInt(), minor.toInt())
    }

    private data class VersionNumber(val major: Int, val minor: Int)

    private companion object {
        val versionRegex = Regex("^(\\d+).(\\d+).*?$")
    }
}
