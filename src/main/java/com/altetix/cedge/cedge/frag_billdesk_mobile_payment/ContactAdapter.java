/*
 * Lists phone contacts given as "name-number" strings, showing the name and number plus either the
 * contact's thumbnail from the system contacts provider or a coloured circle with the entry's
 * first character. Each bind runs a PhoneLookup query on the number and closes its cursor
 * afterwards. Tapping a row passes the number to the listener only when it is exactly ten
 * characters long; otherwise a toast is shown. updateContacts replaces the list and redraws all
 * rows.
 */
package com.altetix.cedge.cedge.frag_billdesk_mobile_payment;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;

import java.util.ArrayList;

import unnamed.AccountClickListener;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactHolder> {
    private final AccountClickListener listener;
    private final Context context;
    /**
     * Every entry needs a hyphen, since binding and clicking read split("-")[1], which throws
     * ArrayIndexOutOfBoundsException without one. A name containing its own hyphen shifts the
     * parts: "Ann-Marie-9876543210" shows "Ann" as the name and "Marie" as the number.
     */
    private ArrayList<String> contacts;

    public ContactAdapter(Context context, ArrayList<String> contacts, AccountClickListener listener) {
        this.contacts =contacts;
        this.context= context;
        this.listener = listener;
    }
    public void updateContacts(ArrayList<String> contacts){
        this.contacts=contacts;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ContactHolder holder, int position) {
        holder.nameView.setText(contacts.get(position).split("-")[0]);
        holder.numberView.setText(contacts.get(position).split("-")[1]);

        String mobNumber=contacts.get(position).split("-")[1];
        // Taken from the whole entry, so it is the name's first character; a blank name leaves the
        // hyphen as the initial.
        String initials=String.valueOf(contacts.get(position).charAt(0));

        Uri phoneUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(mobNumber));
        // Only the thumbnail URI column is requested, so column 0 of the cursor is that URI.
        // Querying the contacts provider requires the app to hold the contacts read permission.
        Cursor cursor = context.getContentResolver().query(phoneUri, new String[] { ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI }, null, null, null);

        // A null cursor, no matching contact, or a match without a photo all end with the coloured
        // initial circle instead of an image.
        if (cursor != null && cursor.moveToFirst()) {
            String uriString = cursor.getString(0);

            if(uriString!=null){
                holder.photoView.setVisibility(View.VISIBLE);
                holder.initialView.setVisibility(View.GONE);
                holder.photoView.setImageURI(Uri.parse(uriString));

            }
            else {
                holder.photoView.setVisibility(View.GONE);
                holder.initialView.setVisibility(View.VISIBLE);
                // The colour depends only on position. Multiples of 3 above 0 are red, other even
                // positions above 0 are yellow, and the rest are blue, so positions 0 to 6 give
                // blue, blue, yellow, red, yellow, blue, red.
                if(position%3 ==0&& position >0){
                    holder.initialView.setBackgroundResource(R.drawable.circle_square_red);
                }
                else if((position%2 ==0)&&(position!=0)){
                    holder.initialView.setBackgroundResource(R.drawable.circle_square_yellow);
                }
                else {
                    holder.initialView.setBackgroundResource(R.drawable.circle_square_blue);
                }
                holder.initialView.setText(initials);
            }
        } else {
            holder.photoView.setVisibility(View.GONE);
            holder.initialView.setVisibility(View.VISIBLE);
            if(position%3 ==0 && position >0){
                holder.initialView.setBackgroundResource(R.drawable.circle_square_red);
            }
            else if((position%2 ==0)&& (position >0)){
                holder.initialView.setBackgroundResource(R.drawable.circle_square_yellow);
            }
            else {
                holder.initialView.setBackgroundResource(R.drawable.circle_square_blue);
            }
            holder.initialView.setText(initials);
        }
        // Closed after either branch so that no bound row leaves its query cursor open.
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item, parent, false);
        final ContactHolder holder = new ContactHolder(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // only 10-digit numbers are passed on
                if(contacts.get(position).split("-")[1].length()==10){
                    // Reached whenever the number part is exactly ten characters, whatever they
                    // are; "+919876543210" has thirteen and gets the toast instead. The second
                    // argument is always an empty string.
                    listener.onAccountSelected(contacts.get(position).split("-")[1], "");
                }
                else {
                    Toast.makeText(context,context.getString(R.string.number_is_not_registered_in_this_bank),Toast.LENGTH_SHORT).show();
                }
            }
        });

        return holder;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public static class ContactHolder extends RecyclerView.ViewHolder {

        final TextView nameView;
        final ImageView photoView;
        final TextView numberView;
        final TextView initialView;

        private ContactHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.contact_name);
            photoView= (ImageView) view.findViewById(R.id.contact_image);
            numberView= (TextView) view.findViewById(R.id.contact_number);
            initialView= (TextView) view.findViewById(R.id.contact_initial);
        }
    }
}
