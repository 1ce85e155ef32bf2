/*
 * A string smart field whose edit text is shown as clickable tags by a TagFormatter, with the tag
 * list kept across parceling and field merges. createFullView styles and installs the formatter
 * once the parent has built an edit field. Tags are written and read after the parent's own state,
 * in matching order. When an update completes, the current text is reported and then filtered
 * through the parent's filtering.
 */
package ru.tinkoff.tisdk.qq.ui.smartfield.vehicle;

import android.content.Context;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

import androidx.core.content.ContextCompat;
import ru.talrifen.cards.FormField;
import ru.tinkoff.tcscore.smartfields.api.fields.PreqStringSmartField;
import ru.tinkoff.tisdk.R;
import ru.tinkoff.tisdk.qq.ui.carreference.TagFormatter;

public class TagSmartField extends PreqStringSmartField implements TagFormatter.Listener {

    /**
     * getTags and setTags delegate to this formatter, so the tag list lives here rather than in
     * the view.
     */
    public final TagFormatter tagFormatter = new TagFormatter();
    
    /**
     * Calls the parent's filtering directly, because performFiltering in this class is overridden
     * with an empty body.
     */
    private void filter(String counStr) {
        super.performFiltering(counStr);
    }

    @Override
    public View createFullView(Context context, ViewParent parent) {
        final ViewGroup view = (ViewGroup) super.createFullView(context, parent);
        // Without an edit field, the formatter is left unstyled and not installed.
        if (getEditField() != null) {
            tagFormatter.setTagsBackground(view.getResources().getDrawable(R.drawable.shape_tag_bg));
            tagFormatter.setTagsTextColor(ContextCompat.getColorStateList(context, R.color.selector_tag_text));
            tagFormatter.setTagsPaddingLeft(view.getResources().getDimensionPixelSize(R.dimen.tisdk_vehicle_tag_padding_side));
            tagFormatter.setTagsPaddingRight(view.getResources().getDimensionPixelSize(R.dimen.tisdk_vehicle_tag_padding_side));
            tagFormatter.setTagsPaddingTop(view.getResources().getDimensionPixelSize(R.dimen.tisdk_vehicle_tag_padding_top));
            tagFormatter.setTagsPaddingBottom(view.getResources().getDimensionPixelSize(R.dimen.tisdk_vehicle_tag_padding_bot));
            tagFormatter.setListener(this);
            tagFormatter.setTagsClickable(true);
            tagFormatter.installOn(getEditField());
        }
        return view;
    }

    @Override
    public void fillByParcel(Parcel parcel) {
        super.fillByParcel(parcel);
        // Read after the parent state, matching writeToParcel, which writes the tag list last.
        setTags(parcel.readArrayList(getClass().getClassLoader()));
    }

    public List<String> getTags() {
        return tagFormatter.getTags();
    }

    @Override
    public boolean mergeWith(FormField<String> anotherState) {
        // Tags are copied only from another TagSmartField that delivers its value; the parent
        // merge runs in every case and decides the returned result.
        if(anotherState instanceof TagSmartField) {
            TagSmartField s = (TagSmartField) anotherState;
            if (s.isDeliverValue()) {
                setTags(s.getTags());
            }
        }
        return super.mergeWith(anotherState);
    }

    @Override
    public void onHideExpanded() {
        super.onHideExpanded();
        // Rebuilds the tags after the expanded view closes.
        tagFormatter.rebuildTags();
    }

    @Override
    public void onUpdateCompleted() {
        if (getEditField() != null) {
            // Reports the edited text first, then filters suggestions by that same text.
            String s = getEditField().getText().toString();
            notifyValueTextEdited(s);
            filter(s);
         }
    }

    public void setTags(List<String> tags) {
        tagFormatter.setTags(tags);
	}

    @Override
    public void onTagSelected(int position) {
        
    }

    @Override
    public void onTagsRemoved(List<String> tags) {

    }

    @Override
    public void performFiltering(String constraint) {
        
    }

    @Override
    public void writeToParcel(Parcel dest) {
        super.writeToParcel(dest);
        dest.writeList(getTags());
    }
}
