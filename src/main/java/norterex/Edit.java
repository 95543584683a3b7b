/*
 * Runs one edit against a Session: apply offers the new text to three merge strategies in a fixed
 * order and records what the first answer gives, then commit writes the outcome into the shared
 * SessionState. Every method requires the session's thread, and all but isSkipped also require
 * this edit to be the session's active one, so Session.begin must come first. Outcomes wait in
 * fields between apply, setError and commit, and a stored error takes precedence over any result
 * in commit.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Edit {
    @NotNull
    private final Change original;

    @NotNull
    private final Object owner;

    @NotNull
    private final Session session;

    @NotNull
    private final MergePolicy policy;

    @Nullable
    private Change result;

    /**
     * True when a strategy reported the merge as applied; commit may then write the result
     * straight into current.
     */
    private boolean changed;
    private IOException error;
    /**
     * Set when the policy is NONE and the current content no longer equals the original.
     */
    private boolean skipped;

    @NotNull
    private final List<MergeStrategy> strategies = new ArrayList<>();

    Edit(@NotNull Change original, @NotNull Object owner, @NotNull Session session, @NotNull MergePolicy policy, @NotNull MergeMode mode) {
        this.original = original;
        this.owner = owner;
        this.session = session;
        this.policy = policy;

        SessionState state = session.state;

        // Order matters: apply stops at the first strategy that returns non-null, so
        // DescriptionMerge is tried before PrefixMerge and ReplaceMerge.
        strategies.add(DescriptionMerge.create(original, policy, mode));
        strategies.add(PrefixMerge.create(original, state, mode));
        strategies.add(ReplaceMerge.create(original, mode));
    }

    public void apply(@NotNull String text) {
        session.checkThread();
        Preconditions.checkState(session.activeEdit == this);

        SessionState state = session.state;

        Change current = Preconditions.checkNotNull(state.current);
        Change newContent = null;
        boolean applied = false;
        boolean settled = false;

        for (MergeStrategy strategy : strategies) {
            MergeResult merged = strategy.merge(text, state);
            if (merged != null) {
                newContent = merged.change;
                applied = merged.applied;
                settled = merged.settled;
                break;
            }
        }

        // No strategy answered, so the fallback is the original with its text replaced.
        if (newContent == null) {
            newContent = Change.withText(original, Session.applyNewlines(current, text));
        }

        if (applied) {
            // An applied merge that changes nothing leaves no result, so commit later returns
            // without touching the state.
            if (newContent.equals(current)) {
                this.result = null;
                this.changed = true;
                this.session.state = state.withCurrent(null);
            } else {
                this.result = newContent;
                this.changed = true;
                this.session.state = state.withCurrent(newContent).withSettled(settled);
            }
        } else if (!Objects.equals(this.original, state.current) && this.policy == MergePolicy.NONE) {
            this.result = null;
            this.changed = false;
            this.skipped = true;
            this.session.state = state.withCurrent(null);
        } else {
            this.result = newContent;
            this.changed = false;
            this.session.state = state.withCurrent(null);
        }

    }

    public void applyEdit(@NotNull Text text) {
        session.checkThread();
        Preconditions.checkState(session.activeEdit == this);
        SessionState state = session.state;

        // Same skip rule as apply; otherwise only the session's text is replaced.
        if (!Objects.equals(this.original, state.current) && this.policy == MergePolicy.NONE) {
            this.skipped = true;
            this.result = null;
            this.changed = false;
        } else {
            session.state = state.withText(text);
        }

    }

    public void setError(IOException error) {
        this.session.checkThread();
        Preconditions.checkState(this.session.activeEdit == this);
        this.error = error;
    }

    public void commit() {
        this.session.checkThread();
        Preconditions.checkState(this.session.activeEdit == this);
        SessionState state = this.session.state;

        if (this.error != null) {
            // An error discards current, text and pending content as it is recorded.
            this.session.state = state.withCurrent(null).withText(null).withPending(null, null).withError(this.error);
        } else {
            if (this.result == null) {
                return;
            }

            // The result goes straight into current only when the merge was applied and current
            // still equals the staged change or the original. Otherwise it is parked as pending
            // with its owner, and current is cleared.
            if (this.changed && (Objects.equals(state.current, state.staged) || Objects.equals(state.current, this.original))) {
                this.session.state = state.withCurrent(this.result);
            } else {
                this.session.state = state.withCurrent(null).withPending(this.result, this.owner);
            }
        }

    }

    public boolean isSkipped() {
        this.session.checkThread();
        return this.skipped;
    }
}
