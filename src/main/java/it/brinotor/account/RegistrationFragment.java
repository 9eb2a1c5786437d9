/*
 * Shows an email-and-password login form, checks both fields as the user types and leaves them,
 * and forwards button presses to a host-supplied OnRegistrationButtonslistener. onViewCreated
 * first looks up every view in iniUI and only then wires listeners in init, so the fields exist
 * before any listener touches them. The two error labels are switched between VISIBLE and
 * INVISIBLE by focus loss, typing, checkUsrAndPwd and setErrorMessage. handleLoginButton reads
 * that visible state to decide whether to clear the labels before forwarding the entered
 * credentials.
 */
package it.brinotor.account;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.brinotor.common.Utils;
import it.brinotor.resources.R;
import it.brinotor.ui.dialogs.NavAlertDialog;

public class RegistrationFragment extends Fragment implements View.OnClickListener {
	/**
	 * Log tag used by every handler below.
	 */
	public static final String eTag = "RegistrationFragment";

	public interface OnRegistrationButtonslistener {
		void onLoginButtonClick(String usrString, String pwdString);
		void onForgotPasswordButtonClick();
		void onNoMoreFacebookButtonClick();
		void onRegistrationBackButtonClick();
	};

	/**
	 * Stays null until setButtonsListener gets a non-null value; the forgot, Facebook and back
	 * handlers skip the call while it is null.
	 */
	private OnRegistrationButtonslistener mButtonsListener;

	private Button mToolbarBackButton;
	private TextView mTootlBarTitle;

	private EditText mUsrEditText;
	private EditText mPwdEditText;

	private TextView mUsrErrorTextView;
	private TextView mPwdErrorTextView;

	private Button mLoginButton;
	private Button mForgotButton;
	private LinearLayout mNoMoreFacebook;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the Fragment attaches the returned view to the container
		// itself.
		return inflater.inflate(R.layout.sl_registrationlogin, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		iniUI();
		init();
	}

	@Override
	public void onClick(View view) {
		int vId = view.getId();
		// resource ids are not compile-time constants here, so no switch
		if (vId == R.id.sl_toolbar_backbutton_registration_login)		handleBackButton();
		else if (vId == R.id.LoginButton)								handleLoginButton();
		else if (vId == R.id.LoginForgotPasswordButton)					handleForgotPassword();
		else if (vId == R.id.LoginRestoreFacebookPasswordButton)		handleNoMoreFacebook();
	}

	//	return false if a field is not correct, setting the error views
	public boolean checkUsrAndPwd(){
		// This initial value is always overwritten at the final check.
		boolean result = true;

		// An empty field gets the empty-email message, while non-empty text that fails
		// Utils.isMail gets the invalid-email message.
		if(!Utils.isMail(mUsrEditText.getText().toString())){
			if (TextUtils.isEmpty(mUsrEditText.getText())) mUsrErrorTextView.setText(R.string.email_empty);
			else mUsrErrorTextView.setText(R.string.sl_email_invalid_error);
			mUsrErrorTextView.setVisibility(View.VISIBLE);
		}
		else mUsrErrorTextView.setVisibility(View.INVISIBLE);

		if(!validatePassword(mPwdEditText.getText().toString())){
			mPwdErrorTextView.setText(R.string.password_empty);
			mPwdErrorTextView.setVisibility(View.VISIBLE);
		}
		else mPwdErrorTextView.setVisibility(View.INVISIBLE);

		if(Utils.isMail(mUsrEditText.getText().toString()) && validatePassword(mPwdEditText.getText().toString())) result = true;
		else result = false;

		return result;
	}

	public void setButtonsListener(OnRegistrationButtonslistener listener){
		// A null argument is ignored, so an earlier listener is kept and cannot be cleared through
		// this method.
		if (listener != null) mButtonsListener = listener;
	}

	/**
	 * Both getters return the error labels, not the input fields.
	 */
	public TextView getUserTextView() { return mUsrErrorTextView; }
	public TextView getPasswordTextView() { return mPwdErrorTextView; }

	/**
	 * Always writes to the email error label, whichever field the message is about; it needs iniUI
	 * to have run first.
	 */
	public void setErrorMessage(int messageId){
		mUsrErrorTextView.setText(messageId);
		mUsrErrorTextView.setVisibility(View.VISIBLE);
	}

	private void iniUI(){
		// getView() is only non-null after onCreateView has returned, which is why this runs from
		// onViewCreated.
		mToolbarBackButton = getView().findViewById(R.id.sl_toolbar_backbutton_registration_login);
		mTootlBarTitle = getView().findViewById(R.id.sl_confirm_restore_toolbar_title);

		mUsrEditText = getView().findViewById(R.id.LoginEmailEditText);
		mUsrErrorTextView = getView().findViewById(R.id.LoginEmailEditTextError);

		mPwdEditText = getView().findViewById(R.id.LoginPasswordEditText);
		mPwdErrorTextView = getView().findViewById(R.id.LoginPasswordEditTextError);

		mLoginButton = getView().findViewById(R.id.LoginButton);
		mForgotButton = getView().findViewById(R.id.LoginForgotPasswordButton);
		mNoMoreFacebook = getView().findViewById(R.id.LoginRestoreFacebookPasswordButton);
	}

