/*
 * Receives the number text of a clicked NumbersAdapter row.
 */
package com.draredex.dolphin;

public interface NumberSelectListener {
    public void onNumberSelected(String number);
}
