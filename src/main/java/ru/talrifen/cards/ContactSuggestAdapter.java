/*
 * Shows contact suggestions in a RecyclerView, each row with the contact's name as title and a
 * phone number as value. The adapter owns a single phone mask that all of its view holders share.
 * bindItem uses a number already formatted on the ContactInfo if there is one. Otherwise it runs a
 * recognised phone number through the mask and stores the result back on the ContactInfo, or it
 * shows the raw number. setSuggestResults takes an untyped result and passes it on as the
 * suggestion list.
 */
package ru.talrifen.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.tinkoff.core.smartfields.model.ContactInfo;
import ru.tinkoff.core.util.PhoneNumberUtils;
import ru.tinkoff.decoro.MaskImpl;
import ru.tinkoff.decoro.slots.PredefinedSlots;

public class ContactSuggestAdapter extends SuggestAdapterBase {
     public final MaskImpl phoneFormatter;

     public ContactSuggestAdapter(SuggestAdapter.Callback suggestCallback) {
          super(suggestCallback);
          // Built once per adapter with the RUS_PHONE_NUMBER slot set and reused by every holder,
          // so binding does not allocate a mask per row.
          this.phoneFormatter = new MaskImpl(PredefinedSlots.RUS_PHONE_NUMBER, true);
     }

     @Override
     public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
          ((ContactViewHolder) holder).bindItem((ContactInfo) this.getItem(i));
     }

     @NonNull
     @Override
     public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
          // attachToRoot is false because RecyclerView adds the row view to the parent itself.
          return new ContactViewHolder(this, LayoutInflater.from(parent.getContext())
                  .inflate(R.layout.core_item_suggest_with_description, parent, false));
     }

     @Override
     public void setSuggestResults(Object o) {
          // The cast is unchecked, so a non-List argument throws ClassCastException here.
          this.setSuggests((List) o);
     }

     public static class ContactViewHolder extends ClickableViewHolder<ContactInfo> {
          public final ContactSuggestAdapter adapter;
          public final TextView titleView;
          public final TextView valueView;

          public ContactViewHolder(ContactSuggestAdapter adapter, View view) {
               super(view, adapter);
               this.adapter = adapter;
               this.titleView = (TextView) view.findViewById(R.id.title);
               this.valueView = (TextView) view.findViewById(R.id.value);
          }

          @Override
          public void bindItem(ContactInfo contactInfo) {
               String s;
               this.titleView.setText(contactInfo.getName());
               if (contactInfo.getFormattedNormalizedNumber() != null) {
                    s = contactInfo.getFormattedNormalizedNumber();
               } else if (PhoneNumberUtils.isPhoneNumber(contactInfo.getPhoneNumber())) {
                    // The mask is shared between rows, so it must be cleared first or the previous
                    // row's digits would stay in front of the new number.
                    this.adapter.phoneFormatter.clear();
                    this.adapter.phoneFormatter.insertFront(contactInfo.getPhoneNumber());
                    s = this.adapter.phoneFormatter.toString();
                    // Caching the formatted text on the ContactInfo means later binds of the same
                    // contact take the first branch and skip the mask.
                    contactInfo.setFormattedNormalizedNumber(s);
               } else {
                    // A value that is not recognised as a phone number is shown exactly as stored.
                    s = contactInfo.getPhoneNumber();
               }
               this.valueView.setText(s);
          }
     }
}
