/*
 * Holds the reset confirmation screen's confirm button and contact-support text, each looked up by
 * id once when bind is called. An absent id leaves its field null.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.obrezo.app.R;

public final class FragmentRequestResetPasswordConfirmationBinding {
    private final View rootView;
    public final Button btnConfirm;
    public final TextView tvContactSupport;

    private FragmentRequestResetPasswordConfirmationBinding(View rootView) {
        this.rootView = rootView;
        this.btnConfirm = rootView.findViewById(R.id.btn_confirm);
        this.tvContactSupport = rootView.findViewById(R.id.tv_contact_support);
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * Each call makes a new binding and repeats the lookups.
     */
    public static FragmentRequestResetPasswordConfirmationBinding bind(View rootView) {
        return new FragmentRequestResetPasswordConfirmationBinding(rootView);
    }
}
