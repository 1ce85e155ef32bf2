/*
 * Makes SimpleTextWatcher another name for the core AbstractTextWatcher type.
 */
package ru.talrifen.cards

import ru.tinkoff.core.ui.watcher.AbstractTextWatcher

typealias SimpleTextWatcher = AbstractTextWatcher
