/*
 * Holds the reset-password request screen's views, looked up by id once at bind time: the progress
 * bar, the send button, the email field and the toolbar.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toolbar;
import com.obrezo.app.R;

public final class FragmentRequestResetPasswordBinding {
    private final View rootView;
    public final ProgressBar progress;
    public final Button sendBtn;
    public final EditText etEmail;
    public final Toolbar toolbar;

    private FragmentRequestResetPasswordBinding(View rootView) {
        this.rootView = rootView;
        this.progress = rootView.findViewById(R.id.progress);
        this.sendBtn = rootView.findViewById(R.id.send_btn);
        this.etEmail = rootView.findViewById(R.id.et_email);
        // Typed as the platform android.widget.Toolbar, so the view under this id must be that
        // class or a subclass of it.
        this.toolbar = rootView.findViewById(R.id.toolbar);
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentRequestResetPasswordBinding bind(View rootView) {
        return new FragmentRequestResetPasswordBinding(rootView);
    }
}
