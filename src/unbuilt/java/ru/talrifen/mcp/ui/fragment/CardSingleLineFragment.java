/*
 * Wraps an EditCardView for entering a card number, expiry date and security code. It exposes the
 * field values and forwards validity changes to one FragmentEvents listener. The scan button leads
 * to chooseScanType, which picks NFC, camera scanning or a menu offering both, based on what the
 * device supports and on a config flag. Menu choices come back through onMenuItemSelected, which
 * may show a second menu leading to the NFC system settings. All accessors need onCreateView to
 * have run first, because editCardView is assigned there.
 */
package ru.talrifen.mcp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.api.config.McpConfigs;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.model.CardType;
import ru.talrifen.mcp.ui.dialogs.menu.MenuBottomSheetDialogFragment;
import ru.talrifen.mcp.ui.fragment.base.BaseFragment;
import ru.talrifen.mcp.ui.helpers.cardscan.CardsScanHelper;
import ru.talrifen.mcp.ui.widget.card.EditCardView;
import ru.talrifen.mcp.util.permissions.MCPPermission;
import ru.talrifen.mcp.util.permissions.PermissionHelper;
import ru.talrifen.tcsbase.model.account.CardRequisites;

public class CardSingleLineFragment extends BaseFragment {
    /**
     * Menu ids given to the bottom-sheet dialogs and returned as rid to onMenuItemSelected, which
     * tells the two menus apart.
     */
    public static final int ID_SCAN_TYPE = 1;
    public static final int ID_OPEN_NFC_OPTIONS_TYPE = 2;
    /**
     * Конфиги приложения
     */
    @NonNull
    private final McpConfigs configs = DependencyGraphContainer.graph().getConfigProvider().getConfigs();

    /**
     * View со всеми полями ввода
     */
    private EditCardView editCardView;

    /**
     * Single optional listener. Every notification checks it for null first.
     */
    private FragmentEvents listener;

    /**
     * Создание нового экземпляра фрагмента
     * @return новый экземпляр
     */
    public static CardSingleLineFragment newInstance() {
        CardSingleLineFragment fragment = new CardSingleLineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_card_single_line, container, false);
        editCardView = (EditCardView) result.findViewById(R.id.edit_card_view);

        editCardView.setScanBtnEnabled(true);

        // Pressing scan runs chooseScanType, which may show a menu, notify the listener directly
        // or do nothing.
        editCardView.setOnScanButtonListener(this::chooseScanType);

        editCardView.setOnCardNumberListener(new EditCardView.OnCardNumberListener() {
            @Override
            public void onCardReadyToUse(String cardNumber, boolean isValid) {
                // Validity changes while typing are forwarded, and the other two callbacks are
                // ignored.
                if (listener != null) {
                    listener.onValidityChanged(isValid);
                }
            }

            @Override
            public void onCardInEditMode() {

            }

            @Override
            public void onCardTypeChanged(CardType cardType) {

            }
        });

