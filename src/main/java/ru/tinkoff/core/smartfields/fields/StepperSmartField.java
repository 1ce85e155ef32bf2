/*
 * Holds an integer changed by increment and decrement buttons and shown as plain text with no
 * suffix. The full view wires both buttons to click listeners that receive this field. It then
 * shows currentValue, or when that is null starts from minValue, or from maxValue when minValue is
 * null too. onNewValue refreshes the label while a view exists, and onReleaseView detaches the
 * listeners and drops the view references. Bounds, step and value are parceled as boxed values
 * that may be null.
 */
package ru.tinkoff.core.smartfields.fields;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.TextView;

import ru.talrifen.cards.FormField;
import ru.talrifen.cards.StepperIncrementClickListener;
import ru.talrifen.cards.StepperDecrementClickListener;
import ru.talrifen.cards.R;

public class StepperSmartField extends FormField
{
	public TextView stepperValueView;

	public ImageButton decrementButton;
	public ImageButton incrementButton;

	/**
	 * Unlike the slider fields, no bound and no step has a default, and readValueFromParcel can
	 * restore any of them as null.
	 */
	public Integer minValue;
	public Integer maxValue;
	public Integer step;
	public Integer currentValue;

	@Override
	public Object getParameterValue()
	{
		return currentValue;
	}

	@Override
	public int getShortViewLayoutResource()
	{
		// Uses its own short layout, whereas the slider keeps the base class layout.
		return R.layout.core_smart_field_short_stepper;
	}

	@Override
	public Object getValue()
	{
		return currentValue;
	}

	@Override
	public View onCreateFullView(Context context, ViewParent parent)
	{
		onBeforeViewCreated();
		View v = LayoutInflater.from(context).inflate(R.layout.
				core_smart_field_full_stepper, (ViewGroup) parent, false);

		TextView titleView = (TextView) v.findViewById(R.id.title);
		titleView.setText(getExpandedTitle());
		titleView.setMovementMethod(LinkMovementMethod.getInstance());

		stepperValueView = (TextView) v.findViewById(R.id.stepper_value);

		incrementButton = (ImageButton) v.findViewById(R.id.increment_button);
		incrementButton.setOnClickListener(new StepperIncrementClickListener(this));

		decrementButton = (ImageButton) v.findViewById(R.id.decrement_button);
		decrementButton.setOnClickListener(new StepperDecrementClickListener(this));

		// The fallback branches assign currentValue itself, so the chosen bound becomes the stored
		// value and not just the shown text.
		if (currentValue != null)
		{
			stepperValueView.setText(String.valueOf(currentValue));
		}
		else
		{
			// пытаемся найти минимальное значение
			if (minValue != null)
			{
				currentValue = minValue;
				stepperValueView.setText(String.valueOf(currentValue));
			}
			//заводим на максимальное
			else
			{
				currentValue = maxValue;
				stepperValueView.setText(String.valueOf(currentValue));
			}
		}
		return v;
	}

	@Override
	public void onNewValue(Object value)
	{
		// A non-Integer value makes this cast throw ClassCastException.
		currentValue = (Integer) value;

		if (stepperValueView != null)
		{
			stepperValueView.setText(String.valueOf(currentValue));
		}
	}

	@Override
	public void onReleaseView()
	{
		super.onReleaseView();

		if (incrementButton != null)
		{
			// Clearing the click listeners keeps the released buttons from reaching this field.
			incrementButton.setOnClickListener(null);
			incrementButton = null;
		}

		if (decrementButton != null)
		{
			decrementButton.setOnClickListener(null);
			decrementButton = null;
		}

		if (stepperValueView != null)
		{
			stepperValueView = null;
		}
	}

	@Override
	public String prepareStringValue()
	{
		// An empty string stands for no value; a set value prints as its digits only.
		if (currentValue == null)
		{
			return "";
		}
		return String.valueOf(currentValue);
	}

	@Override
	public Object readValueFromParcel(Parcel dest)
	{
		// Same order as writeValueToParcel; a null bound is restored as null.
		minValue = (Integer) dest.readSerializable();
		maxValue = (Integer) dest.readSerializable();
		step = (Integer) dest.readSerializable();
		// The last entry is returned instead of assigned.
		return (Integer) dest.readSerializable();
	}

	@Override
	public Object stringToValueInstance(String value)
	{
		// Unlike the slider, no suffix is stripped here, so the text must be a bare integer or
		// Integer.valueOf throws NumberFormatException.
		return TextUtils.isEmpty(value) ? null : Integer.valueOf(value);
	}

	@Override
	public void writeValueToParcel(Parcel dest)
	{
		// minValue, maxValue and step are written as boxed values, so each of them may be null
		// when parceling.
		dest.writeSerializable(minValue);
		dest.writeSerializable(maxValue);
		dest.writeSerializable(step);
		dest.writeSerializable(currentValue);
	}
}
