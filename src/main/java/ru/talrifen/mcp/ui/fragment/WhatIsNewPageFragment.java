/*
 * One page of a what's-new screen showing an image, a text and an optional link taken from a
 * NewFeature. newInstance copies those three values into the arguments bundle, and onCreateView
 * reads them back to fill the page. When a link is present, tapping the link view opens it with an
 * ACTION_VIEW intent. Otherwise the link view is hidden.
 */
package ru.talrifen.mcp.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.ui.BaseOnClickListener;
import ru.talrifen.tcsbase.model.NewFeature;

public class WhatIsNewPageFragment extends Fragment {
    private static final String TAG = WhatIsNewPageFragment.class.getSimpleName();
    private static final String BUNDLE_IMAGE_ID = "bundle_image_id";
    private static final String BUNDLE_TEXT = "bundle_text";
    private static final String BUNDLE_LINK = "bundle_link";
    /**
     * Read from the arguments in onCreateView and kept here so the click handler can use it later.
     */
    private String link;

    /**
     * The feature's values are copied into the bundle, so the page does not keep a reference to
     * the NewFeature itself.
     */
    public static WhatIsNewPageFragment newInstance(NewFeature feature) {
        WhatIsNewPageFragment fragment = new WhatIsNewPageFragment();
        Bundle args = new Bundle();
        args.putInt(BUNDLE_IMAGE_ID, feature.getImageId());
        args.putString(BUNDLE_TEXT, feature.getText());
        args.putString(BUNDLE_LINK, feature.getLink());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.page_what_is_new, null);
        ImageView image = (ImageView) root.findViewById(R.id.new_feature_image);
        TextView text = (TextView) root.findViewById(R.id.new_feature_text);
        // getArguments() is dereferenced without a check, so the fragment has to be created
        // through newInstance.
        String t = getArguments().getString(BUNDLE_TEXT);
        link = getArguments().getString(BUNDLE_LINK);
        if (link != null) {
            root.findViewById(R.id.new_feature_link).setOnClickListener(new BaseOnClickListener() {
                @Override
                public void _onClick(View v) {
                    if(link != null) {
                        // The link string is parsed as a URI and handed to the system, which picks
                        // the app that opens it.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        startActivity(browserIntent);
                    }
                }
            });
        } else {
            root.findViewById(R.id.new_feature_link).setVisibility(View.GONE);
        }
        Integer i = getArguments().getInt(BUNDLE_IMAGE_ID);
        if (t != null) {
            text.setText(t);
        }
        if (i != null) {
            image.setImageResource(i);
        }
        return root;
    }

}
