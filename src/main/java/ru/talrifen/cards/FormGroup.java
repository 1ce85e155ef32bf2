/*
 * Combines child forms into one form tree. Field lookup, navigation and expanded-field indexing
 * walk the visible children in order, and each child's expanded-field count becomes the offset for
 * the children after it. A FormGroup child whose visible flag is false is skipped by those walks,
 * but attach, presence, uuid lookup, expandability events and merging reach every child. Adding or
 * removing a child sets or clears that child's parent link. Parcel writing stores the base state,
 * the focus index, a visibility byte and then each child, and the Parcel constructor reads them
 * back in that same order.
 */
package ru.talrifen.cards;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.tinkoff.core.smartfields.data.AscIntRange;
import ru.tinkoff.core.smartfields.data.IntRange;

public class FormGroup extends Form {

public static final Parcelable.Creator<FormGroup> CREATOR = new Parcelable.Creator<FormGroup>() {
	@Override
	public FormGroup createFromParcel(Parcel source) {
		return new FormGroup(source);
	}

	@Override
	public FormGroup[] newArray(int size) {
		return new FormGroup[size];
	}
};

/**
 * Marks that no child is focused. Any negative focusedFormIndex makes getExpandedFieldsRange fall
 * back to the base class range.
 */
public static final int NO_FOCUS = -1;

/**
 * Holds all children in display order, hidden ones included. addForm and removeForm keep each
 * child's parent link in step with this list.
 */
public final List<Form> innerForms;

/**
 * Indexes innerForms, not the visible subset, so hidden children still count toward this position.
 */
public int focusedFormIndex;

public boolean visible;

public FormGroup(FieldFactory fieldFactory) {
	super(fieldFactory);
	innerForms = new ArrayList<>();
	visible = true;
	focusedFormIndex = NO_FOCUS;
}

public void addAllForms(Collection<Form> forms) {
	for (Form f : forms) {
		addForm(f);
	}
}

public void addForm(Form form) {
	form.setParent(this);
	innerForms.add(form);
}

/**
 * The index follows List.add rules, so it must lie between 0 and the current size inclusive.
 */
public void addForm(Form form, int index) {
	form.setParent(this);
	innerForms.add(index, form);
}

@Override
public boolean containsField(FormField<?> field) {
	List<Form> forms = getVisibleInnerForms();
	for (Form f : forms) {
		if (f.containsField(field)) {
			return true;
		}
	}
	return false;
}

@Override
public void dispatchOnAttachToForm(Context context) {
	for (Form formPart : innerForms) {
		formPart.dispatchOnAttachToForm(context);
	}
}

@Override
public int describeContents() {
	return 0;
}

@Override
public int expandedIndexOf(FormField<?> field) {
	int offset = 0;
	List<Form> forms = getVisibleInnerForms();
	for (Form f : forms) {
		if (f.containsField(field)) {
			int index = f.expandedIndexOf(field);
			// A -1 from the owning child is passed through as-is rather than shifted by the
			// offset.
			return index == -1 ? -1 : offset + index;
		} else {
			offset += f.getExpandedFieldsCount();
		}
	}
	return -1;
}

@Override
public FormField<?> findFieldById(int pid, String sid) {
	// The group's own fields are checked first with the given pid, and visible children are then
	// searched in order with 0 passed in place of pid.
	FormField<?> result = super.findFieldById(pid, sid);
	if (result != null) {
		return result;
	}
	List<Form> forms = getVisibleInnerForms();
	for (Form f : forms) {
		result = f.findFieldById(0, sid);
		if (result != null) {
			return result;
		}
	}
	return null;
}

@Override
public Form findFormByUuid(String uuid) {
	Form result = super.findFormByUuid(uuid);
	if (result != null) {
		return result;
	}
	// Unlike the field lookups, the uuid search also descends into hidden children.
	for (Form formPart : innerForms) {
		result = formPart.findFormByUuid(uuid);
		if (result != null) {
			return result;
		}
	}
	return null;
}

@Override
public List<FormField<?>> getBaseFields() {
	List<FormField<?>> recurrentFields = new ArrayList<>();
	List<Form> forms = getVisibleInnerForms();
	for (Form f : forms) {
		recurrentFields.addAll(f.getBaseFields());
	}
	return recurrentFields;
}

@Override
public FormField<?> getExpandedFieldAt(int index) {
	int previousCumulativeFieldsCount = 0;
	List<Form> forms = getVisibleInnerForms();
	for (Form f : forms) {
		int currentFormExpandedFieldsCount = f.getExpandedFieldsCount();
		int oldCumulativeFieldsCount = previousCumulativeFieldsCount;
		previousCumulativeFieldsCount += currentFormExpandedFieldsCount;
		if (previousCumulativeFieldsCount > index) {
			return f.getExpandedFieldAt(index - oldCumulativeFieldsCount);
		}
	}
	return null;
}

@Override
public int getExpandedFieldsCount() {
	int result = 0;
	List<Form> forms = getVisibleInnerForms();
	for (Form f : forms) {
		result += f.getExpandedFieldsCount();
	}
	return result;
}

@Override
public IntRange getExpandedFieldsRange() {
	if (focusedFormIndex < 0) {
		return super.getExpandedFieldsRange();
	}
	// The focused child is taken from innerForms and its first field is located through
	// expandedIndexOf. For example, with a focused second child of 2 fields after a child of 3,
	// the range runs from 3 to 5.
	Form f = innerForms.get(focusedFormIndex);
	int firstFieldIndex = expandedIndexOf(f.getExpandedFieldAt(0));
	return new AscIntRange(firstFieldIndex, firstFieldIndex + f.getExpandedFieldsCount());
}

@Override
public FormField<?> getFirstSmartField() {
	List<Form> forms = getVisibleInnerForms();
	if (forms.isEmpty()) return null;
	for (int i = 0; i < forms.size(); i++) {
		FormField<?> f = forms.get(i).getFirstSmartField();
		if (f != null) {
			return f;
		}
	}
	return null;
}

public int getFocusedFormIndex() {
	return focusedFormIndex;
}

@Override
public FormField<?> getLastSmartField() {
	List<Form> forms = getVisibleInnerForms();
	if (forms.isEmpty()) {
		return null;
	}
	for (int i = forms.size() - 1; i >= 0; i--) {
		FormField<?> f = forms.get(i).getLastSmartField();
		if (f != null) {
			return f;
		}
	}
	return null;
}

@Override
public FormField<?> getNextTo(FormField<?> field) {
	// When the owning child has no field after the given one, hasFound makes the next visible
	// child supply its first smart field. That value is returned even if it is null, with no
	// further search. A field in the last child with no successor gives null.
	boolean hasFound = false;
	List<Form> forms = getVisibleInnerForms();
	for (Form form : forms) {
		if (hasFound) {
			return form.getFirstSmartField();
		}
		else if (form.containsField(field)) {
			FormField<?> nextField = form.getNextTo(field);
			if (nextField != null) {
				return nextField;
			}
			hasFound = true;
		}
	}
	return null;
}

@Override
public FormField<?> getPreviousTo(FormField<?> field) {
	// Mirrors getNextTo in reverse. The child before the owner supplies its last smart field when
	// the owner has no earlier field.
	boolean hasFound = false;
	List<Form> forms = getVisibleInnerForms();
	for (int i = forms.size() - 1; i >= 0; i--) {
		Form form = forms.get(i);
		if (hasFound) {
			return form.getLastSmartField();
		}
		else if (form.containsField(field)) {
			FormField<?> previousField = form.getPreviousTo(field);
			if (previousField != null) {
				return previousField;
			}
			hasFound = true;
		}
	}
	return null;
}

public List<Form> getVisibleInnerForms() {
	// Only FormGroup children can be hidden, so any other Form type always counts as visible. A
	// new list is built on each call.
	List<Form> visibleForms = new ArrayList<>(innerForms.size());
	for (int i = 0; i < innerForms.size(); i++) {
		Form f = innerForms.get(i);
		if (!(f instanceof FormGroup) || ((FormGroup) f).visible) {
			visibleForms.add(f);
		}
	}
	return visibleForms;
}

public boolean isVisible() {
	return visible;
}

@Override
public void onFieldExpandabilityChanges(FormField<?> field, int expandedFieldIndex, boolean expanded) {
	// Only the first child that contains the field receives the event, whether or not it is
	// visible. The count-change notice is sent afterwards even when no child matched.
	for (Form form : innerForms) {
		if (form.containsField(field)) {
			form.onFieldExpandabilityChanges(field, expandedFieldIndex, expanded);
			break;
		}
	}
	notifyOfFiledsCountChanged(expandedFieldIndex, expanded);
}

public void removeForm(Form form) {
	// The parent is cleared only when the form was actually in the list, so removing a non-child
	// leaves its parent link untouched.
	if (innerForms.remove(form)) {
		form.setParent(null);
	}
}

@Override
public void setFieldsPresenceCollapsed(FieldsPresence presence) {
	// The presence setting applies to this group and to every child, hidden ones included.
	super.setFieldsPresenceCollapsed(presence);
	for (Form form : innerForms) {
		form.setFieldsPresenceCollapsed(presence);
	}
}

@Override
public void setFieldsPresenceExpanded(FieldsPresence presence) {
	super.setFieldsPresenceExpanded(presence);
	for (Form form : innerForms) {
		form.setFieldsPresenceExpanded(presence);
	}
}

public void setFocusedFormIndex(int focusedFormIndex) {
	this.focusedFormIndex = focusedFormIndex;
}

public void setVisible(boolean value) {
	this.visible = value;
}

@Override
public void updateFormWith(Form form) {
	updateFormWith(form, null);
}

@Override
public void updateFormWith(Form form, Form.FieldUpdater fieldUpdater) {
	// Requires another FormGroup with the same number of children, and pairs children by position.
	// Null or another type throws IllegalArgumentException. A size mismatch throws
	// IllegalStateException before anything is merged.
	if (form != null && form instanceof FormGroup) {
		FormGroup formAsGroup = (FormGroup) form;
		if (this.innerForms.size() == formAsGroup.innerForms.size()) {
			this.mergeInputConnectorsInfo(form);
			for (int i = 0; i < this.innerForms.size(); i++) {
				Form curForm1 = this.innerForms.get(i);
				Form curForm2 = formAsGroup.innerForms.get(i);
				curForm1.updateFormWith(curForm2, fieldUpdater);
			}
		} else {
			throw new IllegalStateException();
		}
	} else {
		throw new IllegalArgumentException();
	}
}

@Override
public void writeToParcel(Parcel dest, int flags) {
	super.writeToParcel(dest, flags);
	// This write order must match the reads in the Parcel constructor.
	dest.writeInt(focusedFormIndex);
	// Visibility is stored as the byte 1 or 0, and the reader treats only 1 as true.
	dest.writeByte(visible ? (byte) 1 : 0);
	dest.writeInt(innerForms.size());
	for (Form form : innerForms) {
		dest.writeParcelable(form, flags);
	}
}

public FormGroup(Parcel in) {
	super(in);
	// The list is created here because this constructor does not chain to the FieldFactory one.
	innerForms = new ArrayList<>();
	focusedFormIndex = in.readInt();
	visible = in.readByte() == 1;
	int innerFormsSize = in.readInt();
	for (int i = 0; i < innerFormsSize; i++) {
		// Going through addForm sets each restored child's parent to this group. The Parcelable
		// classes are resolved with FormGroup's class loader.
		addForm((Form) in.readParcelable(FormGroup.class.getClassLoader()));
	}
}

}
