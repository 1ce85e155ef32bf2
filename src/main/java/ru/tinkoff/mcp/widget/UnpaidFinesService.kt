/*
 * Supplies the widget's collection views through a UnpaidFinesRemoteViewsFactory. onCreate pulls
 * the factory's four dependencies from the cached application component before calling super.
 * onGetViewFactory uses those fields and ignores the intent, so onCreate must have run first.
 */
package ru.tinkoff.mcp.widget

import android.content.Intent
import android.widget.RemoteViewsService
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.DefaultNameResolver
import ru.talrifen.cards.FineUiMapper
import ru.talrifen.cards.StatefulView
import ru.talrifen.cards.UnpaidFinesRemoteViewsFactory
import ru.talrifen.cards.UnpaidFinesUseCase
import ru.talrifen.cards.Util

internal class UnpaidFinesService : RemoteViewsService() {

	private lateinit var unpaidFinesUseCase: UnpaidFinesUseCase
	private lateinit var fineModelTransformer: FineUiMapper
	private lateinit var documentNameShaper: DefaultNameResolver
	private lateinit var getCurrentTimeUseCase: StatefulView

	override fun onCreate() {
		// The cached account API is cast to ApplicationComponent, so any other type throws
		// ClassCastException here.
		val component = Util.getCachedAccountApi() as ApplicationComponent
		unpaidFinesUseCase = component.unpaidFinesProvider.get()
		fineModelTransformer = component.fineUiMapper()
		documentNameShaper = component.defaultNameResolver()
		getCurrentTimeUseCase = component.statefulView()
		super.onCreate()
	}

	override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory =
			UnpaidFinesRemoteViewsFactory(this, unpaidFinesUseCase, fineModelTransformer, documentNameShaper, getCurrentTimeUseCase)
}
