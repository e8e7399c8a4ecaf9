/*
 * Holds the Google and Facebook sign-up views found under the given root. Each network has a
 * container, a button and a loading indicator, and all are looked up once when bind runs.
 */
package com.obrezo.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import com.obrezo.app.R;

public final class SignupProvidersBinding {
    private final View rootView;
    public final View googleButtonContainer;
    public final View facebookButtonContainer;
    public final Button signupGoogleButton;
    public final Button signupFacebookButton;
    public final ProgressBar googleLoadingIndicator;
    public final ProgressBar facebookLoadingIndicator;

    private SignupProvidersBinding(View rootView) {
        this.rootView = rootView;
        // Lookups search only the root's subtree, so these ids must sit inside the view passed to
        // bind, as FragmentSignupMethodsBinding arranges with its included view.
        this.googleButtonContainer = rootView.findViewById(R.id.google_button_container);
        this.facebookButtonContainer = rootView.findViewById(R.id.facebook_button_container);
        this.signupGoogleButton = rootView.findViewById(R.id.signup_google_button);
        this.signupFacebookButton = rootView.findViewById(R.id.signup_facebook_button);
        this.googleLoadingIndicator = rootView.findViewById(R.id.google_loading_indicator);
        this.facebookLoadingIndicator = rootView.findViewById(R.id.facebook_loading_indicator);
    }

    public View getRoot() {
        return rootView;
    }

    public static SignupProvidersBinding bind(View rootView) {
        return new SignupProvidersBinding(rootView);
    }
}
