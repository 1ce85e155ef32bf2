/*
 * Holds a text value that is either typed into its own field or assembled from child fields joined
 * by a joiner. On updates, a non-empty value is formatted through a mask built from the field's
 * MaskDescriptor. getParameterValue builds the same mask and returns the unformatted text instead.
 * Typing stores the raw text and passes it to the suggest provider for filtering, while a picked
 * suggestion goes through updateValue. Only the value field is written to a Parcel.
 */
package ru.tinkoff.core.smartfields.fields;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import ru.tinkoff.decoro.MaskImpl;
import ru.tinkoff.decoro.parser.SlotsParser;
import ru.talrifen.cards.FormField;
import ru.tinkoff.decoro.MaskDescriptor;
import ru.tinkoff.decoro.slots.Slot;
import ru.talrifen.cards.R;

public class StringSmartField extends FormField<String>
{
	public static final String TAG = "StringSmartField";

	/**
	 * Raw text used when the field has no children; setValue, and so onNewValue and
	 * onValueTextEdited, write it.
	 */
	public String value;

	/**
	 * 1: the value is filled only by picking a suggestion.
	 */
	public int fillBySuggestStrategy;

	public TextView valueView;

	@Override
	public String getValue()
	{
		String value;
		// A field with children takes its value from them and ignores the value field.
		if (hasChildren())
		{
			value = getStringValue();
		}
		else
		{
			value = this.value;
		}


		// Empty text becomes null; trimming happens only if checkNeedToTrimValue, false here, is
		// overridden to return true.
		if (TextUtils.isEmpty(value))
		{
			value = null;
		}
		else if (checkNeedToTrimValue())
		{
			value = value.trim();
		}

		return value;
	}

	@Override
	public void updateValue(String value, boolean notify)
	{
		MaskDescriptor descriptor = getInfo().mask;


		// Masking runs only for non-empty text when a formatter exists and the descriptor is
		// valid; otherwise the value passes to the base class unchanged.
		if (!TextUtils.isEmpty(value) && getFormatter() != null && descriptor.isValid())
		{
			final SlotsParser parser = getFormatter().slotsParser;


			final Slot[] slots;
			if (descriptor == null)
			{
				throw new IllegalArgumentException("MaskDescriptor cannot be null");
			}

			descriptor.validateOrThrow();

			// Slots set on the descriptor take precedence; the raw mask is parsed only when no
			// slots are given, and having neither slots nor a parser throws.
			if (descriptor.getSlots() == null && parser == null)
			{
				throw new IllegalStateException(
						"Cannot create mask: neither slots nor slots parser and raw-mask are set");
			}
			else if (descriptor.getSlots() != null)
			{
				slots = descriptor.getSlots();
			}
			else
			{
				slots = parser.parseSlots(descriptor.getRawMask());
			}
			MaskImpl maskFormatter =
					new MaskImpl(slots, descriptor.isTerminated());
			maskFormatter.setForbidInputWhenFilled(descriptor.isForbidInputWhenFilled());
			maskFormatter.setHideHardcodedHead(descriptor.isHideHardcodedHead());
			// The text is inserted into a fresh mask, and toString then gives the formatted form
			// passed on below.
			maskFormatter.insertText(value);

			value = maskFormatter.toString();
		}

		super.updateValue(value, notify);
	}

	@Override
	public void onNewValue(String value)
	{
		// The value is split by the joiner and spread over the children by index. With joiner "/"
		// and three children, "a/b" gives "a", "b" and null; extra pieces are ignored. Each child
		// is updated with notify set to false.
		if (hasChildren())
		{
			String[] values;
			if (value != null)
			{
				values = TextUtils.split(value, getJoiner());
			}
			else
			{
				values = new String[0];
			}
			for (int i = 0; i < getInnerFields().size(); i++)
			{
				String fieldValue = null;
				if (i < values.length)
				{
					fieldValue = values[i];
				}
				((FormField) getInnerFields().get(i)).updateValueFromString(fieldValue, false);
			}
		}
		else
		{
			setValue(value);
		}

		// Refreshes the shown text from getValue, so a field with children shows what its children
		// now produce.
		updateValueView(getValue());
	}

