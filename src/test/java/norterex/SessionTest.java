/*
 * Drives a Session through edits the way an editor would and checks its public state after each
 * step. The helpers stage a starting change and begin an edit, then stream texts: before each
 * apply the shown change is handed in with replaceContent, and any new content becomes the shown
 * change and is staged, so each apply sees the result of the one before. The tests cover both
 * policies, all three modes, pending results on a moved current, errors, failures, line separators
 * and the thread guard.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class SessionTest {
    /**
     * A Text with length 0 and an empty substring; the tests only compare it by identity with
     * assertSame.
     */
    private static final Text TEXT = new Text() {
        @Override
        public int length() {
            return 0;
        }

        @Override
        public String substring(int start, int end) {
            return "";
        }
    };

    /**
     * JUnit creates a new test instance per method by default, so each test starts with a fresh
     * session.
     */
    private final Session session = new Session(ThreadGuard.NOOP);

    // A "\n" change with the caret at its end.
    static Change change(String text) {
        return new Change(text, new TextRange(text.length(), text.length()), "\n");
    }

    /**
     * Always begins with owner "owner", which later tests read back through getOwner.
     */
    private Edit begin(Change original, MergePolicy policy, MergeMode mode) {
        session.stageContent(original);
        return session.begin(original, "owner", policy, mode);
    }

    // Streams texts into the edit as an editor does, then commits; returns the content after it.
    private Change stream(Edit edit, Change shown, String... texts) {
        for (String text : texts) {
            session.replaceContent(shown);
            edit.apply(text);
            if (session.getContent() != null) {
                shown = session.getContent();
                session.stageContent(shown);
            }
        }
        session.replaceContent(shown);
        edit.commit();
        // Returns null when the commit wrote no content, as when the result was parked as pending.
        return session.getContent();
    }

    @Test
    void descriptionMergeReplacesUneditedTextThenKeepsTheUsersFirstLine() {
        Change blank = change("");
        Edit edit = begin(blank, MergePolicy.DESCRIPTION, MergeMode.MERGE);
        // Streaming "Fix" and then "Fix login\n\nBody" into the blank message yields the last text
        // with range 0-9, which selects exactly the first line "Fix login".
        assertEquals(new Change("Fix login\n\nBody", new TextRange(0, 9), "\n"), stream(edit, blank, "Fix", "Fix login\n\nBody"));

        // With the user's own "My fix" shown, the incoming first line is dropped and only the body
        // is added after a blank line.
        assertEquals("My fix\n\nBody", stream(edit, change("My fix"), "Fix login\n\nBody").getText());

        // No body writes nothing; the caret past the first line then marks results not applied.
        Change edited = change("Mine\n\nold body");
        assertEquals(edited, stream(edit, edited, "Fix login"));
        // The caret sits at the end of "Mine\n\nold body", so the commit writes no content and
        // "Mine\n\nNew" is left pending instead.
        assertNull(stream(edit, edited, "Fix\n\nNew"));
        assertEquals("Mine\n\nNew", session.getOriginal().getText());
    }

    @Test
    void prefixMergeTakesEmptyOriginalAndReportsSettledOnce() {
        Change empty = change("");
        Edit edit = begin(empty, MergePolicy.NONE, MergeMode.MERGE);
        // Under NONE with MERGE, an empty original takes the incoming text whole, with the caret
        // at 0-0.
        assertEquals(new Change("Fix\n\nBody", new TextRange(0, 0), "\n"), stream(edit, empty, "Fix\n\nBody"));

        Change message = change("old\nbody");
        // In REPLACE mode a single apply writes "new" with the caret at its end, 3-3, and marks
        // the session settled.
        edit = begin(message, MergePolicy.NONE, MergeMode.REPLACE);
        session.replaceContent(message);
        edit.apply("new");
        assertEquals(new Change("new", new TextRange(3, 3), "\n"), session.getContent());
        assertTrue(session.isSettled());
        session.replaceContent(message);
        // A second apply replaces the content again but leaves settled false, so settled is
        // reported for the first write and not the next.
        edit.apply("newer");
        assertEquals("newer", session.getContent().getText());
        assertFalse(session.isSettled());

        // A moved current turns it off for the rest of the edit.
        session.replaceContent(change("moved"));
        edit.apply("x");
        session.replaceContent(message);
        edit.apply("y");
        assertNull(session.getContent());
    }

    @Test
    void replaceMergeReplacesWholeOrPrefixesSelection() {
        Change message = change("old\nbody");
        // MERGE under NONE replaces the whole multi-line message and selects all of "Fix", 0-3.
        assertEquals(new Change("Fix", new TextRange(0, 3), "\n"), stream(begin(message, MergePolicy.NONE, MergeMode.MERGE), message, "Fix"));

        Change selected = new Change("old body", new TextRange(0, 3), "\n");
        Edit edit = begin(selected, MergePolicy.NONE, MergeMode.PREFIX_SELECTION);
        // With "old" selected at 0-3, PREFIX_SELECTION yields "Fix body" and keeps the selection
        // at 0-3.
        assertEquals(new Change("Fix body", new TextRange(0, 3), "\n"), stream(edit, selected, "Fix"));

        Change body = new Change("old body", new TextRange(4, 8), "\n");
        // With "body" selected at 4-8 instead, the incoming text lands before the whole message,
        // giving "Fixold body".
        assertEquals("Fixold body", stream(begin(body, MergePolicy.NONE, MergeMode.PREFIX_SELECTION), body, "Fix").getText());
    }

    @Test
    void commitParksResultOnMovedCurrentAndErrorClearsAll() {
        Change message = change("old\nbody");
        Edit edit = begin(message, MergePolicy.NONE, MergeMode.MERGE);
        session.replaceContent(message);
        edit.apply("Fix");
        // The user's typing moves the current between apply and commit, so the commit writes
        // nothing and parks "Fix" as pending under owner "owner".
        session.replaceContent(change("user typed"));
        edit.commit();
        assertNull(session.getContent());
        assertEquals("Fix", session.getOriginal().getText());
        assertEquals("owner", session.getOwner());
        session.clearPending();
        assertNull(session.getOriginal());

        // A second commit on the same edit after clearPending must not throw.
        edit.commit();
        session.replaceContent(message);
        edit.applyEdit(TEXT);
        IOException error = new IOException("disk");
        // An error set before commit is stored, and content, text view and pending result are all
        // null afterwards.
        edit.setError(error);
        edit.commit();
        assertSame(error, session.getError());
        assertNull(session.getContent());
        assertNull(session.getText());
        assertNull(session.getOriginal());
    }

    @Test
    void policyNoneSkipsWhenCurrentMovedOffOriginal() {
        Change message = change("old\nbody");
        Edit edit = begin(message, MergePolicy.NONE, MergeMode.MERGE);
        // Under NONE, a current that no longer equals the original makes apply skip, and the later
        // commit writes nothing and parks nothing.
        session.replaceContent(change("moved"));
        edit.apply("Fix");
        assertTrue(edit.isSkipped());
        edit.commit();
        assertNull(session.getContent());
        assertNull(session.getOriginal());

        edit = begin(message, MergePolicy.NONE, MergeMode.MERGE);
        session.replaceContent(change("moved"));
        // applyEdit skips in the same case and leaves the text view null.
        edit.applyEdit(TEXT);
        assertTrue(edit.isSkipped());
        assertNull(session.getText());
    }

    @Test
    void applyEditRecordsTheTextView() {
        Change message = change("old");
        Edit edit = begin(message, MergePolicy.NONE, MergeMode.MERGE);
        session.replaceContent(message);
        edit.applyEdit(TEXT);
        assertSame(TEXT, session.getText());
    }

    @Test
    void onlyTheActiveEditMayApplyOrCommit() {
        Change message = change("old");
        Edit first = begin(message, MergePolicy.NONE, MergeMode.MERGE);
        // Before replaceContent has been called, apply throws NullPointerException.
        assertThrows(NullPointerException.class, () -> first.apply("x"));

        begin(message, MergePolicy.NONE, MergeMode.MERGE);
        session.replaceContent(message);
        // Once a second begin starts a newer edit, the first edit's apply and commit both throw
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> first.apply("x"));
        assertThrows(IllegalStateException.class, first::commit);
    }

    @Test
    void stagingAndFailureClearStaleState() {
        Change a = change("a");
        session.setContent(a);
        // After a second setContent call, staged still holds the first change a.
        session.setContent(change("b"));
        assertEquals(a, session.getState().staged);

        // The test writes the state field directly to set up a current change and a settled flag
        // for staging to clear.
        session.state = session.state.withCurrent(a).withSettled(true);
        // stageContent replaces the staged change and clears both the current content and the
        // settled flag.
        session.stageContent(change("b"));
        assertEquals(change("b"), session.getState().staged);
        assertNull(session.getContent());
        assertFalse(session.isSettled());

        session.state = session.state.withCurrent(a).withPending(a, "owner").withText(TEXT);
        ModeException failure = new ModeException("bad");
        // setFailure records the failure and clears content, pending result and text view
        // together; clearFailure then resets the failure to null.
        session.setFailure(failure);
        assertSame(failure, session.getFailure());
        assertNull(session.getContent());
        assertNull(session.getOriginal());
        assertNull(session.getText());
        session.clearFailure();
        assertNull(session.getFailure());
    }

    @Test
    void mergesUseTheMessagesLineSeparator() {
        Change crlf = new Change("old\r\nbody", new TextRange(0, 0), "\r\n");
        // applyNewlines turns both CRLF and bare LF into the message's CRLF separator: "a\r\nb\nc"
        // becomes "a\r\nb\r\nc".
        assertEquals("a\r\nb\r\nc", Session.applyNewlines(crlf, "a\r\nb\nc"));
        // Merging LF text into a CRLF message gives CRLF separators throughout.
        assertEquals("Fix\r\n\r\nBody", stream(begin(crlf, MergePolicy.NONE, MergeMode.MERGE), crlf, "Fix\n\nBody").getText());
    }

    @Test
    void throwingGuardStopsPublicCalls() {
        // With a guard that throws, getContent, stageContent and begin each fail with the guard's
        // exception.
        Session guarded = new Session(() -> {
            throw new UnsupportedOperationException("wrong thread");
        });
        assertThrows(UnsupportedOperationException.class, guarded::getContent);
        assertThrows(UnsupportedOperationException.class, () -> guarded.stageContent(change("a")));
        assertThrows(UnsupportedOperationException.class, () -> guarded.begin(change("a"), "owner", MergePolicy.NONE, MergeMode.MERGE));
    }
}
