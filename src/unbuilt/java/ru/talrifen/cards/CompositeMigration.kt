/*
 * Runs two migrations as one conditional task. The task counts as done only when both report done,
 * and the work runs the instant-app migration before the pre-Room one.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.migration.PreRoomMigrationUseCase

internal class CompositeMigration(
    private val instantAppMigration: InstantAppMigrator,
    private val preRoomMigration: PreRoomMigrationUseCase
) : ConditionalTask() {
    override fun isDone(): Boolean = instantAppMigration.isDone() && preRoomMigration.isDone()
    override fun performWork() {
        instantAppMigration.execute()
        preRoomMigration.execute()
    }
}
