package com.elravan.commonlib;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started on a cleared task after the application stops its service: opens the app anew and
 * closes itself.
 */
public class ClearActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new CallManager(this).getLaunchIntent());
        // Finishing right after the start keeps this activity off the back stack.
        finish();
    }
}