        return result;
    }

    public String getCardNumber() {
        return editCardView.getCardNumber();
    }

    public void setCardNumber(String cardNumber) {
        editCardView.setCardNumber(cardNumber);
    }

    public void setShortCardNumber(String cardNumber) {
        editCardView.setShortCardNumber(cardNumber);
    }

    public String getExpiryDate() { return editCardView.getExpiryDate(); }

    public void setExpiryDate(String expirationDate) {
        editCardView.setExpiryDate(expirationDate);
    }

    public String getSecurityCode() {
        return editCardView.getSecurityCode();
    }

    public void setSecurityCode(String secret) {
        editCardView.setSecurityCode(secret);
    }

    /**
     * Writes empty strings to all four fields, including the short card number.
     */
    public void clearFields() {
        editCardView.setCardNumber("");
        editCardView.setShortCardNumber("");
        editCardView.setExpiryDate("");
        editCardView.setSecurityCode("");
    }

    public void initAs(int mode) {
        editCardView.initAs(mode);
    }

    public int getMode() {
        return editCardView.getMode();
    }

    public void requestFocusNumberView() {
        editCardView.requestFocusNumberView();
    }

    /**
     * Заполнить поля реквизитами
     * @param cr набор реквизитов
     */
    public void setCardRequisites(CardRequisites cr) {
        // Fills the number, expiry and security code. The short card number is left as it was.
        setCardNumber(cr.getNumber());
        setExpiryDate(cr.getExpiriteDate());
        setSecurityCode(cr.getSecurityCode());
    }

    /**
     * Проверяет корректность всех полей
     * и отображает ошибки
     * @return <code>true</code>, если все введено корректно
     */
    public boolean validate() {
        // The listener gets the result of an explicit check through the same callback used while
        // typing.
        boolean result = editCardView.validate();
        if (listener != null) {
            listener.onValidityChanged(result);
        }
        return result;
    }

    public void setListener(FragmentEvents listener) {
        this.listener = listener;
    }

    /**
     * rid tells which menu sent the choice. Unknown rids or item ids are ignored.
     */
    final void onMenuItemSelected(int rid, int id, long mask) {
        if (rid == ID_SCAN_TYPE) {
            switch (id) {
                case R.id.dialog_scan_nfc: {
                    // If NFC is present but switched off, a second menu with
                    // ID_OPEN_NFC_OPTIONS_TYPE is shown, and its choice comes back into this
                    // method.
                    if (CardsScanHelper.isNfcEnabled(getActivity())) {
                        if (listener != null) {
                            listener.onNfcScanButtonPressed();
                        }
                    } else {
                        MenuBottomSheetDialogFragment menuDialog =
                                MenuBottomSheetDialogFragment.Builder.newInstance(R.menu.open_nfc_settings, ID_OPEN_NFC_OPTIONS_TYPE)
                                        .setTitle(getActivity().getString(R.string.common_scan_nfc_disabled))
                                        .build()
                                        .setItemSelected(this::onMenuItemSelected);
                        showDialogSafe(menuDialog);
                    }

                    break;
                }
                case R.id.dialog_scan_card_io:
                    onScanButtonPressed();
                    break;
            }
        } else if (rid == ID_OPEN_NFC_OPTIONS_TYPE) {
            switch (id) {
                case R.id.dialog_open_nfc_settings:
                    // Settings.ACTION_NFC_SETTINGS exists from API 16, so older versions open the
                    // wireless settings instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        getActivity().startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
                    } else {
                        getActivity().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                    break;
            }
        }
    }

    final void chooseScanType() {
        // If both methods are available, a two-column menu is shown. If only one is available, it
        // starts directly. If neither is, nothing happens.
        boolean nfc = CardsScanHelper.isNfcAvailable(getActivity());
        boolean cardio = isScanningAvailable(getActivity(), configs);

        if (nfc && cardio) {
            MenuBottomSheetDialogFragment menuDialog =
                    MenuBottomSheetDialogFragment.Builder.newInstance(R.menu.select_card_scan, ID_SCAN_TYPE)
                            .setColumnsCount(2)
                            .build()
                            .setItemSelected(this::onMenuItemSelected);
            showDialogSafe(menuDialog);
        } else if (nfc) {
            if (listener != null) {
                listener.onNfcScanButtonPressed();
            }
        } else if (cardio) {
            onScanButtonPressed();
        }
    }

    /**
     * Requests the camera permission, then notifies the listener about card scanning
     */
    private void onScanButtonPressed() {
        PermissionHelper.obtain(this).ensurePermission(MCPPermission.CAMERA_SCAN_CARD,
                this::handleCardIoScan);
    }
    /**
     * Passed to ensurePermission as the continuation, and it only forwards to the listener.
     */
    final void handleCardIoScan() {
        if (listener != null) {
            listener.onCardIoScanButtonPressed();
        }
    }

    /**
     * Метод, определяющий, может ли приложение позволить пользователю собрать данные о каре сканированием
     *
     * @param context - Контекст
     * @param configs - Конфиги приложения
     *
     * @return {@code true} - если возможно сканировать карту, {@code false} иначе
     */
    public static boolean isScanningAvailable(Context context, McpConfigs configs) {
        // A missing flag, a null context or null configs all give false.
        if (context == null || configs == null || configs.getMcpFeatures().get("cardRequisitesScanning") == null) {
            return false;
        }

        // Boolean.parseBoolean accepts only "true" in any case, so "TRUE" enables scanning and
        // "yes" does not. A camera must also be present.
        boolean featureEnabled = Boolean.parseBoolean((String) configs.getMcpFeatures().get("cardRequisitesScanning"));
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                && featureEnabled;
    }

    /**
     * onCardIoScanButtonPressed comes only through the permission request. onNfcScanButtonPressed
     * comes either directly or from the menu.
     */
    public interface FragmentEvents {
        void onCardIoScanButtonPressed();
        void onNfcScanButtonPressed();
        void onValidityChanged(boolean isValid);
    }
}
