/*
 * Turns the bottom popup into a yellow promotional banner that invites the user to become a client
 * and opens NewProductActivity on confirm. needToShowBanner is the static check callers run before
 * showing it; it reads the remote config, the user's cards, unpaid penalties and the last close
 * time from the dependency graph. Either button stores the current time under KEY_LAST_TIME_CLOSE,
 * which starts the hide period that needToShowBanner checks the next time.
 */
package ru.talrifen.mcp.ui.widget;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.api.config.McpConfigs;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.model.CardsUtility;
import ru.talrifen.mcp.penalty.PenaltiesManager;
import ru.talrifen.mcp.penalty.predicate.NotPayPredicate;
import ru.talrifen.mcp.ui.activity.NewProductActivity;

public class BecomeTinkoffClientBottomBanner extends BaseBottomPopup {
    /**
     * Preference key for the time, in epoch milliseconds, of the last close or confirm;
     * updateBannerCloseTime writes it.
     */
    private final static String KEY_LAST_TIME_CLOSE = "BecomeTinkoffClientBottomBanner.KEY_LAST_TIME_CLOSE";

    public static boolean needToShowBanner() {

        // Each check below can veto the banner, and the first one that fails returns false without
        // running the rest.
        McpConfigs configs = DependencyGraphContainer.graph().getConfigProvider().getConfigs();

        //баннер должен быть активен
        if (!configs.getBannerBecomeClientActive()) {
            return false;
        }

        //если есть тинькофская карта - тоже не показываем
        if (CardsUtility.isExistsTinkoffCard()) {
            return false;
        }

        PenaltiesManager penaltiesManager = DependencyGraphContainer.graph().getPenaltiesManager();

        //если вообще нет подходящих активных штрафов - не рисуем баннер
        if (penaltiesManager.getPenalties(new NotPayPredicate()).size() == 0) {
            return false;
        }

        // updateBannerCloseTime stores this as a long. Null means the banner has never been closed
        // or confirmed.
        Long lastClose = (Long) (DependencyGraphContainer.graph().getPrefsManager().getPref(KEY_LAST_TIME_CLOSE));

        //если еще не закрывали - показываем
        if (lastClose == null) {
            return true;
        }

        //закрывали, проверяем даты
        boolean needShow = (System.currentTimeMillis() - lastClose) >= 24 * 3600 * 1000L * configs.getBannerBecomeClientHideDays();
        return needShow;
    }


    public BecomeTinkoffClientBottomBanner(Context context) {
        super(context);
    }

    public BecomeTinkoffClientBottomBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BecomeTinkoffClientBottomBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void updateBannerCloseTime() {
        DependencyGraphContainer.graph().getPrefsManager().savePref(KEY_LAST_TIME_CLOSE, System.currentTimeMillis());
    }

    @Override
    protected void initialize() {
        // This runs from the base constructor. super.initialize must come first because it
        // inflates the views that this method restyles.
        super.initialize();
        icon.setImageResource(R.drawable.offer_tinkoff_pict);
        title.setText(getResources().getString(R.string.penalties_add_application_banner_title));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_s_small));
        title.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_hard));
        text.setText(getResources().getString(R.string.penalties_add_application_banner_note));
        text.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_hard));
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_s_small));
        background.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.yellow_5));

        // Both outcomes record the close time, so confirming also starts the hide period. The base
        // class cancels the Crouton after these callbacks return.
        addListener(new PopupListener() {
            @Override
            public void confirmed() {
                NewProductActivity.start(getContext());
                updateBannerCloseTime();
            }

            @Override
            public void closed() {
                updateBannerCloseTime();
            }
        });
    }
}
