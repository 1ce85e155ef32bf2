/*
 * Emits RoomEvents.NOTHING each time Room reports a change to any of the given tables, and once
 * more right after subscribing. Subscribing registers an invalidation observer on the database,
 * and disposing the emitter removes that observer again.
 */
package ru.talrifen.cards;

import androidx.room.RoomDatabase;

import io.reactivex.disposables.ActionDisposable;

import java.util.Set;

public final class RoomTableObservable implements SubscribeHandler<Object> {
	public final String[] tableNames;
	public final RoomDatabase database;

	public RoomTableObservable(String[] tableNames, RoomDatabase database) {
		this.tableNames = tableNames;
		this.database = database;
	}

	@Override
	public void subscribe(ValueEmitter<Object> emitter) {
		TableInvalidationTracker.Observer observer = new TableInvalidationTracker.Observer(tableNames) {
			@Override
			public void onInvalidated(Set<String> tables) {
				emitter.onNext(RoomEvents.NOTHING);
			}
		};
		database.getInvalidationTracker().addObserver(observer);
		RunAction removeObserver = () -> database.getInvalidationTracker().removeObserver(observer);
		NullChecks.requireNonNull(removeObserver, "run is null");
		emitter.setDisposable(new ActionDisposable(removeObserver));
		// The first emission lets subscribers load the current data without waiting for a table
		// change.
		emitter.onNext(RoomEvents.NOTHING);
	}
}
