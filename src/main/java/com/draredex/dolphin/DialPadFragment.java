/*
 * Runs the dial pad screen: a number field filled from on-screen keys, plus labels for a brand
 * string, the account balance and the registration status. Each button gets a small listener that
 * calls back into this fragment, and digits go through appendDigit, which inserts them at the
 * cursor. onMessageReceived handles broadcasts that refresh the brand, balance or registration
 * labels, and a tab-change action that loads a number into the field and switches to tab 0. Shared
 * preferences supply the brand string, the brand code and the IVR value.
 */
package com.draredex.dolphin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elravan.commonlib.CallState;

public class DialPadFragment extends CallState {
    private TextView companyView;
	private TextView balanceView;
	private TextView registrationView;
	/**
	 * Package-visible so the listener classes can read and change it directly.
	 */
	EditText dialField;

    @Override
    @SuppressLint("NewApi")
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	View dialpadFragment = inflater.inflate(R.layout.dial, container, false);
        
    	dialField = (EditText) dialpadFragment.findViewById(R.id.dialNumField);
    	
        this.companyView = (TextView) dialpadFragment.findViewById(R.id.txtCompany);
        
        this.balanceView = (TextView) dialpadFragment.findViewById(R.id.txtBalance);
        
        this.registrationView = (TextView) dialpadFragment.findViewById(R.id.txtReg);
        
        // Fills the brand label from preferences at once, so it is set before any broadcast
        // arrives.
        showBrandUrl();
        
        // Three set-ups by API level: 14 to 22 keep the field selectable with a touch listener and
        // a hidden cursor; 23 and up do the same and also set a TYPE_NULL input type; 13 and below
        // only set TYPE_NULL and show the cursor on click.
        if (Build.VERSION.SDK_INT > 13 && Build.VERSION.SDK_INT < 23 ) {
        	
        	dialField.setTextIsSelectable(true);
        	dialField.setOnTouchListener(touchListener);
        	 dialField.setCursorVisible(false);
         }
        else if(Build.VERSION.SDK_INT > 22 ) {
        	dialField.setInputType(InputType.TYPE_NULL);
        	dialField.setTextIsSelectable(true);
        	dialField.setOnTouchListener(touchListener);
       	 	dialField.setCursorVisible(false);
        }
        else {
        	
        	dialField.setInputType(InputType.TYPE_NULL);
        	dialField.setOnClickListener( new DialFieldClickListener(this));
        }
         
        // px1 gets BackspaceClickListener for taps and ClearLongClickListener for long presses;
        // pstar1 gets DialButtonClickListener; pstar gets IvrClickListener, which runs checkIvr.
        ImageButton backspace = (ImageButton)dialpadFragment.findViewById(R.id.px1);
        
        ImageButton ivr = (ImageButton)dialpadFragment.findViewById(R.id.pstar1);
        
        ImageButton ivrls = (ImageButton)dialpadFragment.findViewById(R.id.pstar);
        ivrls.setOnClickListener(new IvrClickListener(this)); 
        
