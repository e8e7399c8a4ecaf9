/*
 * Wraps the empty followed-shows view and looks up its image_view child once at bind time. A
 * missing id leaves the field null.
 */
package databinding;

import android.view.View;
import com.obrezo.app.R;

public final class EmptyFollowedShowsBinding {
    private final View rootView;
    public final View imageView;

    private EmptyFollowedShowsBinding(View rootView) {
        this.rootView = rootView;
        this.imageView = rootView.findViewById(R.id.image_view);
    }

    public View getRoot() {
        return rootView;
    }

    public static EmptyFollowedShowsBinding bind(View rootView) {
        return new EmptyFollowedShowsBinding(rootView);
    }
}
