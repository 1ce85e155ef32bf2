/*
 * Shows custom toasts built from the app's toast layout: the core showToast inflates it, sets an
 * optional picture and the text, shows the toast for the long duration centred vertically, and
 * returns it. The other overloads only choose the picture or the text and delegate to it.
 */
package ru.talrifen.mcp.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ru.talrifen.mcp.R;

public class ToastUtils {

    public static Toast showToast(Context context, LayoutInflater inflater, int pictureId, String text){
        View layout = inflater.inflate(R.layout.toast, null);
        ImageView toastPicture = (ImageView) layout.findViewById(R.id.toast_picture);
        // Only positive ids are used as drawables; the text-only overload passes -1, which hides
        // the picture view so it takes no space.
        if(pictureId > 0){
            toastPicture.setImageResource(pictureId);
        }else{
            toastPicture.setVisibility(View.GONE);
        }
        ((TextView) layout.findViewById(R.id.toast_text)).setText(text);

        // The toast is created on the application context, while the layout comes from the
        // inflater the caller supplies.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);

        toast.show();
        // Returned after show() so callers can keep a reference, for example to cancel it.
        return toast;
    }

    public static Toast showToast(Context context, LayoutInflater inflater, String text){
        return showToast(context, inflater, -1, text);
    }

    public static Toast showMessageSentToast(Context context, LayoutInflater inflater){
        // Success toast whose text is read from the string resources.
        return showSuccessToast(context, inflater, context.getResources().getString(R.string.send_email_send_success));
    }

    public static Toast showSuccessToast(Context context, LayoutInflater inflater, String text){
        return showToast(context, inflater, R.drawable.ok_notification, text);
    }

    public static Toast showFailureToast(Context context, LayoutInflater inflater, String text){
        return showToast(context, inflater, R.drawable.exclamation_mark, text);
    }
}
