/*
 * Holds the radio shows screen's views, found once from the root at bind time: the DatePagerView
 * day strip, the upcoming shows list, the empty and loading layouts, and the empty text.
 */
package databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.obrezo.app.R;
import com.obrezo.app.views.DatePagerView;

public final class FragmentRadioShowsBinding {
    private final View rootView;
    public final DatePagerView datePagerView;
    public final RecyclerView upcomingShowsListView;
    public final RelativeLayout emptyRelativeLayout;
    public final TextView emptyText;
    public final RelativeLayout loadingRelativeLayout;

    private FragmentRadioShowsBinding(View rootView) {
        this.rootView = rootView;
        // The cast to DatePagerView is implicit in the assignment, so a view of another class
        // under this id fails with ClassCastException at bind time.
        this.datePagerView = rootView.findViewById(R.id.date_pager_view);
        this.upcomingShowsListView = rootView.findViewById(R.id.upcoming_shows_list_view);
        this.emptyRelativeLayout = rootView.findViewById(R.id.empty_relative_layout);
        this.emptyText = rootView.findViewById(R.id.empty_text);
        this.loadingRelativeLayout = rootView.findViewById(R.id.loading_relative_layout);
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentRadioShowsBinding bind(View rootView) {
        return new FragmentRadioShowsBinding(rootView);
    }
}
