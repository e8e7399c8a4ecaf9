/*
 * Holds the followed shows list screen's views, looked up once at bind time: the recycler view and
 * the nested empty-state binding.
 */
package databinding;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.obrezo.app.R;

public final class FragmentFollowedShowsListBinding {
    private final View rootView;
    public final RecyclerView recyclerView;
    public final EmptyFollowedShowsBinding followedShowsEmptyView;

    private FragmentFollowedShowsListBinding(View rootView) {
        this.rootView = rootView;
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
        // The empty view is found first and then bound as its own binding, so its image lookup
        // searches only inside that view.
        this.followedShowsEmptyView = EmptyFollowedShowsBinding.bind(rootView.findViewById(R.id.followed_shows_empty_view));
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentFollowedShowsListBinding bind(View rootView) {
        return new FragmentFollowedShowsListBinding(rootView);
    }
}
