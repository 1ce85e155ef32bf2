/*
 * Shows a list of insurance policies with one extra row at the end that acts as an add button.
 * getItemCount is the policy count plus one, and getItemViewType marks the last position as the
 * add row. As a result an empty list still shows the button at position 0. onCreateViewHolder
 * inflates one of two layouts by type. onBindViewHolder fills only policy rows, and the add row
 * needs no data. Clicks and long clicks from the rows go to optional listeners set through the
 * setters. Before a listener is called, the click handler reads the holder's current adapter
 * position and checks it with isInsurance or isAddButton.
 */
package ru.talrifen.mcp.ui.adapters;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.model.Insurance;
import ru.talrifen.mcp.model.InsuranceUtility;
import ru.talrifen.mcp.util.DateUtils;

public class InsuranceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<Insurance> insurances;
    private static final int VIEW_TYPE_INSURANCE_ITEM = 0;
    private static final int VIEW_TYPE_ADD_ITEM = 1;
    private InsuranceClickListener insuranceClickListener;
    private InsuranceLongClickListener insuranceLongClickListener;
    private AddButtonClickListener addButtonClickListener;

    public InsuranceRecyclerAdapter(Context context) {
        mContext = context;
        insurances = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two that getItemViewType produces.
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case VIEW_TYPE_INSURANCE_ITEM:
                View insuranceVIew = LayoutInflater.from(mContext).inflate(R.layout.list_item_insurances, parent, false);
                viewHolder = new InsuranceViewHolder(insuranceVIew);
                break;
            case VIEW_TYPE_ADD_ITEM:
                View addInsuranceVIew = LayoutInflater.from(mContext).inflate(R.layout.list_item_insurance_add, parent, false);
                viewHolder = new AddButtonViewHolder(addInsuranceVIew);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The add row is left out of binding because its layout has no data to fill.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_INSURANCE_ITEM:
                bindViewHolderInsurance((InsuranceViewHolder) holder, position);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With three policies the count is 4, so positions 0 to 2 are policies and position 3 is
        // the add button.
        int itemViewType = (position == getItemCount() - 1) ? VIEW_TYPE_ADD_ITEM : VIEW_TYPE_INSURANCE_ITEM;
        return itemViewType;
    }

    @Override
    public int getItemCount() {
        return insurances.size() + 1;
    }

    public Insurance getInsurance(int position) {
        // Positions run over the policies only; the add-button position is equal to
        // insurances.size() and throws here.
        return insurances.get(position);
    }

    public boolean isInsurance(int position) {
        // The position >= 0 check rejects the negative value that getAdapterPosition returns when
        // a holder has no current position.
        return position >= 0 && !isAddButton(position) && position < insurances.size();
    }

    public boolean isAddButton(int position) {
        return position == getItemCount() - 1;
    }

    public void remove(int position) {
        // notifyItemRemoved moves the rows below, including the add button, up by one without
        // rebinding the whole list.
        insurances.remove(position);
        notifyItemRemoved(position);
    }

    public void remove(Insurance insurance) {
        // Removes the first element equal to the given policy and then refreshes every row,
        // because the index is not known here.
        insurances.remove(insurance);
        notifyDataSetChanged();
    }

    /**
     * The given list is copied into the adapter's own list, and null results in only the add row
     * being shown.
     */
    public void setInsurances(List<Insurance> insurances) {
        this.insurances.clear();
        if (insurances != null) {
            this.insurances.addAll(insurances);
        }
        notifyDataSetChanged();
    }

    public interface InsuranceClickListener {
        void onClickInsurance(Insurance insurance);
    }

    public void setInsuranceClickListener(InsuranceClickListener insuranceClickListener) {
        this.insuranceClickListener = insuranceClickListener;
    }

    public interface InsuranceLongClickListener {
        void onLongClickInsurance(View view, int position);
    }

    public void setInsuranceLongClickListener(InsuranceLongClickListener insuranceLongClickListener) {
        this.insuranceLongClickListener = insuranceLongClickListener;
    }

    public interface AddButtonClickListener {
        void onClickAddButton();
    }

    public void setAddButtonClickListener(AddButtonClickListener addButtonClickListener) {
        this.addButtonClickListener = addButtonClickListener;
    }

    private void bindViewHolderInsurance(InsuranceViewHolder holder, int position) {
        Insurance insurance = insurances.get(position);
        holder.setInsurance(insurance);
    }

    class AddButtonViewHolder extends RecyclerView.ViewHolder {
        public AddButtonViewHolder(View itemView) {
            super(itemView);

            // The listener is read when the click happens, so a listener set after the holder was
            // created still receives clicks.
            itemView.setOnClickListener(view -> {
                if (addButtonClickListener != null) {
                    int position = getAdapterPosition();
                    if (isAddButton(position)) {
                        addButtonClickListener.onClickAddButton();
                    }
                }
            });
        }
    }

    class InsuranceViewHolder extends RecyclerView.ViewHolder {
        TextView typeInsuranceTextView, nameDocumentTextView, dateRemindersTextView;
        ImageView iconWarningImage;

        InsuranceViewHolder(View view) {
            super(view);
            this.typeInsuranceTextView = (TextView) view.findViewById(R.id.type_insurance);
            this.nameDocumentTextView = (TextView) view.findViewById(R.id.name_document);
            this.iconWarningImage = (ImageView) view.findViewById(R.id.icon_warning);
            this.dateRemindersTextView = (TextView) view.findViewById(R.id.date_reminders);

            view.setOnClickListener(view1 -> {
                if (insuranceClickListener != null) {
                    int position = getAdapterPosition();
                    if (isInsurance(position)) {
                        Insurance insurance = getInsurance(position);
                        insuranceClickListener.onClickInsurance(insurance);
                    }
                }
            });

            // The event is consumed even when no listener is set or the position is not a policy,
            // so a long press never also fires the normal click.
            view.setOnLongClickListener(view1 -> {
                if (insuranceLongClickListener != null) {
                    int position = getAdapterPosition();
                    if (isInsurance(position)) {
                        // The listener gets the adapter position, which the caller can pass to
                        // remove(int) together with getInsurance.
                        insuranceLongClickListener.onLongClickInsurance(view1, position);
                    }
                }
                return true;
            });
        }

        void setInsurance(Insurance insurance) {
            switch (insurance.getInsuranceType()) {
                case OSAGO:
                    this.typeInsuranceTextView.setText(mContext.getString(R.string.insurance_edit_type_osago));
                    break;
                case CASCO:
                    this.typeInsuranceTextView.setText(mContext.getString(R.string.insurance_edit_type_kasko));
                    break;
                case OSAGO_PLUS_CASCO:
                    // A combined policy shows both type labels on two separate lines.
                    final String textTypeInsurance = String.format("%s\n%s",
                            mContext.getString(R.string.insurance_edit_type_osago), mContext.getString(R.string.insurance_edit_type_kasko));
                    this.typeInsuranceTextView.setText(textTypeInsurance);
                    break;
                default:
                    typeInsuranceTextView.setText(mContext.getString(R.string.insurance_edit_type_placeholder));
            }

            this.nameDocumentTextView.setText(insurance.getDocument().getTitle());

            long insuranceDeadline = insurance.getTime();
            // InsuranceUtility calls one of three callbacks based on the deadline: a plain date, a
            // number of days left, or expired. Each callback sets the warning icon's visibility
            // explicitly, because a recycled holder would otherwise keep the icon from the policy
            // it showed before.
            InsuranceUtility.actionOnBasisOfTimeInsurance(insuranceDeadline,
                    () -> {
                        final String date = DateUtils.getInstance().formatLongDate(insuranceDeadline);
                        final String dateReminders = mContext.getString(R.string.insurance_item_date_format, date);
                        iconWarningImage.setVisibility(View.GONE);
                        dateRemindersTextView.setText(dateReminders);
                    },
                    daysLeft -> {
                        // The long day count is cast to int for both the plural choice and the
                        // formatted number, so a value of 3 picks the plural form for 3 and
                        // inserts "3".
                        final String dateReminders = mContext.getResources().getQuantityString(R.plurals.expiration_days2, (int) daysLeft, (int) daysLeft);
                        iconWarningImage.setVisibility(View.VISIBLE);
                        iconWarningImage.setImageResource(R.drawable.awarn_sign);
                        dateRemindersTextView.setText(dateReminders);
                    },
                    () -> {
                        final String dateReminders = mContext.getString(R.string.insurance_item_date_expired);
                        iconWarningImage.setVisibility(View.VISIBLE);
                        iconWarningImage.setImageResource(R.drawable.over_icon);
                        dateRemindersTextView.setText(dateReminders);
                    });
        }
    }
}
