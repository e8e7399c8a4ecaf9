/*
 * Binds the screen where the member picks a sign-up method. It looks up the terms link, the error
 * label and the terms checkbox by id, and adds two nested bindings for the provider buttons and
 * the email card.
 */
package com.obrezo.app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import com.obrezo.app.R;

public final class FragmentSignupMethodsBinding {
    private final View rootView;
    public final TextView signupTosLink;
    public final TextView errorMessageLabel;
    public final CheckBox inputTermsToS;
    public final SignupProvidersBinding signupProviders;
    public final CardSignupEmailBinding createAccountButton;

    private FragmentSignupMethodsBinding(View rootView) {
        this.rootView = rootView;
        this.signupTosLink = rootView.findViewById(R.id.signup_tos_link);
        this.errorMessageLabel = rootView.findViewById(R.id.error_message_label);
        this.inputTermsToS = rootView.findViewById(R.id.input_terms_to_s);
        // The nested binding searches only inside the view with this id, so its own ids are
        // resolved within that view.
        this.signupProviders = SignupProvidersBinding.bind(rootView.findViewById(R.id.signup_providers));
        // The view with this id becomes the card binding's root and its button container.
        this.createAccountButton = CardSignupEmailBinding.bind(rootView.findViewById(R.id.create_account_button));
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentSignupMethodsBinding bind(View rootView) {
        return new FragmentSignupMethodsBinding(rootView);
    }
}
