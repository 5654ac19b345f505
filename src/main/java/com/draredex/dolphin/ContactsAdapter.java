/*
 * Binds a list of ContactInfo entries to contactslistrow rows, showing each contact's display
 * name, label and photo. onCreateViewHolder and onBindViewHolder delegate to the typed
 * createContactViewHolder and bindContact. bindContact attaches a fresh ContactClickListener on
 * each bind, so a recycled row reports the contact it now shows. Clicks go to whichever listener
 * setListener last stored.
 */
package com.draredex.dolphin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elravan.commonlib.ContactInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Shows ContactInfo contacts with their photo; a click is passed to the listener set through
 * setListener.
 */
public class ContactsAdapter extends RecyclerView.Adapter {

    /** Adapter's items */
    private List<ContactInfo> contacts;
    public com.elravan.commonlib.CallState callback;
    public Context context;

    public ContactSelectListener listener;

    public ContactsAdapter(Context context, List<ContactInfo> contacts, com.elravan.commonlib.CallState callback) {
        this.contacts = contacts;
        this.context = context;
        this.callback = callback;
    }

    public void setListener(ContactSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createContactViewHolder(viewGroup, position);
    }

    public ContactViewHolder createContactViewHolder(ViewGroup parent, int position) {
        // The row is inflated without being attached to a parent; RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contactslistrow, null);

        return new ContactViewHolder(view);
    }

    public void bindContact(ContactViewHolder holder, int position) {

        ContactInfo contact = this.contacts.get(position);

        holder.firstText.setText(contact.displayName);

        holder.secondText.setText(contact.label);

        Bitmap photo = null;
        // When the contact has no photo the provider returns a null stream, so try-with-resources
        // skips closing it, decodeStream returns null and the placeholder drawable is used. An
        // IOException while closing is swallowed, and any photo already decoded is kept.
        try (InputStream photoStream = ContactsContract.Contacts
                .openContactPhotoInputStream(context.getContentResolver(),
                        contact.contactUri)) {
            photo = BitmapFactory.decodeStream(photoStream);
        } catch (IOException e) {
        }

        if (photo != null) {
            holder.cellImage.setImageBitmap(photo);
        } else {
            holder.cellImage.setImageResource(R.drawable.ic_contact_picture);
        }

        // A new listener on each bind keeps a recycled row tied to the contact it now shows.
        holder.rootView.setOnClickListener(new ContactClickListener(this, contact));

    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ContactViewHolder instances.
        bindContact((ContactViewHolder) holder, position);
    }
}
