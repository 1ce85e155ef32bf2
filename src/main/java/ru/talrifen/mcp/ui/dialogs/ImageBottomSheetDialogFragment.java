/*
 * Bottom sheet that shows a single drawable, whose resource id travels in the arguments bundle and
 * is read back in onCreate. The base class inflates the image layout and then calls initViews,
 * which puts the id into the layout's image view.
 */
package ru.talrifen.mcp.ui.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import ru.talrifen.mcp.R;

public class ImageBottomSheetDialogFragment extends McpBottomSheetDialogFragment {

    public static final String KEY_IMAGE_ID = "KEY_IMAGE_ID";

    private int imageId;

    public static ImageBottomSheetDialogFragment newInstance(int imageId) {
        ImageBottomSheetDialogFragment imageBottomSheetDialogFragment = new ImageBottomSheetDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_IMAGE_ID, imageId);
        imageBottomSheetDialogFragment.setArguments(bundle);

        return imageBottomSheetDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before the base class builds the dialog, so imageId is set by the time
        // initViews uses it.
        fillFieldsFromArguments();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mcp_dialog_image;
    }

    @Override
    protected void initViews(View rootView) {
        ImageView imageView = (ImageView) rootView.findViewById(R.id.dialog_mcp_base_content_icon);
        imageView.setImageResource(imageId);
    }

    private void fillFieldsFromArguments() {
        // A missing key reads as 0.
        imageId = getArguments().getInt(KEY_IMAGE_ID);
    }

}
