/*
 * Turns a list of paid penalties into rows for a ListView, grouped by payment day, while also
 * totalling commission. setPenalties sorts the penalties newest first and rebuilds the shared
 * items list: a date header (type 1) opens each day, and a grey separator (type 2) precedes every
 * header but the first. getView then dispatches on each item's type to the matching view builder.
 * setPenalties must run before getSumCommission or getSinceCommission are read; before that call
 * they return zero and zero.
 */
package ru.talrifen.mcp.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.R;
import ru.talrifen.mcp.business.managers.DateManager;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.penalty.PenaltyUtility;
import ru.talrifen.mcp.ui.widget.money.MoneyView;
import ru.talrifen.mcp.util.DateUtils;

public class PenaltyPaymentsAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<PaymentsListViewItem> items;
    /**
     * Running total of PenaltyUtility.getCommission over the last list passed to setPenalties; it
     * is reset at the start of each call.
     */
    private BigDecimal sumCommission = new BigDecimal(0);
    /**
     * Earliest payment time among penalties whose commission is at least one whole unit, or the
     * time of the setPenalties call when there are none.
     */
    private long sinceCommission = 0;

    public PenaltyPaymentsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the payload, not the wrapper item: a Penalty for payment rows, the date text for
     * headers, and an empty string for separators.
     */
    public Object getItem(int position) {
        PaymentsListViewItem item = items.get(position);
        return item.getPayload();
    }

    /**
     * Valid only at payment positions (type 0); the cast throws ClassCastException at header or
     * separator positions.
     */
    public Penalty getPaymentAtPosition(int position) {
        return (Penalty) getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs are plain positions, so they shift whenever setPenalties rebuilds the list.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every type stored in items (0, 1 and 2), because ListView recycles
        // convertView per type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View outView = convertView;
        int type = getItemViewType(position);

        // 0 - payment, 1 - date section, 2 - grey separator
        switch (type) {
            case 0:
                outView = getPaymentView(position, convertView, parent);
                break;

            case 1:
                outView = getDateView(position, convertView, parent);
                break;
            case 2:
                outView = getGreySeparatorView(position, convertView, parent);
                break;
        }

        return outView;

    }

    public class PaymentViewHolder {

        public MoneyView amount;
        public TextView date;
        public TextView bill;
        public TextView car;
    }

    private View getPaymentView(int position, View convertView, ViewGroup parent) {
        PaymentsListViewItem<Penalty> paymentItem = items.get(position);
        PaymentViewHolder holder;

        // A recycled convertView comes from the same view type, so its tag is a PaymentViewHolder
        // and the findViewById lookups run only once per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_history_new, null);

            holder = new PaymentViewHolder();
            holder.amount = (MoneyView) convertView.findViewById(R.id.list_item_history_payment);
            holder.date = (TextView) convertView.findViewById(R.id.list_item_history_date);
            holder.bill = (TextView) convertView.findViewById(R.id.list_item_history_doc_id);
            holder.car = (TextView) convertView.findViewById(R.id.list_item_history_document);

            convertView.setTag(holder);
        } else {
            holder = (PaymentViewHolder) convertView.getTag();
        }

        Penalty penalty = paymentItem.getPayload();
        holder.amount.setMoneyAmount(PenaltyUtility.getPenaltyMoneyAmount(penalty));
        holder.amount.setTextColor(App.getInstance().getResources().getColor(R.color.green_1));

        Long date = penalty.getViolationDate();
        // The date line is written only when a violation date is present.
        if (date != null) {
            holder.date.setText("от " + DateManager.getInstance().fromMlsToLongDateFormatUnExcepted(date));
        }

        holder.bill.setText(penalty.getResolution());
        String title = PenaltyUtility.getDocumentTitle(penalty);
        holder.car.setText(title);
        return convertView;
    }

    public class DateViewHolder {

        public TextView date;
    }

    private View getDateView(int position, View convertView, ViewGroup parentView) {
        PaymentsListViewItem<String> section = items.get(position);
        DateViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_history_date, null);

            holder = new DateViewHolder();
            holder.date = (TextView) convertView.findViewById(R.id.item_date_view);

            convertView.setTag(holder);
        } else {
            holder = (DateViewHolder) convertView.getTag();
        }

        String dateText = section.getPayload();

        holder.date.setText(dateText);

        return convertView;
    }

    private View getGreySeparatorView(int position, View convertView, ViewGroup parentView) {
        // Inflates a new view on every call and ignores convertView, since a separator carries no
        // data to bind.
        return inflater.inflate(R.layout.separator, null);
    }

    public BigDecimal getSumCommission() {
        return this.sumCommission;
    }

    public long getSinceCommission() {
        return this.sinceCommission;
    }

    public void setPenalties(List<Penalty> penaltyPayments) {
        sumCommission = new BigDecimal(0);
        // Starts at the current time, so any qualifying payment date can only move it earlier.
        sinceCommission = DateUtils.now().getMilliseconds();

        Comparator comparator = new PaymentsComparator();
        if (penaltyPayments != null) {
            // Sorts the caller's list in place, newest payment first; day grouping below relies on
            // equal days being adjacent.
            Collections.sort(penaltyPayments, comparator);
        }

        items.clear();

        if (penaltyPayments != null && !penaltyPayments.isEmpty()) {
            String format = null;
            for (Penalty p : penaltyPayments) {
                sumCommission = sumCommission.add(PenaltyUtility.getCommission(p));

                // intValue drops the fraction, so a commission of 0.50 counts as 0 and does not
                // move sinceCommission.
                if (PenaltyUtility.getCommission(p).intValue() > 0 && sinceCommission > p.getPaymentDate()) {
                    sinceCommission = p.getPaymentDate();
                }

                String date = DateUtils.formatDayOfMonthYear(p.getPaymentDate());

                // A new day opens a section. For payments on days A, A, B the items become [header
                // A, pay, pay, separator, header B, pay].
                if (format == null || !format.equals(date)) {
                    if (format != null) {
                        // Separators go only between days, never before the first header.
                        items.add(new PaymentsListViewItem("", 2));
                    }

                    items.add(new PaymentsListViewItem(date, 1));
                }

                format = date;
                PaymentsListViewItem<Penalty> vw = new PaymentsListViewItem<Penalty>(p, 0);

                items.add(vw);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Sorts in place, then keeps a penalty only when its resolution differs from the one just
     * before it, so runs of equal resolutions shrink to their first entry. The first penalty is
     * added up front and then compared with itself, so it is not added twice. get(0) throws on an
     * empty list, so the list must hold at least one penalty.
     */
    private List<Penalty> sortPayments(List<Penalty> penaltyPayments) {
        Comparator comparator = new PaymentsComparator();
        Collections.sort(penaltyPayments, comparator);

        List<Penalty> result = new ArrayList<Penalty>();

        Penalty tempItem = penaltyPayments.get(0);
        result.add(tempItem);

        for (Penalty pp : penaltyPayments) {
            if (!pp.getResolution().equals(tempItem.getResolution())) {
                result.add(pp);
            }

            tempItem = pp;
        }

        return result;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    private static class PaymentsComparator implements Comparator<Penalty> {

        @Override
        public int compare(Penalty pp1, Penalty pp2) {
            // Descending by payment date: compare(5, 3) gives -1, so the payment at 5 comes first.
            return pp1.getPaymentDate() < pp2.getPaymentDate() ? 1 : pp1.getPaymentDate() > pp2.getPaymentDate() ? -1 : 0;
        }
    }

}
