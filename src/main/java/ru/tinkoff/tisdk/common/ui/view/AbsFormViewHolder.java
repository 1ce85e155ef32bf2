/*
 * Base for holders that show a FormGroup in a container view, with one page per visible inner
 * form. attachForm stores the group and token map, lets the subclass build its root view through
 * onFormAttached, and makes the focused visible form current. Pages are built on demand by
 * createFormPage, which wraps a BrickLayout in a ScrollView and has the inflater attach that
 * page's form with this holder as LayoutParamsProvider. The holder is a ContextWrapper over the
 * container's context, so it also serves as the Context for every view it creates.
 */
package ru.tinkoff.tisdk.common.ui.view;

import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.List;
import java.util.Map;

import ru.talrifen.cards.BrickLayout;
import ru.talrifen.cards.Form;
import ru.talrifen.cards.FormGroup;
import ru.tinkoff.tisdk.R;
import ru.tinkoff.tisdk.common.ui.smartfield.InsuranceFormInflater;

public abstract class AbsFormViewHolder extends ContextWrapper implements LayoutParamsProvider {

    public FormGroup formGroup;
    public Form currentForm;
    /**
     * These tokens are handed to the inflater for every page. The field stays null until
     * attachForm runs.
     */
    public Map<String, LayoutToken> tokenMap;
    public ViewGroup containerView;
    public InsuranceFormInflater inflater;
    /**
     * Pixel size read once from tisdk_article_offset and applied to each page's BrickLayout.
     */
    public int articleOffset;

    public AbsFormViewHolder(ViewGroup containerView, InsuranceFormInflater inflater) {
        super(containerView.getContext());
        this.containerView = containerView;
        this.inflater = inflater;
        articleOffset = getResources().getDimensionPixelSize(R.dimen.tisdk_article_offset);
    }

    public abstract void initSteps(StepsView stepsView);

    public abstract void setCurrentPage(int pageIdx);

    public abstract View onFormAttached(FormGroup formGroup);

    public abstract void updateViews();

    public ViewGroup getContainerView() {
        return containerView;
    }

    public Form getCurrentForm() {
        return currentForm;
    }

    public FormGroup getForm() {
        return formGroup;
    }

    public void setCurrentForm(Form form) {
        currentForm = form;
    }

    public void attachForm(FormGroup form, Map<String, LayoutToken> tokenMap) {
        this.formGroup = form;
        this.tokenMap = tokenMap;
        // The group and token map are stored before this call because onFormAttached may read
        // them, as the pager adapter does through getForm.
        containerView.removeAllViews();
        containerView.addView(onFormAttached(form));
        // The focused index is used against the visible forms, so it must be a valid visible index
        // when the group is attached.
        currentForm = (Form) form.getVisibleInnerForms().get(form.getFocusedFormIndex());
    }

    public ScrollView createFormPage(int pageIndex, ViewGroup parent) {
        ScrollView scrollView = new ScrollView(this);
        scrollView.setVerticalScrollBarEnabled(false);
        ViewGroup.LayoutParams pageParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(pageParams);
        ViewGroup containerView = createPageContentView(pageParams);
        // This calls the four-argument overload, where pageIndex selects from the visible forms,
        // and passes the stored token map.
        attachForm(inflater, pageIndex, containerView, tokenMap);
        scrollView.addView(containerView);
        parent.addView(scrollView);
        return scrollView;
    }

    @Override
    public ViewGroup.LayoutParams createLayoutParamsFor(View view, int viewIdx, boolean isNewForm, boolean isHorizontal) {
        BrickLayout.BrickLayoutParams layoutParams = new BrickLayout.BrickLayoutParams(view.getLayoutParams());
        // The article offset for every view in a horizontal row except the first, the paragraph
        // offset for the first view of a new form, none otherwise.
        if (isHorizontal && viewIdx != 0) {
            layoutParams.offset = BrickLayout.BrickLayoutParams.ARTICLE_OFFSET;
        } else if (isNewForm) {
            layoutParams.offset = BrickLayout.BrickLayoutParams.PARAGRAPH_OFFSET;
        } else {
            layoutParams.offset = BrickLayout.BrickLayoutParams.NONE_OFFSET;
        }
        return layoutParams;
    }

    public ViewGroup createPageContentView(ViewGroup.LayoutParams pageParams) {
        BrickLayout containerView = new BrickLayout(this);
        containerView.setLayoutParams(pageParams);
        containerView.setArticleOffset(articleOffset);
        return containerView;
    }

    public void attachForm(InsuranceFormInflater inflater, int pageIndex, ViewGroup containerView, Map<String, LayoutToken> tokenMap) {
        // The list is re-read on each call, so a page index refers to the forms visible at the
        // time the page is built.
        List<Form> forms = formGroup.getVisibleInnerForms();
        Form form = forms.get(pageIndex);
        inflater.attachForm(form, containerView, tokenMap, this);
    }
}
