/*
 * Holds the email sign-up screen's views, each looked up by id once from the given root when bind
 * is called. A view missing from the layout leaves its field null, because findViewById returns
 * null then.
 */
package com.obrezo.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import com.obrezo.app.R;

public final class FragmentSignupEmailBinding {
    private final View rootView;
    public final EditText emailField;
    public final EditText passwordField;
    public final Switch switchAcceptTos;
    public final TextView acceptTosLabel;
    public final TextView signupEmailErrorTextView;
    public final TextView signUpPasswordError;
    public final Button signupButton;
    public final Button loginButton;
    public final ProgressBar signupLoadingIndicator;

    /**
     * Private, so bind is the only way to create a binding.
     */
    private FragmentSignupEmailBinding(View rootView) {
        this.rootView = rootView;
        this.emailField = rootView.findViewById(R.id.email_field);
        this.passwordField = rootView.findViewById(R.id.password_field);
        // Every view is a public final field, so callers read and change the views directly after
        // bind.
        this.switchAcceptTos = rootView.findViewById(R.id.switch_accept_tos);
        this.acceptTosLabel = rootView.findViewById(R.id.accept_tos_label);
        this.signupEmailErrorTextView = rootView.findViewById(R.id.signup_email_error_text_view);
        this.signUpPasswordError = rootView.findViewById(R.id.sign_up_password_error);
        this.signupButton = rootView.findViewById(R.id.signup_button);
        this.loginButton = rootView.findViewById(R.id.login_button);
        this.signupLoadingIndicator = rootView.findViewById(R.id.signup_loading_indicator);
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * Each call builds a new binding and repeats every lookup, so keeping one instance avoids the
     * extra lookups.
     */
    public static FragmentSignupEmailBinding bind(View rootView) {
        return new FragmentSignupEmailBinding(rootView);
    }
}
