/*
 * Feeds a list view with penalties taken from a group error, showing each one's amount, protocol
 * date and a check or cancel icon. setGroupError appends each penalty to items and a matching flag
 * to itemsCanPay at the same index, then notifies the view, and getView reads both lists by
 * position. A flag is false when the penalty's resolution equals any key of the error map. Amounts
 * are red once the penalty is expired, grey otherwise.
 */
package ru.talrifen.mcp.ui.adapters.penalty;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.R;
import ru.talrifen.mcp.business.managers.DateManager;
import ru.talrifen.mcp.model.GroupError;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.penalty.PenaltyUtility;
import ru.talrifen.mcp.ui.widget.money.MoneyView;
import ru.talrifen.mcp.util.DateUtils;

public class PenaltyAdapter extends BaseAdapter {
    private final LayoutInflater inflater;

    /**
     * Holds penalties in display order; itemsCanPay keeps one flag per penalty at the same index,
     * so both lists must grow together.
     */
    private List<Penalty> items = new ArrayList<>();
    private List<Boolean> itemsCanPay = new ArrayList<>();

    public PenaltyAdapter(Context context){
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list is empty; an out-of-range position on a non-empty list
        // still throws.
        return items.size() > 0 ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (items != null) {
            ViewHolder viewHolder;
            // Reuses a recycled row only if its tag is a ViewHolder, so the three child lookups
            // happen once per inflated row.
            if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.list_item_penalty_to_pay, null);

                viewHolder = new ViewHolder();
                viewHolder.amount = (MoneyView) convertView.findViewById(R.id.penalty_amount);
                viewHolder.date = (TextView) convertView.findViewById(R.id.pl_date);
                viewHolder.status = (ImageView) convertView.findViewById(R.id.status);

                convertView.setTag(viewHolder);
            }

            Penalty p = items.get(position);
            Boolean canpay = itemsCanPay.get(position);

            // Expiry is judged against server time from DateManager, not the device clock; both
            // branches set the amount and differ only in text color.
            if(!PenaltyUtility.isExpired(p, DateManager.getInstance().getServerTime())){
                final int color = App.getInstance().getResources().getColor(R.color.grey_1);

                viewHolder.amount.setMoneyAmount(PenaltyUtility.getPenaltyMoneyAmount(p));
                viewHolder.amount.setTextColor(color);

                App.getInstance().getResources().getColor(R.color.text_light_grey);
            } else {
                final int color = App.getInstance().getResources().getColor(R.color.red_1);

                viewHolder.amount.setMoneyAmount(PenaltyUtility.getPenaltyMoneyAmount(p));
                viewHolder.amount.setTextColor(color);
            }

            viewHolder.date.setText("от " + DateUtils.formatLongDate(p.getProtocolDate()));

            // The flag comes from setGroupError: true shows the check icon, false the cancel icon.
            if(canpay)
                viewHolder.status.setImageResource(R.drawable.check_sm);
            else
                viewHolder.status.setImageResource(R.drawable.cancel_sm);
        }
        return convertView;
    }

    /**
     * Appends rather than replaces, so calling it twice shows the penalties of both group errors.
     */
    public void setGroupError(@NonNull GroupError groupError){
        Map<String, String> map = groupError.getErrors();
        Set<String> keys = map.keySet();
        for(Penalty p : groupError.getPenalties()){
            Boolean status = true;
            // Linear scan of the error keys; for example, keys {A, B} and a penalty with
            // resolution B gives false, while resolution C keeps true.
            for(String errResolution : keys){
                if(errResolution.equals(p.getResolution())){
                    status = false;
                    break;
                }
            }
            items.add(p);
            itemsCanPay.add(status);
        }

        // Called once after the whole batch, so the list redraws a single time.
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        MoneyView amount;
        TextView date;
        ImageView status;
    }
}
