/*
 * Caches the two text cells and the clickable root of a contactslistrow row; the layout's photo
 * view is not looked up here.
 */
package com.draredex.dolphin;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class NumberViewHolder extends RecyclerView.ViewHolder {

    TextView firstText, secondText;
    View rootView;

    public NumberViewHolder(View view) {

        super(view);

        firstText = (TextView) view.findViewById(R.id.cell1);
        secondText = (TextView) view.findViewById(R.id.cell2);
        rootView = view.findViewById(R.id.rootView);
    }
}
