/*
 * Implements ChangeStore by handing each getChange and setChange call, notify flag included, to
 * the store passed at construction.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class ForwardingChangeStore implements ChangeStore {
    final ChangeStore delegate;

    @SuppressWarnings("unused")
    ForwardingChangeStore(ChangeStoreOwner owner, ChangeStore store) {
        this.delegate = store;
    }

    @NotNull
    @Override
    public Change getChange() {
        return delegate.getChange();
    }

    @Override
    public void setChange(@NotNull Change change, boolean notify) {
        delegate.setChange(change, notify);
    }
}
