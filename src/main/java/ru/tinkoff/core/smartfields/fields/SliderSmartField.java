/*
 * Holds an integer picked on a SeekBar, mapping each value to a bar position as its offset from
 * minValue in units of step. The full view inflates the slider layout and tints the bar and the
 * thumb with one color. It then places the thumb at currentValue, or else at initialValue, or else
 * resets the field to minValue. Values are shown and parsed as the number followed by the suffix
 * from buildSuffix. Bounds, step, suffix settings and both values go into the Parcel in a fixed
 * order that readValueFromParcel reads back.
 */
package ru.tinkoff.core.smartfields.fields;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Parcel;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import ru.talrifen.cards.FormField;
import ru.talrifen.cards.SliderSeekBarChangeListener;
import ru.talrifen.cards.R;

public class SliderSmartField extends FormField
{
	public TextView sliderValueView;

	public SeekBar seekBar;

	/**
	 * Null until a value is set or the view resets it to minValue; getValue and getParameterValue
	 * return it as is.
	 */
	public Integer currentValue;

	/**
	 * Starting value, used by onCreateFullView only while currentValue is null.
	 */
	public Integer initialValue;

	public Integer minValue = 0;

	public Integer maxValue;

	/**
	 * Divisor in toProgress; readValueFromParcel replaces values of zero or below with 1.
	 */
	public Integer step = 1;

	/**
	 * 0 means none; when set, it outranks both suffix and suffixResId.
	 */
	public int pluralResId;

	public String suffix;

	public int suffixResId;

	@Override
	public Object getParameterValue()
	{
		return currentValue;
	}

	@Override
	public int getShortViewLayoutResource()
	{
		return super.getShortViewLayoutResource();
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
				core_smart_field_full_slider, (ViewGroup) parent, false);

		TextView titleView = (TextView) v.findViewById(R.id.title);
		titleView.setText(getExpandedTitle());
		titleView.setMovementMethod(LinkMovementMethod.getInstance());

		sliderValueView = (TextView) v.findViewById(R.id.seek_bar_value);

