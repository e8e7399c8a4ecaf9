/*
 * Holds the show details screen's single recycler view, looked up by id once when bind is called.
 * getRoot returns the given root as it is.
 */
package databinding;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.obrezo.app.R;

public final class FragmentRadioShowDetailsBinding {
    private final View rootView;
    public final RecyclerView recyclerview;

    private FragmentRadioShowDetailsBinding(View rootView) {
        this.rootView = rootView;
        this.recyclerview = rootView.findViewById(R.id.recyclerview);
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentRadioShowDetailsBinding bind(View rootView) {
        return new FragmentRadioShowDetailsBinding(rootView);
    }
}