	@Override
	public String readValueFromParcel(Parcel dest)
	{
		// Only the value field is parceled; the children's values are not written here.
		return dest.readString();
	}

	@Override
	public String stringToValueInstance(String value)
	{
		return value;
	}

	@Override
	public void writeValueToParcel(Parcel dest)
	{
		dest.writeString(value);
	}

	@Override
	public String prepareStringValue()
	{
		return getValue();
	}

	public void setValue(CharSequence value)
	{
		// Stores the text as a String; null stays null.
		this.value = value != null ? value.toString() : null;
	}

	public TextView getValueView()
	{
		return valueView;
	}

	public EditText getEditField()
	{
		// Null when the value view is missing or is not an EditText.
		return valueView instanceof EditText ? (EditText) valueView : null;
	}

	public boolean checkNeedToTrimValue()
	{
		return false;
	}

	@Override
	public Object getParameterValue()
	{
		MaskDescriptor descriptor = getInfo().mask;

		// The check reads the value field directly rather than getValue, and the text masked below
		// is that field, untrimmed.
		if (TextUtils.isEmpty(value) || getFormatter() == null || !descriptor.isValid())
		{
			return getValue();
		}
		else
		{

			final SlotsParser parser = getFormatter().slotsParser;


			final Slot[] slots;
			if (descriptor == null)
			{
				throw new IllegalArgumentException("MaskDescriptor cannot be null");
			}

			descriptor.validateOrThrow();

			if (descriptor.getSlots() == null && parser == null)
			{
				throw new IllegalStateException(
						"Cannot create mask: neither slots nor slots parser and raw-mask are set");
			}
			else if (descriptor.getSlots() != null)
			{
				slots = descriptor.getSlots();
			}
			else
			{
				slots = parser.parseSlots(descriptor.getRawMask());
			}
			MaskImpl maskFormatter =
					new MaskImpl(slots, descriptor.isTerminated());
			maskFormatter.setForbidInputWhenFilled(descriptor.isForbidInputWhenFilled());
			maskFormatter.setHideHardcodedHead(descriptor.isHideHardcodedHead());
			maskFormatter.insertText(value);

			// The mask is built the same way as in updateValue, but the unformatted string is
			// returned instead of the formatted one.
			return maskFormatter.toUnformattedString();
		}
	}

	@Override
	public int getExpandedValueMaxLines()
	{
		return 5;
	}

	@Override
	public boolean hasEditField()
	{
		return true;
	}

	@Override
	public View onCreateFullView(Context context, ViewParent parent)
	{
		View result = super.onCreateFullView(context, parent);
		// Relies on the layout inflated by the base class having a view with id value.
		valueView = (TextView) result.findViewById(R.id.value);
		return result;
	}

	@Override
	public void onValueTextEdited(CharSequence text)
	{
		// Typed text is stored raw, without masking or notification, and then used as the filter
		// query.
		setValue(text);
		performFiltering(value);
	}

	@Override
	public void onSuggestPicked(Object value)
	{
		super.onSuggestPicked(value);
		if (value != null)
		{
			// The picked suggestion goes through updateValue, so it is masked, with notify set to
			// false.
			StringSmartField.this.updateValue(value.toString(), false);
		}
	}

	@Override
	public void onReleaseView()
	{
		super.onReleaseView();
		valueView = null;
	}

	public int getFillBySuggestStrategy()
	{
		return fillBySuggestStrategy;
	}

	public void setFillBySuggestStrategy(int fillBySuggestStrategy)
	{
		this.fillBySuggestStrategy = fillBySuggestStrategy;
	}

	/**
	 * Takes the value from the suggestions when it may only be filled by them; a plain text field
	 * keeps what was typed.
	 */
	public void pickValueBySuggest()
	{
	}

	public void performFiltering(String query)
	{
		// Without a suggest provider typing does no filtering; the uuid tells the provider which
		// field asked.
		if (getSuggestProvider() != null)
		{
			getSuggestProvider().filter(query, getUuid());
		}
	}

	public void updateValueView(String newValue)
	{
		if (valueView != null)
		{
			valueView.setText(newValue);
			// Moving the cursor to the end after setText keeps further typing after the new text.
			if (valueView instanceof EditText)
			{
				((EditText) valueView).setSelection(valueView.length());
			}
		}
	}
}
