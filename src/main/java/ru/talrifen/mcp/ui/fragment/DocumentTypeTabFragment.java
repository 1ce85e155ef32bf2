/*
 * Gives its base class two tab title string resources, auto then moto, through getTabTitleIndexes,
 * and leaves view creation to the base class.
 */
package ru.talrifen.mcp.ui.fragment;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.talrifen.mcp.R;

public class DocumentTypeTabFragment extends BaseTabAnimatedFragment {

    public DocumentTypeTabFragment() {
    }

    /**
     * Attaches an empty Bundle so that getArguments() returns non-null for this fragment.
     */
    public static DocumentTypeTabFragment newInstance() {
        DocumentTypeTabFragment fragment = new DocumentTypeTabFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected List<Integer> getTabTitleIndexes() {
        // The order in which titles are added here sets the order of the returned list.
        List<Integer> strings = new ArrayList<>();
        strings.add(R.string.documents_item_auto_short);
        strings.add(R.string.documents_item_moto_short);
        return strings;
    }

    /**
     * Inflates tab_sts and casts its root to TextView, so that layout's root must be a TextView or
     * the cast fails. The view is then added as a new tab's custom view.
     */
    private void createTab(TabLayout tabLayout, int nameResId) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tab_sts, tabLayout, false);
        ((TextView) view).setText(nameResId);
        tabLayout.addTab(tabLayout.newTab().setCustomView(view));
    }

}
