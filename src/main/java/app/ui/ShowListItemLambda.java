/*
 * A four-argument item renderer for lazy lists and grids: each call receives a scope, an item
 * index, the composer and change bits, and draws items[index] with a click callback that calls
 * action. variant picks the row kind: 0 and 1 draw ListEntry rows via EntryViews.entryRow, 2 draws
 * bordered GridTile cells, and any other value draws CatalogEntry rows. Every branch follows the
 * same steps: work out change flags, decide whether to run or skip its group, and reuse a
 * remembered click lambda unless its inputs changed.
 */
package app.ui;

import com.obrezo.rr.R;

import java.util.ArrayList;
import java.util.List;

import callbacks.SelectLambda;
import catalog.CatalogEntry;
import composition.SlotMarkers;
import composition.UiComposer;
import composition.UiComposerImpl;
import decor.Decorations;
import dimens.Dimens;
import functional.QuadFunction;
import gridviews.GridViews;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import lazygrid.GridItemScope;
import lazylist.ItemScope;
import listing.ListEntry;
import modifiers.EmptyModifier;
import modifiers.ViewModifier;
import resources.ColorResources;
import tiles.GridTile;

public final class ShowListItemLambda implements QuadFunction {
    /**
     * Values other than 0, 1 and 2 all fall to the CatalogEntry branch.
     */
    public final int variant;
    public final Function1 action;
    /**
     * Indexed directly with the passed index, so the index must be within bounds and the element
     * must match the branch's type.
     */
    public final List items;

