/*
 * Backs a list of saved payment cards: each row shows a card number reduced to its first and last
 * four digits and a logo for the card's payment system. The adapter owns its own card list, which
 * setAccounts, clear and remove change, and each of them calls notifyDataSetChanged so the list
 * redraws. getView reuses row views through a ViewHolder stored in the view tag.
 */
package ru.talrifen.mcp.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.model.CardType;
import ru.talrifen.mcp.model.CardTypeRecognizer;
import ru.talrifen.mcp.ui.widget.CardNumberStarsInCenter;
import ru.talrifen.mcp.util.StringUtils;
import ru.talrifen.tcsbase.model.Card;

public class CardsAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<Card> accounts = new ArrayList<>();

    public CardsAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null instead of throwing, so callers must handle
        // null, including when the list is empty.
        return accounts.size() > 0 && accounts.size() > position ? accounts.get(position) : null;
    }

    /**
     * Uses the same bounds rule as getItem but returns the result typed as Card.
     */
    public Card getCard(int position) {
        return accounts.size() > 0 && accounts.size() > position ? accounts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Copies the given cards into the adapter's own list, so later changes to the caller's list do
     * not show here; passing null leaves the adapter empty.
     */
    public void setAccounts(List<Card> accounts) {
        this.accounts.clear();
        if (this.accounts != null && accounts != null) {
            this.accounts.addAll(accounts);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        this.accounts.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (accounts != null) {
            CardsAdapter.ViewHolder holder;
            // A view is reused only when its tag holds a ViewHolder; any other view is replaced by
            // a newly inflated row.
            if (view == null || !(view.getTag() instanceof ViewHolder)) {
                view = inflater.inflate(R.layout.list_item_cards, null);
                holder = new CardsAdapter.ViewHolder();
                holder.number = (CardNumberStarsInCenter) view.findViewById(R.id.cards_number);
                holder.logo = (ImageView) view.findViewById(R.id.cards_logo);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            Card card = accounts.get(position);
            if (card != null) {
                // Only the first and last four characters of the formatted number are shown; for
                // "1234567812345678" the widget receives "1234" and "5678".
                String number = StringUtils.initCardNumber(card.getValue());
                String firstDigits = number.substring(0, 4);
                String lastDigits = number.substring(number.length() - 4, number.length());
                holder.number.setCardNumber(firstDigits, lastDigits);

                // The logo depends on the raw card value; only VISA, MASTER_CARD, MAESTRO and MIR
                // set an image here.
                switch (CardTypeRecognizer.recognize(card.getValue())) {
                    case VISA:
                        holder.logo.setImageResource(R.drawable.visa_big);
                        break;
                    case MASTER_CARD:
                        holder.logo.setImageResource(R.drawable.mastercard_big);
                        break;
                    case MAESTRO:
                        holder.logo.setImageResource(R.drawable.maestro_big);
                        break;
                    case MIR:
                        holder.logo.setImageResource(R.drawable.core_ic_editcard_mir);
                        break;
                }
            }
        }
        return view;
    }

    public void remove(final int position) {
        accounts.remove(position);
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        CardNumberStarsInCenter number;
        ImageView logo;
    }
}
