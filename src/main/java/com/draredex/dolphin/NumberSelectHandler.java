/*
 * Passes a number chosen in the numbers list to NumbersFragment.dialNumber.
 */
package com.draredex.dolphin;

class NumberSelectHandler implements NumberSelectListener {
    final NumbersFragment fragment;
    NumberSelectHandler(NumbersFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onNumberSelected(String selectedNumber) {
        fragment.dialNumber(selectedNumber);
    }
}