        ivr.setOnClickListener(new DialButtonClickListener(this));
        backspace.setOnClickListener(new BackspaceClickListener(this));
        backspace.setOnLongClickListener(new ClearLongClickListener(this));
        
        
        // All twelve keys, p0 to p9 plus pstars and phash, share the single keyClickListener.
        this.bindKey(dialpadFragment.findViewById(R.id.p0));
        this.bindKey(dialpadFragment.findViewById(R.id.p1));
        this.bindKey(dialpadFragment.findViewById(R.id.p2));
        this.bindKey(dialpadFragment.findViewById(R.id.p3));
        this.bindKey(dialpadFragment.findViewById(R.id.p4));
        this.bindKey(dialpadFragment.findViewById(R.id.p5));
        this.bindKey(dialpadFragment.findViewById(R.id.p6));
        this.bindKey(dialpadFragment.findViewById(R.id.p7));
        this.bindKey(dialpadFragment.findViewById(R.id.p8));
        this.bindKey(dialpadFragment.findViewById(R.id.p9));
        this.bindKey(dialpadFragment.findViewById(R.id.pstars));
        this.bindKey(dialpadFragment.findViewById(R.id.phash));

      
        return dialpadFragment;
    }
    
    public void bindKey(View v) {
        v.setOnClickListener(keyClickListener);
    }
    
	  /**
	   * Inserts the digit at the cursor, e.g. with "1234" and the cursor after "12", pressing 5
	   * gives "12534" and puts the cursor right after the 5. An empty field is simply appended to,
	   * without reading the selection.
	   */
	  void appendDigit(final String digit) {
	        final String prev = dialField.getText().toString();
	        // the dial field holds at most 16 characters
	        if(prev.length()<16) {
	        if (prev.length()==0)
	        {   
	        	dialField.append(digit);
	        }
	        else {

	            int cursor = dialField.getSelectionStart();
                String before= prev.substring(0, cursor);
                String after= prev.substring(cursor);
                String newText= before + digit + after;
	            dialField.setText(newText);
	            // setText resets the selection, so the cursor is placed again right after the
	            // inserted digit.
	            dialField.setSelection(before.length()+1);
	        }
	        // The cursor is hidden after each accepted key press.
	        dialField.setCursorVisible(false);
	        }
	    }
    /**
     * Field initializers run before onCreateView, so both listeners already exist when bindKey and
     * the API-level branches attach them.
     */
    public View.OnClickListener keyClickListener = new KeypadClickListener(this);

  	private android.view.View.OnTouchListener touchListener = new CursorTouchListener(this);
    
    @Override
    public void onMessageReceived(Intent intent) {
    	// The brand, balance and registration checks exclude each other, but the tab-change check
    	// is a separate if and is tested no matter which of them matched.
    	if (intent.hasExtra(getString(R.string.GSLFRAGACTION))) {
    		String action = intent.getExtras().getString(
    				getString(R.string.GSLFRAGACTION));
    		
    		if(action.equalsIgnoreCase(getString(R.string.brandbroadcast))) {
    			showBrandUrl();
    		    	}
    		else if(action.equalsIgnoreCase(getString(R.string.balanceaction))) {
    			updateBalance();
    		    	}
    		else if(action.equalsIgnoreCase(getString(R.string.registrationaction))) {

    			showRegistration(intent);
    			
    		}
    		// Unlike the other checks this match is case-sensitive. The number goes through
    		// digitsAndStarOnly into the field, the cursor moves to its end if it is not empty,
    		// and the home activity selects tab 0.
    		if(action.equals(getString(R.string.ActionTabChange))) {
				  String currentNumber = intent.getExtras().getString("number");
				  dialField.setText(fragmentHelper.digitsAndStarOnly(currentNumber));
				  if(dialField.getText().length()>0) {
					  dialField.setSelection(dialField.getText().length());
					  dialField.setCursorVisible(true);
			          }
				  
				  ((HomeActivity) activity).selectTab(0);
			  }
    	}
    }

	/**
	 * Reads the BIVR preference: "info" (any case) asks activity.voipService for the balance when
	 * it is non-null; a value that parses as an int is dialed as is; anything else, including
	 * empty, only prints the NumberFormatException.
	 */
	final void checkIvr() {
		String ivr= fragmentHelper.prefs.getString("BIVR", "");
		fragmentHelper.logDebug("ivr :"+ivr);
		if (ivr.equalsIgnoreCase("info")) {
			if (activity.voipService != null) {
				activity.voipService.getBalance();
			}
		}
		 else {
		 try {
		
			 // The parsed value is thrown away; parseInt serves only as a numeric check before the
			 // original string is dialed.
			 Integer.parseInt(ivr);
			 fragmentHelper.callNumber(ivr);
		 }
		 catch ( NumberFormatException nfe) {
			 nfe.printStackTrace();
		 }
		 } 
		
	}
	/**
	 * The status message is shown only when a brand code is stored; otherwise the label is
	 * blanked. The background turns red only for the no_network message, matched ignoring case,
	 * and the brand label is refreshed each time.
	 */
	public void showRegistration(Intent intent) {
		String code=fragmentHelper.prefs.getString(getString(R.string.brand_code),"");
		if (!code.equalsIgnoreCase(""))
			registrationView.setText(intent.getExtras().getString("msg"));
		else registrationView.setText("");
		fragmentHelper.logTagged("broadcast received DIAL PAD "+intent.getExtras().getString("msg"), "REGDEBUG");
		fragmentHelper.logDebug("broadcast received ");
		if(intent.getExtras().getString("msg").equalsIgnoreCase(getString(R.string.no_network))) {
			registrationView.setBackgroundResource(R.drawable.redshape);
		}
		else registrationView.setBackgroundResource(R.drawable.shape);
		showBrandUrl();
	}
	/**
	 * Shows the BURL preference, or an empty string when it is unset.
	 */
	public void showBrandUrl() {
		String burl= fragmentHelper.prefs.getString("BURL", "");
		companyView.setText( burl);

	}
	/**
	 * Example: the reply "TOAST Balance : 12.50" becomes "Balance : 12.50" after TOAST is removed
	 * and the text trimmed, then "Balance :12.50" once ": " is collapsed, and splitting on ':'
	 * leaves "12.50". A reply with no colon is shown whole.
	 */
	public void updateBalance() {
			fragmentHelper.logTagged("update balance mthod dial pad", "critical");
			if(activity.voipService!=null) {
				String balance=activity.voipService.checkBalance().replace("TOAST", "").trim();
					
					// Repeats so that runs of spaces after a colon collapse fully, e.g. ":   5"
					// takes three passes to become ":5".
					while(balance.contains(": ")) { 
					balance = balance.replace(": ", ":").trim(); }
					
					// keep only the value after the label
					String parts[] = balance.split(":");
	        		fragmentHelper.logTagged("update balance mthod requested ="+balance, "critical");
	        		// With more than one colon only the second segment is kept, e.g. "a:b:c" gives
	        		// "b".
	        		if(parts.length > 1 && parts[1] != null) {
						balance = parts[1];
					}
					if(balanceView!=null) {
						balanceView.setText(" "+balance);
			            // Visibility follows the extracted value, not the displayed text with its
			            // leading space, so an empty balance hides the label.
			            int visibility=balance.equalsIgnoreCase("")?View.INVISIBLE:View.VISIBLE;
			            balanceView.setVisibility(visibility);
			            fragmentHelper.logTagged("balance updated dial pad ="+balance, "critical");
					}
		}
		

	}
}
