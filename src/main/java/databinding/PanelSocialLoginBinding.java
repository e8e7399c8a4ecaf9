/*
 * Holds the social sign-in panel's views for Google and Facebook: a container, a button and a
 * loading indicator for each. All of them are found once within the given root. The login binding
 * binds it with the panel's own root, so the lookups stay inside that panel.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import com.obrezo.app.R;

public final class PanelSocialLoginBinding {
    private final View rootView;
    public final View googleButtonContainer;
    public final View facebookButtonContainer;
    public final Button buttonGoogle;
    public final Button buttonFacebook;
    public final ProgressBar googleLoadingIndicator;
    public final ProgressBar facebookLoadingIndicator;

    private PanelSocialLoginBinding(View rootView) {
        this.rootView = rootView;
        // The containers are typed only as View, so a view of any class may sit under these ids.
        this.googleButtonContainer = rootView.findViewById(R.id.google_button_container);
        this.facebookButtonContainer = rootView.findViewById(R.id.facebook_button_container);
        this.buttonGoogle = rootView.findViewById(R.id.button_google);
        this.buttonFacebook = rootView.findViewById(R.id.button_facebook);
        this.googleLoadingIndicator = rootView.findViewById(R.id.google_loading_indicator);
        this.facebookLoadingIndicator = rootView.findViewById(R.id.facebook_loading_indicator);
    }

    public View getRoot() {
        return rootView;
    }

    public static PanelSocialLoginBinding bind(View rootView) {
        return new PanelSocialLoginBinding(rootView);
    }
}
