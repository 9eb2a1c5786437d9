/*
 * Screen where the user enters an email to restore an account. A RestoreAccountType decides its
 * titles and whether a more-detail button shows. The host sets the type, an optional listener and
 * an earlier email before the view exists; onViewCreated then looks up the views, wires the
 * listeners and fills in the texts. The email is checked with Utils.isMail when the field loses
 * focus and again on confirm, and the error line clears as soon as text is typed. A valid confirm
 * stores the email in the enum's static slot, asks CasLoginActivity to send the request and pops
 * the back stack.
 */
package it.brinotor.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import it.brinotor.appcommons.Constants;
import it.brinotor.appcommons.ConnectionState;
import it.brinotor.BrinotorApplication;
import it.brinotor.common.Utils;
import it.brinotor.resources.R;

public class ForgotPasswordFragment extends Fragment implements View.OnClickListener {
    public final static String eTag = "ForgotPasswordFragment";
    private TextView forgotEmailErrorTextView;
    private Button mBackButton;
    private Button mConfirmButton;
    private Button mMoreDetailButton;
    private OnConfirmForgotPasswordListener mListener;
    private EditText mForgotEmailEditText;
    /**
     * Prefilled into the field by init when not empty, so it must be set before the view is
     * created to take effect.
     */
    private String mPreviousEmail;
    /**
     * Must be set before the view is created, because init reads its fields without a null check.
     */
    private RestoreAccountType mAccountType;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sl_forgotpassword, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        init();
    }

    private void initUI() {
        mBackButton = getView().findViewById(R.id.sl_toolbar_backbutton_forgot_password);
        mConfirmButton = getView().findViewById(R.id.forgotPasswordConfirmButton);
        mMoreDetailButton = getView().findViewById(R.id.forgotPasswordMoreDetailButton);

        mForgotEmailEditText = getView().findViewById(R.id.forgotEmailEditText);
        forgotEmailErrorTextView = getView().findViewById(R.id.forgotPasswordEditTextError);
        // Only the Facebook type is applied here. init later sets these same three texts for any
        // type.
        if (mAccountType == RestoreAccountType.Facebook) {
            // update Title/Subtitle
            ((TextView) getView().findViewById(R.id.sl_forgotpassword_title)).setText(mAccountType.title);
            ((TextView) getView().findViewById(R.id.sl_forgotpassword_subtitle)).setText(mAccountType.subtitle);

            ((TextView) getView().findViewById(R.id.sl_confirm_restore_toolbar_title)).setText(mAccountType.toolbarTitle);

        }

    }

    private void init() {
        // Clears any text the layout gives the back button.
        mBackButton.setText("");
        mBackButton.setOnClickListener(this);
        mConfirmButton.setOnClickListener(this);
        mMoreDetailButton.setOnClickListener(this);
        mForgotEmailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing anything clears the error text but leaves its visibility unchanged; the
                // focus listener below controls visibility.
                if (!TextUtils.isEmpty(s))
                    forgotEmailErrorTextView.setText(R.string.empty_string);

            }
        });

        mForgotEmailEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (getActivity() != null) {
                    // Only the Done action is consumed. It hides the keyboard and clears the
                    // field's focus, which runs the focus listener's email check. It then asks the
                    // title view to take focus in both normal and touch mode. Other actions return
                    // false so the default handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        v.clearFocus();
                        getView().findViewById(R.id.sl_forgotpassword_title).requestFocus();
                        getView().findViewById(R.id.sl_forgotpassword_title).requestFocusFromTouch();

                        return true;
                    }
                }

                return false;
            }
        });

        mForgotEmailEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus with a value that is not an email, the error shows: the empty
                // message for blank input, and the invalid message otherwise. For example, leaving
                // the field with abc shows sl_email_invalid_error. Gaining focus, or leaving with
                // a valid address, hides the error.
                if (!hasFocus && !Utils.isMail(mForgotEmailEditText.getText().toString())) {
                    if (TextUtils.isEmpty(mForgotEmailEditText.getText()))
                        forgotEmailErrorTextView.setText(R.string.email_empty);
                    else
                        forgotEmailErrorTextView.setText(R.string.sl_email_invalid_error);
                    forgotEmailErrorTextView.setVisibility(View.VISIBLE);
                } else
                    forgotEmailErrorTextView.setVisibility(View.INVISIBLE);
            }
        });

        // This runs after the text watcher is attached, so a prefilled email also clears the error
        // text.
        if (!TextUtils.isEmpty(mPreviousEmail))
            mForgotEmailEditText.setText(mPreviousEmail);

        // Brinotor makes the more-detail button INVISIBLE, which keeps its space in the layout;
        // Facebook makes it VISIBLE.
        mMoreDetailButton.setVisibility(mAccountType.moreDetailButtonVisibility);

        // update Title/Subtitle
        ((TextView) getView().findViewById(R.id.sl_forgotpassword_title)).setText(mAccountType.title);
        ((TextView) getView().findViewById(R.id.sl_forgotpassword_subtitle)).setText(mAccountType.subtitle);

        ((TextView) getView().findViewById(R.id.sl_confirm_restore_toolbar_title)).setText(mAccountType.toolbarTitle);

    }

    public void setAccountType(RestoreAccountType accountType) {
        mAccountType = accountType;
    }

    public RestoreAccountType getAccountType() {
        return mAccountType;
    }

    /**
     * Callable only after the view is created, since the error view is looked up in initUI.
     */
    public void setErrorMessage(int resid) {
        forgotEmailErrorTextView.setText(resid);
        forgotEmailErrorTextView.setVisibility(View.VISIBLE);
    }

    public void setButtonsListener(OnConfirmForgotPasswordListener listener) {
        // A null listener is ignored, so an earlier listener cannot be cleared this way.
        if (listener != null)
            mListener = listener;
    }

    public void setPreviousEmail(String email) {
        mPreviousEmail = email;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sl_toolbar_backbutton_forgot_password:
                handleBackButton();
                break;
            case R.id.forgotPasswordConfirmButton:
                handleContinueButton();
                break;
            case R.id.forgotPasswordMoreDetailButton:
                handleMoreDeatailButton();
                break;
        }
    }

    private void handleBackButton() {
        getFragmentManager().popBackStack();

    }

    private void handleContinueButton() {

        // The listener fires on every confirm press, before and regardless of email validation,
        // and receives the more-detail button's current text.
        if (mListener != null)
            mListener.OnConfirmForgotPasswordClicked(mMoreDetailButton.getText().toString());

        boolean isValidMail = false;
        String email = "";
        // Validation trims the input, so surrounding spaces are accepted and dropped from the
        // stored email.
        if (!Utils.isMail(mForgotEmailEditText.getText().toString().trim())) {
            forgotEmailErrorTextView.setText(BrinotorApplication.getAppResources().getString(R.string.sl_email_invalid_error));
            forgotEmailErrorTextView.setVisibility(View.VISIBLE);
        } else {
            isValidMail = true;
            forgotEmailErrorTextView.setVisibility(View.INVISIBLE);
            email = mForgotEmailEditText.getText().toString().trim();
        }

        // The unregister status and the email slot are set first, so both are already in place
        // when doForgotPassword runs.
        if (isValidMail && email.length() > 0)
            if (getActivity() != null && getActivity() instanceof CasLoginActivity) {
                ((CasLoginActivity) getActivity()).setUnregisterStatus(CasLoginActivity.UnregisteredAccountCases.ForgotPassword);
                RestoreAccountType.setRestoreAccountEmail(email);
                ((CasLoginActivity) getActivity()).doForgotPassword();
            }

        // A valid email always leaves this screen, even when the host is not a CasLoginActivity
        // and no request was sent.
        if (getActivity() != null && isValidMail)
            getActivity().getSupportFragmentManager().popBackStack();

    }

    private void handleMoreDeatailButton() {
        // When offline, a CasLoginActivity host shows its network dialog. Otherwise a long toast
        // is shown through the application context, which also covers a detached fragment.
        if (Constants.connectionState != ConnectionState.ACTIVE_ONLINE) {
            if (getActivity() != null && getActivity() instanceof CasLoginActivity)
                ((CasLoginActivity) getActivity()).showNetworkErrorDialog();
            else {
                String res = BrinotorApplication.getAppContext().getString(R.string.snowreportsnetworkerrormessage);
                Toast.makeText(BrinotorApplication.getAppContext(), res, Toast.LENGTH_LONG).show();
            }
        } else {
            // When online, the link from resources opens in a browser, or a toast appears when no
            // activity can handle the view intent.
            Uri uriUrl = Uri.parse(getActivity().getString(R.string.gdpr_fb_login_discontinued_link));
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
            if (launchBrowser.resolveActivity(getActivity().getPackageManager()) != null)
                getActivity().startActivity(launchBrowser);
            else
                Toast.makeText(getActivity(), "No web browser available", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Per-account-type screen texts and more-detail button visibility; both constants use the same
     * toolbar title. The two static fields are shared across the whole process, not held per
     * constant.
     */
    public enum RestoreAccountType {
        Brinotor(R.string.gdpr_title_forgot_and_fb_text, R.string.sl_forgotpassword_title, R.string.sl_forgotpassword_subtitle, View.INVISIBLE),
        Facebook(R.string.gdpr_title_forgot_and_fb_text, R.string.gdpr_restore_facebook_account_title, R.string.gdpr_restore_facebook_account_subtitle, View.VISIBLE);

        /**
         * Set by this screen on a valid confirm and read through getRestoreAccountEmail; null
         * until then.
         */
        static String restoreAccountEmail;
        static RestoreAccountType restoreAccountType;

        @StringRes
        int toolbarTitle;
        @StringRes
        int title, subtitle;
        int moreDetailButtonVisibility;

        /**
         * Argument order is toolbar title, title, subtitle, then a View visibility constant for
         * the more-detail button.
         */
        RestoreAccountType(@StringRes int toolbarTitle, int title, int subtitle, int detailButtonVisibility) {
            this.toolbarTitle = toolbarTitle;
            this.title = title;
            this.subtitle = subtitle;
            this.moreDetailButtonVisibility = detailButtonVisibility;
        }

        public static void setRestoreAccountType(RestoreAccountType type) {
            restoreAccountType = type;
        }

        /**
         * This falls back to Brinotor when no type has been set.
         */
        public static RestoreAccountType getRestoreAccountType() {
            if (restoreAccountType == null)
                return RestoreAccountType.Brinotor;
            else
                return restoreAccountType;

        }

        public static String getRestoreAccountEmail() {
            return restoreAccountEmail;
        }

        public static void setRestoreAccountEmail(String restoreAccountEmail) {
            RestoreAccountType.restoreAccountEmail = restoreAccountEmail;

        }
    }

    /**
     * UI events
     */
    public interface OnConfirmForgotPasswordListener {

        void OnConfirmForgotPasswordClicked(String policyLink);
    }
}
