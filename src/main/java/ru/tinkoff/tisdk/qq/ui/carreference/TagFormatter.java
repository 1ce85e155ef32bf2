/*
 * Shows a list of strings as image chips inside an EditText and lets the user select or delete
 * them. setTags records each string with its expected character offset, then buildSpans renders
 * every tag to a bitmap ImageSpan followed by a space and replaces the field's whole text. As a
 * TextWatcher it watches deletions: beforeTextChanged sets isDeleting, and afterTextChanged
 * removes the selected tag, or else the last one, when the text shrinks back into the tag area.
 * Each rebuild runs between onUpdateStarted and onUpdateCompleted so that its own setText calls do
 * not re-enter the watcher.
 */
package ru.tinkoff.tisdk.qq.ui.carreference;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing renders until installOn has set editText, because rebuildTags returns early without it.
 */
public class TagFormatter implements TextWatcher {

    /**
     * Holds per-tag state: the source text, its start offset, a cached span and a selection flag.
     */
    public static final class Tag {
        /**
         * Gives the offset of the tag's first character in the rendered text, set by setTags as
         * the sum of earlier source lengths plus one per separator.
         */
        public int position;
        public String source;
        /**
         * Holds the cached rendered chip, where null means addTagSpan must render it again.
         */
        public ImageSpan span;
        public boolean selected;

        private Tag() {
        }

        private int getPosition() {
            return position;
        }

        private String getSource() {
            return source;
        }

        private ImageSpan getSpan() {
            return span;
        }

        private boolean isSelected() {
            return selected;
        }

        private void setPosition(int position) {
            this.position = position;
        }

        private void setSelected(boolean selected) {
            // the cached span reflects the selection state, so it must be rebuilt
            if (selected != this.selected) {
                this.span = null;
            }
            this.selected = selected;
        }

        private void setSource(String source) {
            this.source = source;
        }

        private void setSpan(ImageSpan span) {
            this.span = span;
        }
    }

    /**
     * onUpdateCompleted fires after every rebuild and also after every text change seen by
     * afterTextChanged.
     */
    public interface Listener {

        void onTagSelected(int index);

        /**
         * Receives the remaining tag strings after a removal, not the removed ones.
         */
        void onTagsRemoved(List<String> tags);

        void onUpdateCompleted();
    }

    /**
     * Must stay one character long to match the "+ 1" in setTags, because removeTagSpan relies on
     * those offsets.
     */
    public static final String SEPARATOR = " ";

    public final List<Tag> tags = new ArrayList<>();
    /**
     * Stays null until installOn, and the rendering methods need it to be set.
     */
    public EditText editText;
    /**
     * beforeTextChanged sets this for the pending edit, and afterTextChanged reads it.
     */
    public boolean isDeleting;
    /**
     * Read only when spans are built, so a change takes effect on the next rebuild.
     */
    public boolean isTagsClickable;
    public Listener listener;
    /**
     * Sets the padding in pixels applied to each chip's TextView.
     */
    public int tagsPaddingBottom;
    public int tagsPaddingLeft;
    public int tagsPaddingRight;
    public int tagsPaddingTop;
    public Drawable tagsBackground;
    public Drawable tagsDrawableRight;
    public ColorStateList tagsTextColor;

