/*
 * Shows the picture for one card type. newInstance stores the type's enum ordinal in the
 * arguments, and onCreateView reads it back, turns it into a CardType through values() and picks a
 * drawable for that type. getCardTypeOrdinal returns the ordinal that was last read.
 */
package ru.talrifen.mcp.ui.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ru.talrifen.mcp.R;
import ru.talrifen.tcsbase.model.CardType;

public class CardTypePageFragment extends Fragment {

    private static final String CARD_TYPE = "card_type";
    private static final String TAG = CardTypePageFragment.class.getSimpleName();

    /**
     * Assigned only in onCreateView, so getCardTypeOrdinal returns 0 until the view has been
     * created.
     */
    private int ordinal;

    public static CardTypePageFragment newInstance(CardType cardType) {
        CardTypePageFragment fragment = new CardTypePageFragment();
        Bundle args = new Bundle();
        // Only the ordinal is stored, so reading it back depends on CardType keeping the same
        // declaration order.
        args.putInt(CARD_TYPE, cardType.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        ordinal = args.getInt(CARD_TYPE);
        CardType cardType = CardType.values()[ordinal];

        View root = inflater.inflate(R.layout.page_card_type, null);
        ImageView cardImage = (ImageView) root.findViewById(R.id.card_image);
        // A type with no case here gets no image set by this code.
        switch (cardType) {
            case CREDIT:
                cardImage.setImageResource(R.drawable.tp);
                break;
            case CURRENT:
                cardImage.setImageResource(R.drawable.tb);
                break;
            case ALL_AIRLINES:
                cardImage.setImageResource(R.drawable.aa);
                break;
        }
        return root;
    }

    public int getCardTypeOrdinal() {
        return ordinal;
    }

}