		seekBar = (SeekBar) v.findViewById(R.id.seek_bar);
		int color = ContextCompat.getColor(context, R.color.core_slider_seek_bar_color);
		//цвет прогресса
		seekBar.getProgressDrawable()
				.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
		//цвет кружка на полоске
		seekBar.setThumb(createThumb(context, color));
		// The bar runs from 0 to the progress of maxValue: with minValue 10, maxValue 50 and step
		// 5 that is (50 - 10) / 5 = 8. maxValue is unboxed here, so it must be set before the view
		// is built.
		final int maxProgress = toProgress(maxValue);
		seekBar.setMax(maxProgress);
		// The listener is attached before the setProgress calls below, so it is already in place
		// when the thumb is positioned.
		seekBar.setOnSeekBarChangeListener(new SliderSeekBarChangeListener(this));
		// In the two non-minimum branches only the bar position is set; in this method
		// currentValue itself is assigned only through resetToDefault.
		if (currentValue == null)
		{
			//цепляем дефолтное значение
			if (initialValue != null && !initialValue.equals(minValue))
			{
				seekBar.setProgress(toProgress(initialValue));
			}
			//минимальное
			else
			{
				// A missing initial value and one equal to minValue both end here, storing
				// minValue as the current value.
				resetToDefault();
			}
		}
		//значение есть
		else
		{
			//если не минимальное
			if (!currentValue.equals(minValue))
			{
				seekBar.setProgress(toProgress(currentValue));
			}
			else
			{
				resetToDefault();
			}
		}
		return v;
	}

	@Override
	public void onNewValue(Object value)
	{
		currentValue = (Integer) value;

		// The label exists only between onCreateFullView and onReleaseView; outside that window
		// only the field is updated.
		if (sliderValueView != null)
		{
			sliderValueView.setText(prepareStringValue());
		}
	}

	@Override
	public void onReleaseView()
	{
		super.onReleaseView();

		if (seekBar != null)
		{
			// Detaching the listener before dropping the reference stops the released bar from
			// reaching this field.
			seekBar.setOnSeekBarChangeListener(null);
			seekBar = null;
		}

		if (sliderValueView != null)
		{
			sliderValueView = null;
		}
	}

	@Override
	public String prepareStringValue()
	{
		if (currentValue == null)
		{
			return "";
		}
		// With currentValue 5 and suffix " km" the result is "5 km"; with no suffix it is just
		// "5".
		String result = String.valueOf(currentValue);
		String suffix = buildSuffix();
		if (!TextUtils.isEmpty(suffix))
		{
			result = result + suffix;
		}
		return result;
	}

	@Override
	public Object readValueFromParcel(Parcel dest)
	{
		// Reads in exactly the order writeValueToParcel writes, so a change to one must be
		// mirrored in the other.
		initialValue = (Integer) dest.readSerializable();
		Integer minValue = dest.readInt();
		if (minValue != null)
		{
			this.minValue = minValue;
		}
		else
		{
			this.minValue = 0;
		}

		maxValue = dest.readInt();

		Integer step = dest.readInt();
		// Keeping step above zero stops toProgress from dividing by zero.
		if (step != null && step > 0)
		{
			this.step = step;
		}
		else
		{
			this.step = 1;
		}

		pluralResId = dest.readInt();

		suffix = dest.readString();

		suffixResId = dest.readInt();

		// currentValue is read last and is returned rather than stored.
		return (Integer) dest.readSerializable();
	}

	@Override
	public Object stringToValueInstance(String value)
	{
		Integer result;
		if (TextUtils.isEmpty(value))
		{
			result = null;
		}
		else
		{
			// With a plural resource the suffix depends on currentValue, so the form that is
			// stripped is the one for the current value, not for the parsed text.
			String suffix = buildSuffix();
			if (!TextUtils.isEmpty(suffix))
			{
				value = value.replace(suffix, "");
			}

			// With suffix " km", "5 km" becomes "5" and parses to 5; any other leftover text makes
			// parseInt throw NumberFormatException.
			result = Integer.parseInt(value);
		}

		return result;
	}

	@Override
	public void writeValueToParcel(Parcel dest)
	{
		dest.writeSerializable(initialValue);
		// minValue, maxValue and step are unboxed into plain ints here, while initialValue and
		// currentValue go through writeSerializable and so may be null.
		dest.writeInt(minValue);
		dest.writeInt(maxValue);
		dest.writeInt(step);
		dest.writeInt(pluralResId);
		dest.writeString(suffix);
		dest.writeInt(suffixResId);
		dest.writeSerializable(currentValue);
	}

	/**
	 * Priority is plural resource, then literal suffix, then string resource; null means no
	 * suffix. The plural form is picked by currentValue and is skipped while it is null.
	 */
	public String buildSuffix()
	{
		String suffix;
		if (pluralResId != 0 && currentValue != null)
		{
			suffix =
					getForm().getContext().getResources().getQuantityString(pluralResId, currentValue);
		}
		else if (!TextUtils.isEmpty(this.suffix))
		{
			suffix = this.suffix;
		}
		else if (suffixResId != 0)
		{
			suffix = getForm().getContext().getResources().getString(suffixResId);
		}
		else
		{
			suffix = null;
		}
		return suffix;
	}

	public final void resetToDefault()
	{
		currentValue = minValue;
		// The update is made with notify set to false.
		updateValue(currentValue, false);
	}

	public final int toProgress(int value)
	{
		// Integer division truncates: with minValue 10 and step 5, the value 37 maps to (37 - 10)
		// / 5 = 5, the same as 35.
		return (value - minValue) / step;
	}

	private static Drawable createThumb(Context context, int color)
	{
		ShapeDrawable oval = new ShapeDrawable(new OvalShape());
		final int thumbSize =
				context.getResources().getDimensionPixelSize(R.dimen.core_slider_seek_bar_thumb_size);
		// SeekBar sizes the thumb from its intrinsic size, so both dimensions are set from the
		// dimension resource.
		oval.setIntrinsicHeight(thumbSize);
		oval.setIntrinsicWidth(thumbSize);
		// Same color as the progress filter, so the bar and the thumb match.
		oval.getPaint().setColor(color);

		return oval;
	}
}
