/*
 * Lists each phone number of one contact with a type label so the user can pick one to dial.
 * newInstance stores the contact's name and id as fragment arguments, and onCreateView reads the
 * "name" and "contactid" keys from savedArgs, queries the phone rows for that id and builds the
 * list. A picked number comes back through NumberSelectHandler to dialNumber, which saves it in
 * preferences and broadcasts an intent whose action is ActionTabChange.
 */
package com.draredex.dolphin;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elravan.commonlib.CallState;
import com.elravan.commonlib.ListDividerDecoration;
import com.elravan.commonlib.ContactInfo;

import java.util.ArrayList;

public class NumbersFragment extends CallState {
	
	public String contactName = "";
    public ArrayList<ContactInfo> numbers = new ArrayList<ContactInfo>();
    private NumbersAdapter numbersAdapter;
    private TextView nameView;
	
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params are not resolved against the
		// container.
		View layout = inflater.inflate(R.layout.contactsnumber, null);
		
		nameView = (TextView) layout.findViewById(R.id.textView1);
		RecyclerView contactList = (RecyclerView) layout.findViewById(R.id.defaultList);
		Button callButton = (Button) layout.findViewById(R.id.call);
		// LightingColorFilter multiplies each channel and then adds: the multiplier keeps only
		// green and the add term puts in 0xAA of red, so a white background becomes a
		// yellow-green.
		callButton.getBackground().setColorFilter(new LightingColorFilter(0xFF00FF00, 0xFFAA0000));
		
        // Any failure while reading or showing the name is printed, and the screen carries on.
        try {
        	contactName = savedArgs.getString("name");
        	nameView.setText(contactName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
        // Selects phone data rows whose CONTACT_ID equals the id argument, with no sort order, so
        // the numbers come in whatever order the provider returns.
        Cursor phones = activity.getContentResolver().query(
        		 ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, 
        		 ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + savedArgs.getString("contactid"), null,null);
	    // Because the label starts as Mobile, an unrecognised type on the first row shows as
	    // Mobile.
	    String label="Mobile";
		while (phones.moveToNext()) 
		{
			  String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
		      int   type = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
		      // unknown types keep the label of the previous number
		      switch (type) {
		      case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
		    	  label="Home";
		    	  break;
		     case ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN:
		    	  label="Company Main";
		         break;
		      case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
		    	  label="Mobile";
		         break;
		      case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
		         label="Other";
		         break;
		      
		      case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
			      label="Work";
			        break;
			        
			      case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
			      label="Work Mobile";
			        break;
			        
			      case ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM:
			         break;
		      
		      
		      }
		    	
		     
		     
		     // Each row becomes a ContactInfo built from the label and the number, not from the
		     // cursor.
		     numbers.add(new ContactInfo(label,number));
		      }
		
        phones.close();       
			
        LinearLayoutManager lManager = new LinearLayoutManager(getActivity());
        lManager.setOrientation(LinearLayoutManager.VERTICAL);
        contactList.setLayoutManager(lManager);
        contactList.setHasFixedSize(true);
        
        numbersAdapter = new NumbersAdapter(activity,  numbers, this);
        numbersAdapter.setListener(new NumberSelectHandler(this));
        contactList.addItemDecoration( new ListDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        contactList.setAdapter(numbersAdapter);
        
		return layout;
		
	}
	
	/**
	 * Stores the raw number under "doDial" with a synchronous commit, then broadcasts an
	 * ActionTabChange intent carrying the number reduced by digitsOnly and the contact name.
	 */
	protected void dialNumber(String number) {
		fragmentHelper.logDebug("number "+number);
		fragmentHelper.prefsEditor.putString("doDial", number);
		fragmentHelper.prefsEditor.commit();
		 Intent intent = new Intent(getString(R.string.ActionTabChange));
		 intent.putExtra("number",fragmentHelper.digitsOnly(number));
		 intent.putExtra("dialname",contactName);
		 activity.sendBroadcast(intent);
		 fragmentHelper.logDebug("broadcast send ");
		 
	}
	
	/**
	 * Used by ContactSelectHandler; the "name" and "contactid" keys must match what onCreateView
	 * reads.
	 */
	public static NumbersFragment newInstance(String displayname, String id) {
		NumbersFragment myFragment = new NumbersFragment();

		Bundle args = new Bundle();
		args.putString("name", displayname);
		args.putString("contactid", id);
		myFragment.setArguments(args);

		return myFragment;
		}
	

}
