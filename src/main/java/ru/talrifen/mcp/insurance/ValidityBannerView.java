/*
 * Banner warning that a policy is about to expire or has already expired. The child views are
 * looked up after inflation, and setLeftInsurance or setExpired then swap the icon, the text and
 * the button label.
 */
package ru.talrifen.mcp.insurance;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.talrifen.mcp.R;

/**
 * Нотификация об истечении срока действия полиса
 */
public class ValidityBannerView extends RelativeLayout {

	/**
	 * These fields stay null until onFinishInflate runs. Every setter, including the
	 * click-listener one, therefore needs the view inflated from XML with these ids; a view built
	 * only by its Java constructors has nothing to update.
	 */
	private TextView validityTextView;
	private ImageView validityIconImageView;

	private Button addInsuranceBtn;

	public ValidityBannerView(Context context) {
		super(context);
	}

	public ValidityBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ValidityBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ValidityBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public void setOnClickAddInsuranceListener(View.OnClickListener pOnClickListener) {
		addInsuranceBtn.setOnClickListener(pOnClickListener);
	}

	/**
	 * Показывает предупреждение о скором истечении полиса.
	 *
	 * @param leftDays количество оставшихся дней
	 */
	public void setLeftInsurance(int leftDays) {
		Context context = getContext();

		validityIconImageView.setImageResource(R.drawable.awarn2_icon);
		// leftDays both picks the plural form and fills in the number. For example, 3 selects the
		// expiration_days quantity string for 3, which is then inserted into the warning note.
		String timeLeft = getResources().getQuantityString(R.plurals.expiration_days, leftDays, leftDays);
		validityTextView.setText(context.getString(R.string.insurance_edit_expire_warning_note, timeLeft));
		addInsuranceBtn.setText(context.getString(R.string.insurance_edit_expire_warning_button));
	}

	/**
	 * Uses a different icon, note and button text from the warning, and takes no day count.
	 */
	public void setExpired() {
		Context context = getContext();
		validityIconImageView.setImageResource(R.drawable.over_outline_icon);
		validityTextView.setText(context.getString(R.string.insurance_edit_expired_note));
		addInsuranceBtn.setText(context.getString(R.string.insurance_edit_expired_button));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		validityTextView = (TextView) findViewById(R.id.validity_text);
		validityIconImageView = (ImageView) findViewById(R.id.validity_icon);
		addInsuranceBtn = (Button) findViewById(R.id.add_insurance_btn);
	}
}