    @Override
    public final Object invoke(Object p0, Object p1, Object p2, Object p3) {
        switch (this.variant) {
            case 0: {
                ItemScope scope = (ItemScope) p0;
                int index = ((Number) p1).intValue();
                UiComposer composer = (UiComposer) p2;
                int changed = ((Number) p3).intValue();
                int flags = changed;
                // Bits 6 of changed are clear when the caller did not report on the scope, so it
                // is compared here: 4 if it changed, 2 if not.
                if ((changed & 6) == 0) {
                    flags |= ((UiComposerImpl) composer).changed(scope) ? 4 : 2;
                }
                // Same for the index in bits 48: 32 when changedInt reports a change, 16
                // otherwise.
                if ((changed & 48) == 0) {
                    flags |= ((UiComposerImpl) composer).changedInt(index) ? 32 : 16;
                }
                UiComposerImpl impl = (UiComposerImpl) composer;
                // 147 masks bits 1, 2, 16 and 128; the second argument is false only when bit 1 is
                // clear and bits 2, 16 and 128 are set, i.e. flags 146 with scope and index
                // unchanged, and then the body is skipped. Flags 148 (scope changed) give 144, so
                // the body runs.
                if (impl.shouldExecute(flags & 1, (flags & 147) != 146)) {
                    ListEntry entry = (ListEntry) this.items.get(index);
                    impl.startReplaceGroup(-25809500);
                    // The single | makes both checks run, so each records its input in the
                    // composer.
                    boolean inputsChanged = impl.changed(this.action) | impl.changedInstance(entry);
                    Object onClick = impl.rememberedValue();
                    // A new click lambda is built only when action or the entry changed or the
                    // slot is still empty; otherwise the remembered instance is passed again.
                    if (inputsChanged || onClick == SlotMarkers.EMPTY) {
                        // The last argument, 0 here and 1 in the next branch, is the only
                        // difference between the two entry-row variants.
                        onClick = new EntryClickLambda(this.action, entry, 0);
                        impl.updateRememberedValue(onClick);
                    }
                    EntryViews.entryRow(entry, (Function0) onClick, impl, 0);
                    impl.endGroup(false);
                } else {
                    impl.skipToGroupEnd();
                }
                break;
            }
            case 1: {
                ItemScope scope = (ItemScope) p0;
                int index = ((Number) p1).intValue();
                UiComposer composer = (UiComposer) p2;
                int changed = ((Number) p3).intValue();
                int flags = changed;
                if ((changed & 6) == 0) {
                    flags |= ((UiComposerImpl) composer).changed(scope) ? 4 : 2;
                }
                if ((changed & 48) == 0) {
                    flags |= ((UiComposerImpl) composer).changedInt(index) ? 32 : 16;
                }
                UiComposerImpl impl = (UiComposerImpl) composer;
                if (impl.shouldExecute(flags & 1, (flags & 147) != 146)) {
                    ListEntry entry = (ListEntry) this.items.get(index);
                    // Each branch uses its own constant group key, which keeps the groups of
                    // different variants apart.
                    impl.startReplaceGroup(374072797);
                    boolean inputsChanged = impl.changed(this.action) | impl.changedInstance(entry);
                    Object onClick = impl.rememberedValue();
                    if (inputsChanged || onClick == SlotMarkers.EMPTY) {
                        onClick = new EntryClickLambda(this.action, entry, 1);
                        impl.updateRememberedValue(onClick);
                    }
                    EntryViews.entryRow(entry, (Function0) onClick, impl, 0);
                    impl.endGroup(false);
                } else {
                    impl.skipToGroupEnd();
                }
                break;
            }
            case 2: {
                GridItemScope scope = (GridItemScope) p0;
                int index = ((Number) p1).intValue();
                UiComposer composer = (UiComposer) p2;
                int changed = ((Number) p3).intValue();
                int flags = changed;
                if ((changed & 6) == 0) {
                    flags |= ((UiComposerImpl) composer).changed(scope) ? 4 : 2;
                }
                if ((changed & 48) == 0) {
                    flags |= ((UiComposerImpl) composer).changedInt(index) ? 32 : 16;
                }
                UiComposerImpl impl = (UiComposerImpl) composer;
                // Same skip rule as the first branch, here for grid cells.
                if (impl.shouldExecute(flags & 1, (flags & 147) != 146)) {
                    GridTile tile = (GridTile) this.items.get(index);
                    impl.startReplaceGroup(374664725);
                    // even columns get a 1-unit border on this side
                    float evenRowWidth = index % 2 == 0 ? 1.0f : 0.0f;
                    float spacing = Dimens.STANDARD;
                    // The divider colour is looked up through the composer and the border modifier
                    // is rebuilt on every run of this branch, not remembered.
                    long dividerColor = ColorResources.colorOf(impl, R.color.styles_fragment__divider);
                    ViewModifier modifier = Decorations.bordered(EmptyModifier.INSTANCE, 0.0f, evenRowWidth, 1, dividerColor, 37);
                    // The click lambda depends on action and the tile, the same caching rule as
                    // for rows.
                    boolean inputsChanged = impl.changed(this.action) | impl.changedInstance(tile);
                    Object onClick = impl.rememberedValue();
                    if (inputsChanged || onClick == SlotMarkers.EMPTY) {
                        onClick = new SelectLambda(1, tile, this.action);
                        impl.updateRememberedValue(onClick);
                    }
                    GridViews.tile(modifier, tile, (Function0) onClick, impl, 0);
                    impl.endGroup(false);
                } else {
                    impl.skipToGroupEnd();
                }
                break;
            }
            default: {
                ItemScope scope = (ItemScope) p0;
                int index = ((Number) p1).intValue();
                UiComposer composer = (UiComposer) p2;
                int changed = ((Number) p3).intValue();
                int flags = changed;
                if ((changed & 6) == 0) {
                    flags |= ((UiComposerImpl) composer).changed(scope) ? 4 : 2;
                }
                if ((changed & 48) == 0) {
                    flags |= ((UiComposerImpl) composer).changedInt(index) ? 32 : 16;
                }
                UiComposerImpl impl = (UiComposerImpl) composer;
                if (impl.shouldExecute(flags & 1, (flags & 147) != 146)) {
                    // This branch casts items to ArrayList, so a default-variant renderer given
                    // any other List type fails with a ClassCastException.
                    CatalogEntry entry = (CatalogEntry) ((ArrayList) this.items).get(index);
                    impl.startReplaceGroup(-1395905588);
                    boolean inputsChanged = impl.changed(this.action) | impl.changedInstance(entry);
                    Object onClick = impl.rememberedValue();
                    if (inputsChanged || onClick == SlotMarkers.EMPTY) {
                        onClick = new SelectLambda(0, entry, this.action);
                        impl.updateRememberedValue(onClick);
                    }
                    // Catalog rows get no border modifier, unlike grid cells.
                    Decorations.catalogRow(entry, (Function0) onClick, impl, 0);
                    impl.endGroup(false);
                } else {
                    impl.skipToGroupEnd();
                }
                break;
            }
        }
        // The composable result is drawn through the composer, so the returned value is always
        // Unit.
        return Unit.INSTANCE;
    }

    public ShowListItemLambda(List list, Function1 function, int variant) {
        this.variant = variant;
        this.items = list;
        this.action = function;
    }
}
