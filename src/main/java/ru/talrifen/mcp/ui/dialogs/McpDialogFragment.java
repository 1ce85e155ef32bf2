/*
 * Shows a configurable dialog as a DialogFragment. Its title, message, icons, button captions,
 * request code, background, custom layout and style are all carried in the fragment's arguments
 * bundle. The nested Builder fills that bundle and passes it in with setArguments, along with the
 * three click listeners, which are kept only in fields. onCreate copies the bundle into fields,
 * onCreateDialog applies the style, and onCreateView inflates the layout and shows or hides each
 * part depending on which values are present. Button clicks and cancellation are reported through
 * McpDialogClickListener with a button index and the request code.
 */
package ru.talrifen.mcp.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ru.talrifen.mcp.R;

public class McpDialogFragment extends DialogFragment {

    /**
     * Argument keys shared by the Builder, the text setters and fillFieldsFromArguments; a value
     * is read back only if it was written under the same key.
     */
    public static final String KEY_MESSAGE = "KEY_MESSAGE";
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_POSITIVE_BUTTON_TEXT = "KEY_POSITIVE_BUTTON_TEXT";
    public static final String KEY_NEGATIVE_BUTTON_TEXT = "KEY_NEGATIVE_BUTTON_TEXT";
    public static final String KEY_NEUTRAL_BUTTON_TEXT = "KEY_NEUTRAL_BUTTON_TEXT";
    public static final String KEY_MESSAGE_ICON = "KEY_MESSAGE_ICON";
    public static final String KEY_TITLE_ICON = "KEY_TITLE_ICON";
    public static final String KEY_REQUEST_CODE = "KEY_REQUEST_CODE";
    public static final String KEY_CUSTOM_LAYOUT_ID = "KEY_CUSTOM_LAYOUT_ID";
    public static final String KEY_STYLE_ID = "KEY_STYLE_ID";
    public static final String KEY_BACKGROUND = "KEY_BACKGROUND";
    /**
     * Default tag used by show(FragmentManager), built from the class's canonical name.
     */
    public static final String TAG = McpDialogFragment.class.getCanonicalName();
    /**
     * These fields mirror the arguments bundle and are filled in onCreate; the int resource fields
     * use 0 for "not set", because Bundle.getInt returns 0 for a missing key.
     */
    private String message;
    private String title;
    private String positiveButtonText;
    private String negativeButtonText;
    private String neutralButtonText;
    private int messageIcon;
    private int titleIcon;
    private int requestCode;
    private int background;

    /**
     * id кастомного лейаута, который может быть размещен в диалоге
     */
    @LayoutRes
    private int customLayoutId;

    /**
     * id стиля, в соответсвии с которым должен стилизоваться диалог
     */
    @StyleRes
    private int styleId = R.style.MCP_Dialog;

    /**
     * Listeners are held only in fields, not in the arguments, so a fragment that the system
     * recreates starts without any of them until they are set again.
     */
    private McpDialogClickListener positiveButtonListener;
    private McpDialogClickListener negativeButtonListener;
    private McpDialogClickListener neutralButtonListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments must be read here, before onCreateDialog and onCreateView, because both depend
        // on the fields, styleId in particular.
        super.onCreate(savedInstanceState);
        fillFieldsFromArguments();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Creates a plain Dialog with the chosen theme; all of its content comes from onCreateView
        // rather than from an AlertDialog layout.
        return new Dialog(getActivity(), styleId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the returned view becomes the dialog's
        // content.
        ViewGroup content = (ViewGroup) inflater.inflate(R.layout.mcp_dialog, container, false);
        TextView tvTitle = (TextView) content.findViewById(R.id.dialog_mcp_base_header_text);
        TextView tvMessage = (TextView) content.findViewById(R.id.dialog_mcp_base_content_text);
        FrameLayout vCustomView = (FrameLayout) content.findViewById(R.id.dialog_mcp_base_custom);
        Button buttonPositive = (Button) content.findViewById(R.id.dialog_mcp_base_positive);
        Button buttonNegative = (Button) content.findViewById(R.id.dialog_mcp_base_negative);
        Button buttonNeutral = (Button) content.findViewById(R.id.dialog_mcp_base_neutral);
        ImageView imageHeader = (ImageView) content.findViewById(R.id.dialog_mcp_base_header_icon);
        ImageView imageContent = (ImageView) content.findViewById(R.id.dialog_mcp_base_content_icon);

        // Only positive ids replace the background; 0 keeps the one defined in mcp_dialog.
        if (background > 0) {
            content.setBackgroundResource(background);
        }
        // The whole header is removed only when there is neither title text nor a title icon;
        // otherwise the text and the icon are each handled on their own.
        if (titleIcon == 0 && TextUtils.isEmpty(title)) {
            content.findViewById(R.id.dialog_mcp_base_header).setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
            if (titleIcon != 0) {
                imageHeader.setImageResource(titleIcon);
            } else {
                // Set to INVISIBLE rather than GONE, so the header keeps the icon's space when
                // only a title is shown.
                imageHeader.setVisibility(View.INVISIBLE);
            }
        }

        // Checked against null, not emptiness: an empty message string still shows the scroll
        // view, while setPaddingOfTitleAndMessage treats it as absent.
        if (message != null) {
            content.findViewById(R.id.dialog_mcp_base_scroll_view).setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        } else {
            content.findViewById(R.id.dialog_mcp_base_scroll_view).setVisibility(View.GONE);
        }

        if (messageIcon != 0) {
            imageContent.setImageResource(messageIcon);
        } else {
            imageContent.setVisibility(View.GONE);
        }

        // Reads the title and message fields, not the views, to decide the paddings.
        setPaddingOfTitleAndMessage(tvTitle, tvMessage);

        // The custom layout is inflated without a parent and appended to the FrameLayout, so
        // layout attributes on its root are not applied.
        if (customLayoutId != 0) {
            vCustomView.addView(View.inflate(getActivity(), customLayoutId, null));
        }

        // A button is shown only when it has non-empty text; without text it is GONE even if a
        // listener was given. The click handler reads the listener field at click time, so a
        // listener set later still takes effect. The handler does not dismiss the dialog itself.
        if (!TextUtils.isEmpty(positiveButtonText)) {
            buttonPositive.setText(positiveButtonText);
            buttonPositive.setOnClickListener((v) -> {
              if (positiveButtonListener != null) {
                  positiveButtonListener.onClickDialogButton(this, POSITIVE_BUTTON_INDEX, requestCode);
              }
            });
        } else {
            buttonPositive.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(negativeButtonText)) {
            buttonNegative.setText(negativeButtonText);
            buttonNegative.setOnClickListener((v) -> {
                if (negativeButtonListener != null) {
                    negativeButtonListener.onClickDialogButton(this, NEGATIVE_BUTTON_INDEX, requestCode);
                }
            });
        } else {
            buttonNegative.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(neutralButtonText)) {
            buttonNeutral.setText(neutralButtonText);
            buttonNeutral.setOnClickListener((v) -> {
                if (neutralButtonListener != null) {
                    neutralButtonListener.onClickDialogButton(this, NEUTRAL_BUTTON_INDEX, requestCode);
                }
         });
        } else {
            buttonNeutral.setVisibility(View.GONE);
        }

        return content;
  }

