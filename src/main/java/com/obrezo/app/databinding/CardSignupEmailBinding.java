/*
 * Wraps the email sign-up card's root view and looks up its button once, so callers use fields
 * instead of repeated lookups.
 */
package com.obrezo.app.databinding;

import android.view.View;
import android.widget.Button;
import com.obrezo.app.R;

public final class CardSignupEmailBinding {
    private final View rootView;
    public final View emailButtonContainer;
    public final Button cardSignupEmailButton;

    private CardSignupEmailBinding(View rootView) {
        this.rootView = rootView;
        // The container is the root view itself, not a child found by id.
        this.emailButtonContainer = rootView;
        this.cardSignupEmailButton = rootView.findViewById(R.id.card_signup_email_button);
    }

    public View getRoot() {
        return rootView;
    }

    public static CardSignupEmailBinding bind(View rootView) {
        return new CardSignupEmailBinding(rootView);
    }
}
