/*
 * Lists the device contacts that have a phone number, sorted by display name, and narrows the list
 * as the user types in the search field. The list loads once READ_CONTACTS is granted, either when
 * the view is created or later when a permission-callback broadcast reaches onMessageReceived.
 * Each search edit goes through SearchTextWatcher to filterContacts, which queries the provider
 * again, refills the contacts list and toggles the no-results text. Picking a row goes to
 * ContactSelectHandler, which opens the numbers screen for that contact.
 */
package com.draredex.dolphin;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elravan.commonlib.AppConstants;
import com.elravan.commonlib.CallState;
import com.elravan.commonlib.ListDividerDecoration;
import com.elravan.commonlib.ContactInfo;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends CallState {
	private EditText searchField;
	 public List<String> contactNames = new ArrayList<String>();
	    public List<String> contactIds = new ArrayList<String>();
	    private RecyclerView recyclerView;
	    private ContactsAdapter contactsAdapter;
	    private TextView noResultText;
	    private LinearLayoutManager layoutManager;
	    private int tabPosition;
	    
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.contacts, container, false);
		

		 recyclerView = (RecyclerView) v.findViewById ( R.id.defaultList );
     
     
     noResultText = (TextView) v.findViewById(R.id.noResultShow);
     searchField = (EditText) v.findViewById(R.id.searchTxt);
     // Every keystroke starts a new provider query through filterContacts.
     searchField.addTextChangedListener(new SearchTextWatcher(this));
     layoutManager=new LinearLayoutManager(getActivity());
     layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
     
     recyclerView.setLayoutManager(layoutManager);
     recyclerView.setHasFixedSize(true);
     
     // Without the permission the list stays empty and contactsAdapter stays null until a
     // permission-callback broadcast confirms the grant.
     if (activity.isPermissionGranted(Manifest.permission.READ_CONTACTS)) {
     	loadContacts();
     } else {
     	activity.requestPermission(Manifest.permission.READ_CONTACTS, AppConstants.PERMISSION_REQUEST_FOR_CONTACTS);
     }
	        try {
				// tabPosition is compared with the "oldtab" extra in onMessageReceived to decide
				// whether to hide the keyboard when a tab change is announced.
				tabPosition = savedArgs.getInt("tabpos");
			} catch (Exception e) {
				// no position passed in: fall back to the contacts tab
				tabPosition = 3;
			}
		return  v;
	}
	
	/**
	 * Queries only contacts whose has_phone_number column is '1', ordered by DISPLAY_NAME, and
	 * appends one ContactInfo per row to contacts before building the adapter on that list and
	 * attaching the selection handler.
	 */
	public  void loadContacts() {

	       Cursor phones = activity.getContentResolver().query(
	      		 ContactsContract.Contacts.CONTENT_URI,
	      	           null,"has_phone_number='1'",null, "DISPLAY_NAME");
	         while (phones.moveToNext()) 
	         {
	            contacts.add(new ContactInfo(phones));
	   
	         }
	         phones.close();
	         contactsAdapter= new ContactsAdapter(activity, contacts, this);
	         contactsAdapter.setListener(new ContactSelectHandler(this));
	         recyclerView.addItemDecoration( new ListDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL));
	         recyclerView.setAdapter(contactsAdapter);
	     
	 }

    @Override
    public void onMessageReceived(Intent intent)  {
        // Two actions are handled: a tab-change notice hides the keyboard when the tab being left
        // is this one, and a permission callback for the contacts request code loads the list once
        // the grant is confirmed. Any exception while reading the extras is swallowed, so the
        // superclass still receives the intent.
        try {
            if (intent.hasExtra(getString(R.string.GSLFRAGACTION))) {
            	if (intent.getExtras().get(getString(R.string.GSLFRAGACTION))
                        .toString().equalsIgnoreCase(getString(R.string.ActionTabChangeNotice))) {
                    if(intent.getExtras().getInt("oldtab")==tabPosition) {
                        fragmentHelper.hideKeyboard(getView());
                    }
                }
                else if (intent.getExtras().get(getString(R.string.GSLFRAGACTION))
                        .toString().equalsIgnoreCase(getString(R.string.ActionPermissionCallback))) {
                    if (intent.getExtras().getInt(getString(R.string.fReqCode)) == AppConstants.PERMISSION_REQUEST_FOR_CONTACTS && activity.isPermissionGranted(Manifest.permission.READ_CONTACTS)) {
                    	loadContacts();
                    }
                }
            }
        } catch (Exception e) {
        }
        super.onMessageReceived(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Exceptions from hiding the keyboard are ignored, so onStop always completes.
            fragmentHelper.hideKeyboard(getView());
        } catch (Exception e) {
        }
    }
    
    protected void filterContacts(CharSequence s)  {
	        // Nothing is listed to narrow until loadContacts has run with the permission.
	        if (contactsAdapter == null)
	            return;
	        // Wrapping the text in % lets LIKE match it anywhere in the name, e.g. typing "an"
	        // gives "%an%", which matches "Dana". The text goes in as a selection argument, not as
	        // part of the SQL string.
	        String pattern = "%"+s.toString()+"%";
	        Cursor cursor = activity.getContentResolver().query(
	        		 ContactsContract.Contacts.CONTENT_URI,
        	           null,"has_phone_number='1'"+ " AND "+
        	           "display_name".toLowerCase()
                  + " like ?",new String[] { pattern }, "DISPLAY_NAME");
	        // Clearing first makes each search replace the earlier results instead of adding to
	        // them.
	        contacts.clear();
	        
	        while (cursor.moveToNext()) 
	        {
	           contacts.add(new ContactInfo(cursor));
	        }
	        cursor.close();
	        contactsAdapter.notifyDataSetChanged();
	        updateEmptyState();
	    }

    /**
     * Shows the no-results text when the filtered list is empty and hides it otherwise, keeping
     * noResults in step.
     */
    private void updateEmptyState() {
        if (contacts.size() == 0) {
            noResults = true;
            noResultText.setVisibility(View.VISIBLE);
        } else {
            noResults = false;
            noResultText.setVisibility(View.GONE);
        }
    }

    private boolean noResults=false;
    /**
     * Passed to ContactsAdapter on creation; loadContacts appends to it and filterContacts clears
     * and refills it before notifying the adapter.
     */
    public  ArrayList<ContactInfo> contacts = new ArrayList<ContactInfo>();
    private View emptyView=null;
	
	 
	 
}
