// Stand-in for the decoro input-mask library (not served on Maven Central): callbacks around each formatting pass of a watcher.
package ru.tinkoff.decoro.watchers;

public interface FormattedTextChangeListener {
    // Returning true leaves the new text unformatted.
    boolean beforeFormatting(String oldValue, String newValue);

    void onTextFormatted(FormatWatcher formatter, String newFormattedText);
}
