/*
 * Binds ContactInfo entries to contactslistrow rows that show only their value text, and reports a
 * clicked row's value through the NumberSelectListener stored by setListener. Creating and binding
 * rows go through the typed createNumberViewHolder and bindNumber, mirroring ContactsAdapter.
 */
package com.draredex.dolphin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elravan.commonlib.ContactInfo;

import java.util.List;

/**
 * Lists ContactInfo numbers in the contact row layout, showing only the number.
 */
public class NumbersAdapter extends RecyclerView.Adapter {

    /** Adapter's items */
    private List<ContactInfo> numbers;
    public com.elravan.commonlib.CallState callback;
    public Context context;

    public NumberSelectListener listener;

    public NumbersAdapter(Context context, List<ContactInfo> numbers, com.elravan.commonlib.CallState callback) {
        this.numbers = numbers;
        this.context = context;
        this.callback = callback;
    }

    public void setListener(NumberSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createNumberViewHolder(viewGroup, position);
    }

    public NumberViewHolder createNumberViewHolder(ViewGroup parent, int position) {
        // The row is inflated without being attached to a parent; RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contactslistrow, null);

        return new NumberViewHolder(view);
    }

    public void bindNumber(NumberViewHolder holder, int position) {

        final ContactInfo contact = this.numbers.get(position);

        // Only the first cell is written; the second cell is not set here.
        holder.firstText.setText(contact.value);

        // A new NumberClickListener on each bind ties a recycled row to the entry it now shows.
        holder.rootView.setOnClickListener(new NumberClickListener(this, contact));

    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns NumberViewHolder instances.
        bindNumber((NumberViewHolder) holder, position);
    }
}
