package ru.talrifen.mcp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

import ru.talrifen.mcp.ui.activity.base.McpBaseActivity;
import ru.talrifen.tcsbase.model.CardType;

/**
 * The older version's "order a bank card" screen: one button per card product opens the order form;
 * once an order is sent the form signals this screen through its handler and it closes.
 */
public class NewProductActivity extends McpBaseActivity {

    /**
     * Weak, so the static handler does not keep a finished screen alive. It points at the most
     * recently created instance.
     */
    private static WeakReference<NewProductActivity> current = new WeakReference<>(null);

    /**
     * Runs on the main looper, so finish happens on the main thread whoever posts. Any message
     * finishes the screen, whatever its content. Returning true marks the message handled.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper(), msg -> {
        NewProductActivity activity = current.get();
        if (activity != null) {
            activity.finish();
        }
        return true;
    });

    public static void start(Context context) {
        context.startActivity(new Intent(context, NewProductActivity.class));
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = new WeakReference<>(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // One button per card type, in enum order. The same value is both the label and what the
        // order form receives.
        for (CardType cardType : CardType.values()) {
            Button button = new Button(this);
            button.setText(cardType.getValue());
            button.setOnClickListener(v -> SendNewProductOrderActivity.start(this, cardType.getValue()));
            layout.addView(button);
        }
        setContentView(layout);
    }
}
