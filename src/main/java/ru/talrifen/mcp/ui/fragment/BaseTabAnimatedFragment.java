/*
 * Base fragment that builds a TabLayout from string resource ids given by the subclass, records
 * the selected position and forwards each selection to an optional listener. onCreateView inflates
 * the layout and passes getTabTitleIndexes to initDestinationTabLayout, which adds one custom
 * TextView tab per id and sets the selection callback.
 */
package ru.talrifen.mcp.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ru.talrifen.mcp.R;

public abstract class BaseTabAnimatedFragment extends Fragment {
    private static final String TAB_TITLE_INDEXES = "tab_title_indexes";

    protected TabLayout tabLayout;
    /**
     * Changes only through the selection callback, so selectedTab returns 0 until a tab is
     * selected; selectTab also updates it through that callback.
     */
    private int currentPosition = 0;
    protected FragmentEvents listener;

    /**
     * Must return string resource ids; returning null creates no tabs.
     */
    protected abstract List<Integer> getTabTitleIndexes();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_animated, container, false);

        initDestinationTabLayout(view, getTabTitleIndexes());

        return view;
    }

    protected void initDestinationTabLayout(View view, List<Integer> titleIndexes) {
        tabLayout = (TabLayout) view.findViewById(R.id.tablayout);

        if (titleIndexes != null) {
            for (Integer title : titleIndexes) {
                createTab(tabLayout, title);
            }
        }

        // Only the int overload of FragmentEvents is called from here; the Tab overload is not
        // called by this class.
        tabLayout.setOnTabSelectedListener(new SimpleOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentPosition = tab.getPosition();

                if (listener != null) {
                    listener.onTabSelected(currentPosition);
                }
            }
        });

    }

    private void createTab(TabLayout mTabLayout, int resId) {
        TextView tabText = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tab_sts, mTabLayout, false);
        tabText.setText(resId);
        tabText.setTextColor(getResources().getColorStateList(R.color.document_type_tab_text_color_list));

        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tabText));
    }

    public void selectTab(int position) {
        // tabLayout is set in onCreateView, so this must not be called before it; positions at or
        // beyond the tab count are ignored.
        if (position < tabLayout.getTabCount()) {
            TabLayout.Tab tab = tabLayout.getTabAt(position);
            tab.select();
        }
    }

    public int selectedTab() {
        return currentPosition;
    }

    public void setListener(FragmentEvents listener) {
        this.listener = listener;
    }

    public interface FragmentEvents {
        void onTabSelected(TabLayout.Tab tab);

        void onTabSelected(int position);
    }

    /**
     * Empty callbacks, so subclasses override only the events they need.
     */
    public abstract class SimpleOnTabSelectedListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

}
