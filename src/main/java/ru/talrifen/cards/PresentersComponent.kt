/*
 * Injection component for the app's screens. The inject methods fill the fields of the listed
 * activities and fragments. The getters hand out presenters, presenter providers, and the
 * PaymentComponent and QuestionsComponent subcomponents. It also extends Injector, so it can be
 * used wherever an Injector is expected.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.confirmation.code.CodeConfirmationPresenter
import ru.tinkoff.mcp.confirmation.loop.LoopConfirmationPresenter
import ru.tinkoff.mcp.confirmation.threeds.ThreeDSConfirmationPresenter
import ru.tinkoff.mcp.eula.EulaPresenter
import ru.tinkoff.mcp.fine.details.photo.licenseplate.InsufficientLicensePlateActivity
import ru.tinkoff.mcp.fine.list.container.FinesListContainerFragment
import ru.tinkoff.mcp.fine.list.container.FinesListContainerPresenter
import ru.tinkoff.mcp.fine.list.page.FineListFragment
import ru.tinkoff.mcp.fine.list.page.FineListPresenter
import ru.tinkoff.mcp.fine.selection.SelectionOfFinesForPayPresenter
import ru.tinkoff.mcp.onboarding.OnboardingPresenter
import ru.tinkoff.mcp.payment.actsearch.ActSearchPresenter
import ru.tinkoff.mcp.payment.base.BasePayActivity
import ru.tinkoff.mcp.receipt.enteremail.EnterEmailActivity
import ru.tinkoff.mcp.receipt.enteremail.EnterEmailPresenter
import ru.tinkoff.mcp.start.StartPresenter

interface PresentersComponent : Injector {

    interface Builder

    /**
     * Overloads are chosen by the argument's static type, so a screen referenced as
     * BaseMvpActivity gets this overload even if a more specific one exists.
     */
    fun inject(act: BaseMvpActivity)

    fun inject(mcpFragment: BaseMcpFragment)

    fun inject(fragment: BasePayActivity)

    fun inject(fragment: FinesListContainerFragment)

    fun inject(fragment: FineListFragment)

    fun inject(fragment: InsufficientLicensePlateActivity)

    fun inject(fragment: EnterEmailActivity)

    fun getFineDetailsPresenterProvider(): FineDetailsPresenterProvider

    /**
     * Returns a nested component, so payment dependencies are obtained through it rather than from
     * getters here.
     */
    fun getPaymentComponent(): PaymentComponent

    fun getPresenterProvider(): PresenterProvider

    fun getStartPresenter(): StartPresenter

    fun getOnboardingPresenter(): OnboardingPresenter

    fun getSelectionOfFinesPresenter(): SelectionOfFinesForPayPresenter

    fun getFinesListContainerPresenter(): FinesListContainerPresenter

    fun getFineListPresenter(): FineListPresenter

    fun getEulaPresenter(): EulaPresenter

    /**
     * Question screens get their presenters through this subcomponent, not directly from this
     * interface.
     */
    fun getQuestionsComponent(): QuestionsComponent

    fun getCodeConfirmationPresenter(): CodeConfirmationPresenter

    fun getThreeDSConfirmationPresenter(): ThreeDSConfirmationPresenter

    fun getLoopConfirmationPresenter(): LoopConfirmationPresenter

    fun getEnterEmailPresenter(): EnterEmailPresenter

    fun getActSearchPresenter(): ActSearchPresenter
}
