/*
 * Looks up the login screen's views once from the given root: the error texts, the prompt, the
 * email and password fields, the login and register buttons, the loading indicator, and the social
 * panel as a nested binding. Each field keeps whatever findViewById returned, so an id missing
 * from the layout leaves its field null.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.obrezo.app.R;

public final class FragmentLoginBinding {
    private final View rootView;
    public final TextView loginWithSocialLabel;
    public final TextView errorMessageTextView;
    public final TextView emailErrorTextView;
    public final TextView passwordErrorTextView;
    public final View loginPrompt;
    public final EditText emailField;
    public final EditText passwordField;
    public final Button loginButton;
    public final Button registerButton;
    public final ProgressBar loadingIndicator;
    public final PanelSocialLoginBinding panelSocial;

    private FragmentLoginBinding(View rootView) {
        this.rootView = rootView;
        this.loginWithSocialLabel = rootView.findViewById(R.id.login_with_social_label);
        this.errorMessageTextView = rootView.findViewById(R.id.error_message_text_view);
        this.emailErrorTextView = rootView.findViewById(R.id.email_error_text_view);
        this.passwordErrorTextView = rootView.findViewById(R.id.password_error_text_view);
        this.loginPrompt = rootView.findViewById(R.id.login_prompt);
        this.emailField = rootView.findViewById(R.id.email_field);
        this.passwordField = rootView.findViewById(R.id.password_field);
        this.loginButton = rootView.findViewById(R.id.login_button);
        this.registerButton = rootView.findViewById(R.id.register_button);
        this.loadingIndicator = rootView.findViewById(R.id.loading_indicator);
        // The panel's root is found here and handed to PanelSocialLoginBinding, which finds its
        // buttons and indicators inside that panel only.
        this.panelSocial = PanelSocialLoginBinding.bind(rootView.findViewById(R.id.panel_social));
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * The only way to build one; each call repeats all the lookups.
     */
    public static FragmentLoginBinding bind(View rootView) {
        return new FragmentLoginBinding(rootView);
    }
}
