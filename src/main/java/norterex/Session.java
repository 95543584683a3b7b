/*
 * Owns the SessionState of one edit cycle and the Edit that is currently allowed to change it. The
 * state is never changed in place; it is swapped for copies made by its with methods. Each public
 * method first runs the ThreadGuard check. begin clears pending, error and failure and installs a
 * new active Edit, which then reads and writes the state directly.
 */
package norterex;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class Session {
    @NotNull
    SessionState state;

    @Nullable
    Edit activeEdit;

    private final ThreadGuard threadGuard;

    public Session(@NotNull ThreadGuard threadGuard) {
        this.state = SessionState.initial();
        this.threadGuard = threadGuard;
    }

    public void setContent(@NotNull Change staged) {
        checkThread();
        // Staged content is set only once here, while stageContent replaces it unconditionally.
        if (this.state.staged != null) {
            return;
        }

        state = state.withStaged(staged);
    }

    @Nullable
    public Change getContent() {
        checkThread();
        return state.current;
    }

    @Nullable
    public Text getText() {
        checkThread();
        return state.text;
    }

    @Nullable
    public Change getOriginal() {
        checkThread();
        return state.original;
    }

    @Nullable
    public Object getOwner() {
        checkThread();
        return state.owner;
    }

    @Nullable
    public IOException getError() {
        checkThread();
        return state.error;
    }

    @Nullable
    public ModeException getFailure() {
        checkThread();
        return state.failure;
    }

    public void setFailure(@Nullable ModeException failure) {
        checkThread();
        // Recording a mode failure also discards current, pending and text.
        this.state = state.withCurrent(null).withPending(null, null).withText(null).withFailure(failure);
    }

    public boolean isSettled() {
        checkThread();
        return state.settled;
    }

    public Edit begin(@NotNull Change original, @NotNull Object owner, @NotNull MergePolicy mergePolicy, @NotNull MergeMode mode) {
        checkThread();
        this.state = state.withPending(null, null).withError(null).withFailure(null);

        this.activeEdit = new Edit(original, owner, this, mergePolicy, mode);
        return activeEdit;
    }

    public void clearPending() {
        checkThread();
        this.state = state.withPending(null, null);
    }

    public void clearFailure() {
        checkThread();
        this.state = state.withFailure(null);
    }

    public void replaceContent(Change content) {
        checkThread();
        this.state = state.withCurrent(content);
    }

    public void stageContent(Change content) {
        checkThread();
        // New staged content invalidates the current content and clears settled.
        this.state = state.withStaged(content).withCurrent(null).withSettled(false);
    }

    @NotNull
    SessionState getState() {
        return this.state;
    }

    final void checkThread() {
        this.threadGuard.assertThread();
    }

    // Converts the text's line breaks to the container's line separator.
    static String applyNewlines(@NotNull Change container, @NotNull String text) {
        String separator = container.getLineSeparator();
        // Normalising to \n first stops existing separators from doubling. With \r\n, the text
        // a\r\nb\nc becomes a\nb\nc and then a\r\nb\r\nc, whereas a single replace would turn
        // a\r\nb into a\r\r\nb.
        return text.replace(separator, "\n").replace("\n", separator);
    }
}