    /**
     * Cancelling the dialog, for example with back or a touch outside, is reported to the negative
     * listener as if the negative button were pressed, with NEGATIVE_BUTTON_INDEX.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (negativeButtonListener != null) {
            negativeButtonListener.onClickDialogButton(this, NEGATIVE_BUTTON_INDEX, requestCode);
        }
    }

    /**
     * Shows the dialog under TAG, so callers can find it again with findFragmentByTag(TAG).
     */
    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, TAG);
    }

    /**
     * The listener setters return this so calls can be chained after build().
     */
    public McpDialogFragment setPositiveButtonListener(McpDialogClickListener positiveButtonListener) {
        this.positiveButtonListener = positiveButtonListener;
        return this;
    }

    public McpDialogFragment setNegativeButtonListener(McpDialogClickListener negativeButtonListener) {
        this.negativeButtonListener = negativeButtonListener;
        return this;
    }

    public McpDialogFragment setNeutralButtonListener(McpDialogClickListener neutralButtonListener) {
        this.neutralButtonListener = neutralButtonListener;
        return this;
    }

    /**
     * Assigns the listener only to buttons whose text field is non-empty at call time. Those
     * fields are filled from the arguments in onCreate or by the text setters, so the result
     * depends on when this is called.
     */
    public McpDialogFragment setButtonsListener(McpDialogClickListener listener) {
        if (!TextUtils.isEmpty(positiveButtonText)) {
            this.positiveButtonListener = listener;
        }
        if (!TextUtils.isEmpty(negativeButtonText)) {
            this.negativeButtonListener = listener;
        }
        if (!TextUtils.isEmpty(neutralButtonText)) {
            this.neutralButtonListener = listener;
        }
        return this;
    }

    /**
     * These setters write both the field and the arguments bundle, so the value survives
     * fillFieldsFromArguments when the fragment is recreated. They need the arguments to be set
     * already, as the Builder does, and they do not update views that already exist.
     */
    public void setCustomLayoutId(int customLayoutId) {
        this.customLayoutId = customLayoutId;
        getArguments().putInt(KEY_CUSTOM_LAYOUT_ID, customLayoutId);
    }

    public void setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
        getArguments().putString(KEY_POSITIVE_BUTTON_TEXT, positiveButtonText);
    }

    public void setNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
        getArguments().putString(KEY_NEGATIVE_BUTTON_TEXT, negativeButtonText);
    }

    public void setNeutralButtonText(String neutralButtonText) {
        this.neutralButtonText = neutralButtonText;
        getArguments().putString(KEY_NEUTRAL_BUTTON_TEXT, neutralButtonText);
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
        getArguments().putInt(KEY_STYLE_ID, styleId);
    }

    /**
     * Values passed as buttonType to McpDialogClickListener.
     */
    public static final int POSITIVE_BUTTON_INDEX = 0;
    public static final int NEGATIVE_BUTTON_INDEX = 1;
    public static final int NEUTRAL_BUTTON_INDEX = 2;

    /**
     * Paddings depend on which texts are present. With both, the title gets grid6 on top and grid4
     * below, and the message gets 0 on top so it sits close to the title. With no title, the
     * message gets grid4 on top. With only a title, only the title is padded. With neither, the
     * second branch still pads the hidden message.
     */
    private void setPaddingOfTitleAndMessage(TextView vTitle, TextView vMessage) {
        Resources resources = getActivity().getResources();
        int grid6 = resources.getDimensionPixelSize(R.dimen.grid_6);
        int grid4 = resources.getDimensionPixelSize(R.dimen.grid_4);
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
            vTitle.setPadding(grid6, grid6, grid6, grid4);
            vMessage.setPadding(grid6, 0, grid6, grid4);
        } else if (TextUtils.isEmpty(title)) {
            vMessage.setPadding(grid6, grid4, grid6, grid4);
        } else if (TextUtils.isEmpty(message)) {
            vTitle.setPadding(grid6, grid6, grid6, grid4);
        }
    }

    private void fillFieldsFromArguments() {
        Bundle bundle = getArguments();
        message = bundle.getString(KEY_MESSAGE);
        title = bundle.getString(KEY_TITLE);
        positiveButtonText = bundle.getString(KEY_POSITIVE_BUTTON_TEXT);
        negativeButtonText = bundle.getString(KEY_NEGATIVE_BUTTON_TEXT);
        neutralButtonText = bundle.getString(KEY_NEUTRAL_BUTTON_TEXT);
        messageIcon = bundle.getInt(KEY_MESSAGE_ICON);
        titleIcon = bundle.getInt(KEY_TITLE_ICON);
        requestCode = bundle.getInt(KEY_REQUEST_CODE);
        background = bundle.getInt(KEY_BACKGROUND);
        customLayoutId = bundle.getInt(KEY_CUSTOM_LAYOUT_ID);
        // Falls back to MCP_Dialog when no style was stored, matching the field's initial value.
        styleId = bundle.getInt(KEY_STYLE_ID, R.style.MCP_Dialog);
    }

    /**
     * Collects every setting into a fresh Bundle; the listeners are kept apart because they are
     * not stored in the bundle.
     */
    public static class Builder {

        private Bundle bundle;
        private McpDialogClickListener positiveButtonListener;
        private McpDialogClickListener negativeButtonListener;
        private McpDialogClickListener neutralButtonListener;

        /**
         * The request code is required and is passed back with every listener call, so a single
         * listener can tell dialogs apart.
         */
        public Builder(int requestCode) {
            bundle = new Bundle();
            bundle.putInt(KEY_REQUEST_CODE, requestCode);
        }

        public Builder setMessage(String message) {
            bundle.putString(KEY_MESSAGE, message);
            return this;
        }

        public Builder setTitle(String title) {
            bundle.putString(KEY_TITLE, title);
            return this;
        }

        /**
         * A null or empty text hides this button, whatever listener is given.
         */
        public Builder setPositiveButton(String text, McpDialogClickListener listener) {
            bundle.putString(KEY_POSITIVE_BUTTON_TEXT, text);
            positiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, McpDialogClickListener listener) {
            bundle.putString(KEY_NEGATIVE_BUTTON_TEXT, text);
            negativeButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(String text, McpDialogClickListener listener) {
            bundle.putString(KEY_NEUTRAL_BUTTON_TEXT, text);
            neutralButtonListener = listener;
            return this;
        }

        public Builder setMessageIcon(int icon) {
            bundle.putInt(KEY_MESSAGE_ICON, icon);
            return this;
        }

        public Builder setTitleIcon(int icon) {
            bundle.putInt(KEY_TITLE_ICON, icon);
            return this;
        }

        public Builder setStyleId(@StyleRes int styleId) {
            bundle.putInt(KEY_STYLE_ID, styleId);
            return this;
        }

        public Builder setCustomLayoutId(@LayoutRes int customLayoutId) {
            bundle.putInt(KEY_CUSTOM_LAYOUT_ID, customLayoutId);
            return this;
        }

        /**
         * Only a positive value takes effect, because of the check in onCreateView.
         */
        public Builder setBackground(int background) {
            bundle.putInt(KEY_BACKGROUND, background);
            return this;
        }

        /**
         * Sets the arguments before the fragment is shown, as Fragment requires, and copies the
         * builder's listeners straight into the fragment's fields.
         */
        public McpDialogFragment build() {
            McpDialogFragment mcpDialogFragment = new McpDialogFragment();
            mcpDialogFragment.setArguments(bundle);
            mcpDialogFragment.positiveButtonListener = positiveButtonListener;
            mcpDialogFragment.negativeButtonListener = negativeButtonListener;
            mcpDialogFragment.neutralButtonListener = neutralButtonListener;
            return mcpDialogFragment;
        }
    }

    /**
     * buttonType is one of the *_BUTTON_INDEX constants; requestCode is the value given to the
     * Builder.
     */
    public interface McpDialogClickListener {
        void onClickDialogButton(McpDialogFragment mcpDialog, int buttonType, int requestCode);
    }

}
