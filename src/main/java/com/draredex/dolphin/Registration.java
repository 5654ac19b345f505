/*
 * Runs the registration screen, which asks first for a brand code and then for the account's auth
 * ID and password, all kept in shared preferences. initialize picks the panel: the brand-code
 * panel when no code is stored or the "brandpin" extra is present, and the credentials panel
 * otherwise. BrandCodeClickListener and SubmitClickListener drive the rest through animateViews,
 * validateInput and launchHomeDelayed. A settings run reports changes with a broadcast instead of
 * opening home.
 */
package com.draredex.dolphin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elravan.commonlib.LegacyGenActivity;

public class Registration extends LegacyGenActivity {
	EditText authIdInput, passwordInput;
	private EditText userNameInput;
	public String brandCode="",userName="",authId = "", password = "";
	Button submitButton;
	EditText brandCodeInput;
	/**
	 * Set from the "brandpin" and "setting" extras; BrandCodeClickListener can turn isSettingMode
	 * on later.
	 */
	boolean hasBrandPin, isSettingMode;
	private CheckBox showPasswordCheck;
	/**
	 * Set by saveCredentials when the submitted values equal the ones loaded at start.
	 */
	boolean settingChanged=false;

	private LinearLayout settingLayout,brandCodeLayout;
	private FlipAnimation swapAnimation;

	@Override
	public void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.registration);

		isSettingMode = getIntent().hasExtra("setting");
		hasBrandPin = getIntent().hasExtra("brandpin");

		submitButton = (Button) this.findViewById(R.id.btnSubmit);
		settingLayout=(LinearLayout)findViewById(R.id.linSetting);
		brandCodeLayout=(LinearLayout)findViewById(R.id.linBrandCode);

		if(isSettingMode){
		// The brand-code check below runs after this and can show the brand panel again.
		submitButton.setText(getString(R.string.save));brandCodeLayout.setVisibility(View.GONE);settingLayout.setVisibility(View.VISIBLE);}
		userNameInput = (EditText) this.findViewById(R.id.etUserName);
		brandCodeInput = (EditText)findViewById(R.id.etBrandCode);
		authIdInput = (EditText) this.findViewById(R.id.etAuthId);
		passwordInput = (EditText) this.findViewById(R.id.etPass);
		showPasswordCheck = (CheckBox) this.findViewById(R.id.showPass);
		
		// When the isPremium resource is "1", the bundled brand code overwrites any stored one
		// before it is read back.
		if(getString(R.string.isPremium).equalsIgnoreCase("1")){
			   appHelper.prefsEditor.putString(getString(R.string.brand_code), getString(R.string.brandcode));
			   appHelper.prefsEditor.commit();
	        }
		
		brandCode = appHelper.prefs.getString(getString(R.string.brand_code), "");
		brandCodeInput.setText(brandCode);

		if (brandCode.equalsIgnoreCase("") || hasBrandPin) {
			settingLayout.setVisibility(View.GONE);
			brandCodeLayout.setVisibility(View.VISIBLE);
			Button locBrandBtn=(Button)findViewById(R.id.btnBrandCode);

			locBrandBtn.setOnClickListener(new BrandCodeClickListener(this));

		} else {
			settingLayout.setVisibility(View.VISIBLE);
			brandCodeLayout.setVisibility(View.GONE);
			
		}

		userName=appHelper.prefs.getString(getString(R.string.user_name), "");
		authId = appHelper.prefs.getString(getString(R.string.auth_id), "");
		password = appHelper.prefs.getString(getString(R.string.password), "");

		userNameInput.setText(userName);
		authIdInput.setText(authId);
		passwordInput.setText(password);
		// Only whether a password exists is logged, never its text.
		appHelper.logDebug("etpass ="+(password.length() == 0 ? "" : "****"));
		// When a password is already stored, the show-password box is hidden.
		if(passwordInput.getText().toString().length()!=0)
		showPasswordCheck.setVisibility(View.GONE);

		showPasswordCheck.setOnCheckedChangeListener(new PasswordToggleListener(this));

		submitButton.setOnClickListener(new SubmitClickListener(this));
		showCrashReport();
	}

	public void launchHomeDelayed() {
		// The delay sleeps on a separate thread, so the animation on the UI thread is not blocked.
		Thread t=new Thread(new DelayedLaunchRunnable(this));
		t.start();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Only a brand-PIN run in setting mode sends the broadcast on back.
		if (hasBrandPin && isSettingMode) {
			sendSettingChangedBroadcast();
		}
	}

	@Override
	public void onIntentReceived(Intent intent) {
	}

	protected void sendSettingChangedBroadcast() {
		Intent intent = new Intent(getString(R.string.settingChanged));
		// The extra tells receivers whether this run came from the brand PIN.
		intent.putExtra("brand", hasBrandPin);
		sendBroadcast(intent);
	}

	protected void animateViews() {
		View rootLayout = findViewById(R.id.rootLayout);
		View mainView = findViewById(R.id.linBrandCode);
		View settingView = findViewById(R.id.linSetting);

		rootLayout.clearAnimation();
		mainView.clearAnimation();
		settingView.clearAnimation();

		// From the credentials panel, the flip starts at the initializing view instead of the
		// brand-code view.
		if (settingView.getVisibility() == View.VISIBLE) {
			mainView = findViewById(R.id.linInitializing);
		}

		swapAnimation = new FlipAnimation(mainView,settingView);
		// When the starting view is hidden, swapViews is called before the animation starts.
		if (mainView.getVisibility() == View.GONE) {
			swapAnimation.swapViews();
		}
		rootLayout.startAnimation(swapAnimation);
	}

	protected boolean validateInput() {
		boolean flag =false;
		// The auth ID is checked first, so with both fields empty only the auth-ID message shows;
		// the values are saved only when both checks pass.
		if (appHelper.stripSpecialChars(getText(authIdInput)).length() == 0) {
			appHelper.showToast(getString(R.string.emptymessage));
		} else if (appHelper.stripSpecialChars(getText(passwordInput)).length() == 0) {
			appHelper.showToast(getString(R.string.emptysecmessage));
		} else {
			flag = true;
			saveCredentials();
		}
		return flag;
	}

	private void saveCredentials() {
		String authIdValue =appHelper.stripSpecialChars(getText(authIdInput));
		String passwordValue = appHelper.stripSpecialChars(getText(passwordInput));
		if (passwordValue.length() == 0) {
			passwordValue = appHelper.stripSpecialChars(getText(authIdInput));
		}
		// Unchanged values write nothing, and settingChanged records that they matched.
		if(authIdValue.equals(authId) && passwordValue.equals(password))
		{
			settingChanged=true;
		}	

		else {
			// The auth ID is stored as both the user name and the auth ID.
			appHelper.prefsEditor.putString(getString(R.string.user_name), authIdValue);
			appHelper.prefsEditor.putString(getString(R.string.auth_id), authIdValue);
			appHelper.prefsEditor.putString(getString(R.string.password), passwordValue);
			appHelper.prefsEditor.commit();
		}
		 
    }

	private String getText(EditText editText)
	{
		return editText.getText().toString();
	}
}