    /**
     * Appends source plus separator and covers only the source characters with the image span,
     * leaving the space as plain text. Example: with an empty builder and source "BMW", the length
     * becomes 4, startSpan = 4 - (3 + 1) = 0 and endSpan = 4 - 1 = 3.
     */
    private void addTagSpan(SpannableStringBuilder spannable, final Tag tag) {
        if (tag.getSpan() == null) {
            createTagSpan(tag);
        }
        String source = tag.getSource();
        spannable.append(source).append(SEPARATOR);
        int endSpan = spannable.length();
        int startSpan = endSpan - (source.length() + SEPARATOR.length());
        endSpan = endSpan - SEPARATOR.length();
        // Exclusive on both ends, so text typed right next to a chip does not become part of it.
        spannable.setSpan(tag.getSpan(), startSpan, endSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (isTagsClickable) {
            // The click span covers the same characters, and the TagMovementMethod set by
            // installOn dispatches taps to it.
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onTagClick(tag);
                }
            }, startSpan, endSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Recreates the whole text from the tag list, so any typed characters that do not belong to a
     * tag are dropped, and the cursor moves to the end. Every caller detaches the watcher first
     * through onUpdateStarted.
     */
    private void buildSpans() {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        for (Tag tag : tags) {
            addTagSpan(spannable, tag);
        }
        editText.getText().clear();
        editText.setText(spannable);
        editText.setSelection(spannable.length());
    }

    private List<String> convertTagsToStrings() {
        List<String> result = new ArrayList<>(tags.size());
        for (Tag tag : tags) {
            result.add(tag.getSource());
        }
        return result;
    }

    /**
     * The view must already be measured and laid out, which createTextView does. A zero measured
     * width or height would make Bitmap.createBitmap throw.
     */
    private Drawable convertViewToDrawable(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return new BitmapDrawable(editText.getResources(), bitmap);
    }

    /**
     * Renders the tag through a throwaway TextView into a bitmap. Bounds use the drawable's
     * intrinsic size, and passing source makes the span's getSource return the tag text.
     */
    private void createTagSpan(Tag tag) {
        String source = tag.getSource();
        TextView viewTag = createTextView(tag);
        Drawable tagDrawable = convertViewToDrawable(viewTag);
        tagDrawable.setBounds(0, 0, tagDrawable.getIntrinsicWidth(), tagDrawable.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(tagDrawable, source);
        tag.setSpan(span);
    }

    /**
     * Builds a detached TextView that copies the EditText's text size and colour. setSelected lets
     * a state-list background or colour show the tag's selection.
     */
    private TextView createTextView(Tag tag) {
        TextView result = new TextView(editText.getContext());
        // The width is 0 before the EditText is laid out, so no cap is applied then.
        if (editText.getWidth() > 0) {
            result.setMaxWidth(editText.getWidth());
        }
        result.setText(tag.getSource());
        // The size is passed in pixels because getTextSize returns pixels, so the chip text
        // matches the field's text exactly.
        result.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.getTextSize());
        result.setPadding(tagsPaddingLeft, tagsPaddingTop, tagsPaddingRight, tagsPaddingBottom);

        result.setSelected(tag.isSelected());
        if (tagsTextColor != null) {
            result.setTextColor(tagsTextColor);
        } else {
            result.setTextColor(editText.getCurrentTextColor());
        }

        result.setBackground(tagsBackground);

        result.setCompoundDrawablesWithIntrinsicBounds(null, null, tagsDrawableRight, null);

        // UNSPECIFIED lets the view take its natural size, limited only by the max width, and
        // layout gives it bounds so that draw works.
        int textViewMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        result.measure(textViewMeasureSpec, textViewMeasureSpec);
        result.layout(0, 0, result.getMeasuredWidth(), result.getMeasuredHeight());

        return result;
    }

    /**
     * Returns the first selected tag or null; selectTag keeps at most one tag selected.
     */
    private Tag getSelectedTag() {
        for (Tag tag : tags) {
            if (tag.isSelected()) {
                return tag;
            }
        }
        return null;
    }

    /**
     * indexOf skips clicks from a span whose tag has left the list since rendering. Selection
     * clears the tag's cached span, so the text is rebuilt with the watcher detached.
     */
    private void onTagClick(Tag tag) {
        int selectedTagIndex = tags.indexOf(tag);
        if (selectedTagIndex >= 0) {
            selectTag(tag);
            onUpdateStarted();
            buildSpans();
            if (listener != null) {
                listener.onTagSelected(selectedTagIndex);
            }
            onUpdateCompleted();
        }
    }

    /**
     * Re-attaches this watcher, and must be paired with a preceding onUpdateStarted so that only
     * one copy is attached.
     */
    private void onUpdateCompleted() {
        editText.addTextChangedListener(this);
        if (listener != null) {
            listener.onUpdateCompleted();
        }
    }

    private void onUpdateStarted() {
        editText.removeTextChangedListener(this);
    }

    /**
     * Cuts the content from the tag's recorded position to the end, relying on the offsets from
     * setTags. Example: tags "A", "BC" and "D" sit at 0, 2 and 5, so removing "BC" cuts from
     * offset 2 and leaves ["A"].
     */
    private void removeTagSpan(Editable content, Tag tag) {
        int tagIndex = tags.indexOf(tag);
        if (tagIndex >= 0) {
            int start = tag.getPosition();
            // If the text is already shorter than start, nothing is cut, but the list is still
            // trimmed.
            if (start < content.length()) {
                content.replace(start, content.length(), "");
            }
            // the removed tag and all tags after it are dropped
            for (int index = tags.size() - 1; index >= tagIndex; index--) {
                tags.remove(index);
            }
            editText.setSelection(content.length());
            if (listener != null) {
                listener.onTagsRemoved(convertTagsToStrings());
            }
        }
    }

    private void selectTag(Tag selectedTag) {
        unselectTags();
        selectedTag.setSelected(true);
    }

    private void unselectTags() {
        for (Tag tag : tags) {
            if (tag.isSelected()) {
                tag.setSelected(false);
            }
        }
    }

    /**
     * When deleting with tags present, it removes the selected tag or else the last one, clears
     * selection and rebuilds. When deleting with an empty list, it does nothing. Without deleting,
     * it only rebuilds.
     */
    private void updateTags(Editable content, boolean isTagDeletingAvailable) {
        if (isTagDeletingAvailable) {
            if (!tags.isEmpty()) {
                Tag selectedTag = getSelectedTag();
                if (selectedTag != null) {
                    removeTagSpan(content, selectedTag);
                } else {
                    Tag lastTag = tags.get(tags.size() - 1);
                    removeTagSpan(content, lastTag);
                }
                unselectTags();
                buildSpans();
            }
        } else {
            buildSpans();
        }
    }

    /**
     * Runs on every edit, and tags are only touched when a deletion reaches back into them.
     */
    @Override
    public void afterTextChanged(Editable s) {
        onUpdateStarted();
        // Holds the end of the last tag's source, separator excluded, and stays -1 with no tags so
        // removal never triggers. Example: "A" and "BC" give 2 + 2 = 4, and the rendered "A BC "
        // has length 5, so one backspace leaves length 4 and removes a tag.
        int lastTagFinishPosition = -1;
        if (tags.size() > 0) {
            Tag lastTag = tags.get(tags.size() - 1);
            lastTagFinishPosition = lastTag.getPosition() + lastTag.getSource().length();
        }
        // The reference check editText.getText() == s confirms the edit belongs to this
        // formatter's own field.
        boolean isTagsDeletingAvailable = isDeleting && s.length() <= lastTagFinishPosition && editText != null && editText.getText() == s;
        if (isTagsDeletingAvailable) {
            updateTags(s, true);
        }
        // Runs whether or not tags changed, so the listener hears about every edit.
        onUpdateCompleted();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        isDeleting = after == 0 || count > after;
    }

    /**
     * Returns a new list of sources, so changing it does not alter the tags.
     */
    public List<String> getTags() {
        return convertTagsToStrings();
    }

    /**
     * Installs TagMovementMethod so taps reach the clickable spans and turns off long-press and
     * the selection action menu. It then renders the current tags.
     */
    public void installOn(final EditText editText) {
        this.editText = editText;
        editText.setMovementMethod(new TagMovementMethod());
        editText.setLongClickable(false);
        // disables the text selection action mode
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        // keeps the cursor at the end of the text when accessibility moves the selection
        editText.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                super.sendAccessibilityEvent(host, eventType);
                if (eventType == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED) {
                    if (Selection.getSelectionStart(editText.getText()) != editText.getText().length()) {
                        // The delegate is detached while moving the cursor so the selection event
                        // from setSelection does not re-enter this method, then restored.
                        editText.setAccessibilityDelegate(null);
                        editText.setSelection(editText.getText().length());
                        editText.setAccessibilityDelegate(this);
                    }
                }
            }
        });
        // This pair renders the tags, and onUpdateCompleted first attaches the formatter as the
        // field's TextWatcher.
        onUpdateStarted();
        updateTags(editText.getText(), false);
        onUpdateCompleted();
    }

    /**
     * Re-renders from the list without deleting, and does nothing before installOn. Cached spans
     * are reused, so padding, colour or background setters only affect tags whose span is rebuilt,
     * such as after a selection change or after setTags.
     */
    public void rebuildTags() {
        if (editText != null) {
            onUpdateStarted();
            updateTags(editText.getText(), false);
            onUpdateCompleted();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Replaces all tags with fresh unselected ones, trimming each string. A null element throws a
     * NullPointerException at trim. Example: ["A ", "BC"] becomes "A" at 0 and "BC" at 2.
     */
    public void setTags(List<String> tags) {
        this.tags.clear();
        int position = 0;
        for (int index = 0, size = tags.size(); index < size; index++) {
            Tag tag = new Tag();
            tag.setPosition(position);
            String tagSource = tags.get(index).trim();
            tag.setSource(tagSource);
            this.tags.add(tag);
            // The 1 here stands for SEPARATOR's length.
            position = position + tagSource.length() + 1;
        }
        rebuildTags();
    }

    public void setTagsBackground(Drawable tagsBackground) {
        this.tagsBackground = tagsBackground;
    }

    public void setTagsClickable(boolean tagsClickable) {
        isTagsClickable = tagsClickable;
    }

    public void setTagsDrawableRight(Drawable tagsDrawableRight) {
        this.tagsDrawableRight = tagsDrawableRight;
    }

    public void setTagsPaddingBottom(int paddingBottom) {
        this.tagsPaddingBottom = paddingBottom;
    }

    public void setTagsPaddingLeft(int paddingLeft) {
        this.tagsPaddingLeft = paddingLeft;
    }

    public void setTagsPaddingRight(int paddingRight) {
        this.tagsPaddingRight = paddingRight;
    }

    public void setTagsPaddingTop(int paddingTop) {
        this.tagsPaddingTop = paddingTop;
    }

    public void setTagsTextColor(ColorStateList tagsTextColor) {
        this.tagsTextColor = tagsTextColor;
    }

    /**
     * Left empty, because the work happens in beforeTextChanged and afterTextChanged.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