	private void init(){
		mToolbarBackButton.setOnClickListener(this);
		mToolbarBackButton.setText("");
		mLoginButton.setOnClickListener(this);
		mForgotButton.setOnClickListener(this);
		mNoMoreFacebook.setClickable(true);
		mNoMoreFacebook.setOnClickListener(this);

		// setFilters replaces any filters already on the field with this single Utils filter.
		mUsrEditText.setFilters(new InputFilter[]{Utils.excludeSpaceFilter});
		mUsrEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// The label is shown only when focus leaves with text that is not a valid mail;
				// gaining focus hides it.
				if(!hasFocus && !Utils.isMail(mUsrEditText.getText().toString())){
					if (TextUtils.isEmpty(mUsrEditText.getText())) mUsrErrorTextView.setText(R.string.email_empty);
					else mUsrErrorTextView.setText(R.string.sl_email_invalid_error);
					mUsrErrorTextView.setVisibility(View.VISIBLE);
				}
				else	mUsrErrorTextView.setVisibility(View.INVISIBLE);
			}
		});
		mUsrEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				// Any edit hides the label at once, so a stale error never sits next to new input.
				mUsrErrorTextView.setVisibility(View.INVISIBLE);
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		mPwdEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Same rule as the email field, but the only password test is non-emptiness.
				if(!hasFocus && !validatePassword(mPwdEditText.getText().toString())){
					mPwdErrorTextView.setText(R.string.password_empty);
					mPwdErrorTextView.setVisibility(View.VISIBLE);
				}
				else mPwdErrorTextView.setVisibility(View.INVISIBLE);
			}
		});
		mPwdEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				mPwdErrorTextView.setVisibility(View.INVISIBLE);
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		mPwdEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				// Only the keyboard's Done action is consumed; returning false for other actions
				// lets the default handling run.
				if(getActivity() != null && actionId == EditorInfo.IME_ACTION_DONE){
					InputMethodManager imm = (InputMethodManager)textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
					textView.clearFocus();
					// Focus is moved to the logo view so that neither input field keeps a visible
					// cursor after Done.
					getView().findViewById(R.id.registrationLogoImageView).requestFocus();//find a trick to dissappear cursor
					getView().findViewById(R.id.registrationLogoImageView).requestFocusFromTouch();
					return true;
				}
				return false;
			}
		});
		mPwdEditText.setSingleLine();
		// The transformation is set after setSingleLine because setSingleLine installs its own
		// single-line transformation, which would otherwise replace the password masking.
		mPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	private boolean validatePassword(String pwd){
		// Any non-empty string passes, so a single space counts as a valid password here.
		return !TextUtils.isEmpty(pwd);
	}

	private void handleBackButton(){
		Log.i(eTag, "back button");
		// The listener is told before the pop, and neither happens when the fragment has no
		// fragment manager.
		if (getFragmentManager() != null){
			if (mButtonsListener != null) mButtonsListener.onRegistrationBackButtonClick();
			getFragmentManager().popBackStack();
		}
	}

	private void handleLoginButton(){
		Log.i(eTag, "login button");

		String usrString = mUsrEditText.getText().toString();
		String pwdString = mPwdEditText.getText().toString();

		// A label counts as an error only when it has text and is visible; a null listener also
		// leads here, so the else branch runs only with a listener set.
		if(
				(!mUsrErrorTextView.getText().toString().isEmpty() && mUsrErrorTextView.getVisibility() == View.VISIBLE) ||
				(!mPwdErrorTextView.getText().toString().isEmpty() && mPwdErrorTextView.getVisibility() == View.VISIBLE) ||
				mButtonsListener == null
				){

			try{
				// Labels are emptied as well as hidden so the text check above does not match on
				// the next press.
				mUsrErrorTextView.setText("");
				mUsrErrorTextView.setVisibility(View.INVISIBLE);
				mPwdErrorTextView.setText("");
				mPwdErrorTextView.setVisibility(View.INVISIBLE);

				mButtonsListener.onLoginButtonClick(usrString, pwdString);
			}
			catch(Exception e){
				// Any exception thrown while forwarding is turned into a general error dialog.
				showErrorAlert(R.string.general_error_message);
			}
		}
		else mButtonsListener.onLoginButtonClick(usrString, pwdString);
	}

	private void handleForgotPassword(){
		Log.i(eTag, "forgot password button");
		if (mButtonsListener != null) mButtonsListener.onForgotPasswordButtonClick();
	}

	private void handleNoMoreFacebook(){
		Log.i(eTag, "restore facebook password");
		if (mButtonsListener != null) mButtonsListener.onNoMoreFacebookButtonClick();
	}

	private void showErrorAlert(int messageId){
		// The dialog is built only while an activity is attached and not finishing.
		if (getActivity() != null && !getActivity().isFinishing()){
			NavAlertDialog.Builder builder = new NavAlertDialog.Builder(getActivity());
			builder.setMessage(getActivity().getString(messageId));
			builder.setNegativeButton(getActivity().getString(R.string.close), null);
			builder.create().show();
		}
	}
}
