/*
 * Confirmation screen shown after an account restore request. It has a toolbar back button, a
 * go-to-login button and a resend email button, all routed through one click handler. Back and
 * go-to-login both pop the activity's fragment back stack. Resend asks the hosting
 * CasLoginActivity either to repeat the forgot-password request or, when the app is not online, to
 * show its network error dialog.
 */
package it.brinotor.account;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import it.brinotor.appcommons.Constants;
import it.brinotor.appcommons.ConnectionState;
import it.brinotor.resources.R;

public class ConfirmRestoreAccountFragment extends Fragment implements View.OnClickListener {

    public final static String eTag = "ConfirmRestoreAccountFragment";
    private Button mBackButton;
    private Button mContinueLogin, mResendEmail;
    /**
     * Defaults to Brinotor. setRestoreAccountType must be called before the view is created,
     * because the toolbar title is set only once, in init.
     */
    private ForgotPasswordFragment.RestoreAccountType mRestoreAccountType = ForgotPasswordFragment.RestoreAccountType.Brinotor;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sl_confirm_restore_account, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be looked up before init attaches listeners to them.
        initUi();
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back and go-to-login share one handler, so both simply return to the previous back
            // stack entry.
            case R.id.sl_confirm_restore_toolbar_backbutton:
            case R.id.sl_confirm_restore_account_go_to_login_button:
                handleBackButton();
                break;
            case R.id.sl_confirm_restore_account_resend_email_button:
                handleResendEmailButton();
                break;
        }
    }


    public void setRestoreAccountType(ForgotPasswordFragment.RestoreAccountType restoreAccountType) {
        mRestoreAccountType = restoreAccountType;
    }

    private void initUi() {
        // getView is non-null here because initUi runs from onViewCreated.
        mBackButton = getView().findViewById(R.id.sl_confirm_restore_toolbar_backbutton);
        mContinueLogin = getView().findViewById(R.id.sl_confirm_restore_account_go_to_login_button);
        mResendEmail = (Button) getView().findViewById(R.id.sl_confirm_restore_account_resend_email_button);
    }

    private void init() {
        mBackButton.setOnClickListener(this);
        mContinueLogin.setOnClickListener(this);
        mResendEmail.setOnClickListener(this);
        // Initialize toolbar title (generic)
        ((TextView) getView().findViewById(R.id.sl_confirm_restore_toolbar_title)).setText(mRestoreAccountType.toolbarTitle);
    }

    private void handleBackButton() {
        // The activity check skips the pop when the fragment is no longer attached.
        if (getActivity() != null)
            getActivity().getSupportFragmentManager().popBackStack();
    }

    private void handleResendEmailButton() {
        // Any state other than ACTIVE_ONLINE counts as offline. In both branches nothing happens
        // when the fragment is detached or its host is not a CasLoginActivity.
        if (Constants.connectionState != ConnectionState.ACTIVE_ONLINE) {
            if (getActivity() != null && getActivity() instanceof CasLoginActivity)
                ((CasLoginActivity) getActivity()).showNetworkErrorDialog();
        } else {
            if (getActivity() != null && getActivity() instanceof CasLoginActivity)
                ((CasLoginActivity) getActivity()).doForgotPassword();
        }
    }
}
