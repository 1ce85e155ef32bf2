/*
 * Contract of a stateful act search use case: listeners and a view, the current fine and entered
 * resolution, a validator, and the two schedulers and disposable sink for its Rx work.
 */
package ru.talrifen.cards

import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.actsearch.ScanData

interface ActSearchUseCase : StatefulComponent {

    var actSearchListener: ActSearchListener?

    var resolutionListener: LoadCallback<String>?

    var resolutionView: ResolutionView?

    val fine: Fine?

    val enteredResolution: String?

    val fineActValidator: RegexValidator

    val threadScheduler: Scheduler

    val postExecutionThread: Scheduler

    fun addDisposable(disposable: Disposable)

    fun handleScanData(scanData: ScanData)

    fun applyResolution(resolution: String)
}
