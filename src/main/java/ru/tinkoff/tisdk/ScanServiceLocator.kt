package ru.tinkoff.tisdk

import ru.tinkoff.tisdk.common.ServiceLocator
import ru.tinkoff.tisdk.scan.ScanFactory
import ru.tinkoff.tisdk.scan.ScanFactoryImpl

/**
 * The insurance SDK's service locator with document scanning turned on.
 */
class ScanServiceLocator : ServiceLocator() {

    /**
     * A new ScanFactoryImpl is built on every read; nothing is cached.
     */
    override val scanFactory: ScanFactory
        get() = ScanFactoryImpl()
}
