/*
 * Holds a session's whole state as one immutable snapshot: the current change, the staged change,
 * the text view, a pending result with its owner, the last I/O error, the last mode failure and a
 * settled flag. initial() starts with every reference null and settled false. Each with method
 * builds a new snapshot that differs from the receiver in one value, or in two for withPending,
 * since a pending result and its owner are set together. Callers move state forward by replacing
 * their reference, so a snapshot they already hold never changes under them.
 */
package norterex;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Immutable: each with... method returns a copy with one value replaced. original and owner hold
 * the pending result and its owner.
 */
final class SessionState {
    @Nullable
    final Change current;
    @Nullable
    final Change staged;
    @Nullable
    final Text text;
    @Nullable
    final Change original;
    @Nullable
    final Object owner;
    @Nullable
    final IOException error;
    @Nullable
    final ModeException failure;
    /**
     * The only primitive field, so it can never be null; initial() sets it false.
     */
    final boolean settled;

    private SessionState(@Nullable Change current, @Nullable Change staged, @Nullable Text text, @Nullable Change original,
                         @Nullable Object owner, @Nullable IOException error, @Nullable ModeException failure, boolean settled) {
        this.current = current;
        this.staged = staged;
        this.text = text;
        this.original = original;
        this.owner = owner;
        this.error = error;
        this.failure = failure;
        this.settled = settled;
    }

    @NotNull
    static SessionState initial() {
        return new SessionState(null, null, null, null, null, null, null, false);
    }

    @NotNull
    SessionState withCurrent(@Nullable Change current) {
        return new SessionState(current, staged, text, original, owner, error, failure, settled);
    }

    @NotNull
    SessionState withStaged(@Nullable Change staged) {
        return new SessionState(current, staged, text, original, owner, error, failure, settled);
    }

    @NotNull
    SessionState withText(@Nullable Text text) {
        return new SessionState(current, staged, text, original, owner, error, failure, settled);
    }

    /**
     * Passing null for both clears the pending result; the two values are not checked against each
     * other, so one may be null while the other is not.
     */
    @NotNull
    SessionState withPending(@Nullable Change original, @Nullable Object owner) {
        return new SessionState(current, staged, text, original, owner, error, failure, settled);
    }

    @NotNull
    SessionState withError(@Nullable IOException error) {
        return new SessionState(current, staged, text, original, owner, error, failure, settled);
    }

    @NotNull
    SessionState withFailure(@Nullable ModeException failure) {
        return new SessionState(current, staged, text, original, owner, error, failure, settled);
    }

    @NotNull
    SessionState withSettled(boolean settled) {
        return new SessionState(current, staged, text, original, owner, error, failure, settled);
    }
}
