/*
 * A paged view model that turns the shows held in items into grid rows and publishes them through
 * stateLive. publishState builds the list as an optional header row, one ShowItem per show, and a
 * LoadingItem when more pages remain. onRefresh republishes with the stored hasMore flag only once
 * a LoadedState exists. Subclasses supply fetchPage.
 */
package app.shows;

import androidx.lifecycle.c1_2;
import androidx.lifecycle.m0_2;

import java.util.ArrayList;
import java.util.Iterator;

import base.HeaderState;
import base.NoHeader;
import base.PagedViewModel;
import collections.CollectionSizes;
import injection.DependencyHandle;
import kotlin.Unit;
import listitems.HeaderItem;
import listitems.LoadingItem;
import listitems.ShowItem;
import loaders.LoadLambda;
import model.Show;
import scoping.ScopeWrapper;
import screens.ScreenKind;
import suspending.ResumableFrame;
import suspension.Resumable;
import tasks.Launcher;

public abstract class ShowsGridFragment extends PagedViewModel {
    public DependencyHandle binding;
    /**
     * state is the same object as stateLive; it starts at InitialState and each publishState call
     * replaces its value.
     */
    public final m0_2 stateLive = new m0_2(InitialState.INSTANCE);
    public final m0_2 state = stateLive;
    public final ArrayList items = new ArrayList();
    public final m0_2 eventLive = new m0_2();
    public final m0_2 events = eventLive;
    public final ScopeWrapper scope = new ScopeWrapper(c1_2.k(this));
    public final ScreenKind layoutMode = ScreenKind.SHOWS_GRID;

    @Override
    public final ScreenKind screenKind() {
        return layoutMode;
    }

    @Override
    public final Object onRefresh(Resumable continuation) {
        // When the current value is not a LoadedState, refresh returns without publishing
        // anything.
        GridState current = (GridState) stateLive.d();
        if (current instanceof LoadedState) {
            publishState(((LoadedState) current).hasMore);
        }
        return Unit.INSTANCE;
    }

    public final void load() {
        // beginLoad runs synchronously before the loading coroutine is launched.
        beginLoad();
        Launcher.launch(c1_2.k(this), null, null, new LoadLambda(6, this, null), 3);
    }

    public final void publishState(boolean hasMore) {
        // Nothing is published until the header source holds a value; a NoHeader value still
        // publishes, only without a header row.
        if (headerLive.d() == null) return;

        ArrayList list = new ArrayList();
        HeaderState header = (HeaderState) headerLive.d();
        if (header != null && !header.equals(NoHeader.INSTANCE)) {
            list.add(new HeaderItem(header));
        }

        ArrayList source = this.items;
        ArrayList mapped = new ArrayList(CollectionSizes.sizeOrDefault(source, 10));
        Iterator it = source.iterator();
        while (it.hasNext()) {
            // Each show becomes one ShowItem wrapping a ShowTile, in the order of items.
            mapped.add(new ShowItem(new ShowTile((Show) it.next())));
        }
        list.addAll(mapped);

        // The LoadingItem goes last, so a header, three shows and hasMore true give five rows.
        if (hasMore) {
            list.add(new LoadingItem());
        }

        // The LoadedState keeps hasMore so a later onRefresh can rebuild the same shape of list.
        stateLive.k(new LoadedState(list, hasMore));
    }

    public abstract Object fetchPage(int page, ResumableFrame continuation);
}
