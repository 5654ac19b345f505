/*
 * Caches the two text cells, the photo and the clickable root of a contactslistrow row, looked up
 * once per holder so binding does not search the view tree again.
 */
package com.draredex.dolphin;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ContactViewHolder extends RecyclerView.ViewHolder {

    TextView firstText, secondText;
    ImageView cellImage;
    View rootView;

    public ContactViewHolder(View view) {

        super(view);

        firstText = (TextView) view.findViewById(R.id.cell1);
        secondText = (TextView) view.findViewById(R.id.cell2);
        cellImage = (ImageView) view.findViewById(R.id.cellImage);
        rootView = view.findViewById(R.id.rootView);
    }
}
