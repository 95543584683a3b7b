/*
 * Runs a merge from the command line: it reads a mode and a policy, begins an edit on the editor's
 * text with the caret at its end, feeds each further argument into that edit, then commits and
 * prints the outcome. Each round first hands the session the text currently shown, then applies
 * the incoming text; any new content becomes the shown text and is staged for the next round.
 */
package norterex;

/**
 * Merges incoming texts into an editor's message as an editor would.
 * Arguments: mode, policy, the editor's text, then one or more incoming texts.
 */
class Example {
    public static void main(String[] args) {
        MergeMode mode;
        try {
            // A mode name that parse rejects ends the program with status 1; the return after exit
            // lets the compiler treat mode as assigned.
            mode = MergeMode.parse(args[0], MergeMode.MERGE);
        } catch (ModeException e) {
            System.err.println(e.getMessage());
            System.exit(1);
            return;
        }
        // valueOf throws IllegalArgumentException for any name that is not exactly NONE or
        // DESCRIPTION.
        MergePolicy policy = MergePolicy.valueOf(args[1]);

        Session session = new Session(ThreadGuard.NOOP);
        Change shown = new Change(args[2], new TextRange(args[2].length(), args[2].length()), "\n");
        session.stageContent(shown);
        Edit edit = session.begin(shown, "example", policy, mode);
        for (int i = 3; i < args.length; i++) {
            session.replaceContent(shown);
            edit.apply(args[i]);
            if (session.getContent() != null) {
                shown = session.getContent();
                session.stageContent(shown);
            }
        }
        session.replaceContent(shown);
        edit.commit();
        if (session.getContent() != null) {
            shown = session.getContent();
        }

        System.out.println("text: " + shown.getText());
        System.out.println("range: " + shown.getRange().start + "-" + shown.getRange().end);
        // A non-null original means the commit parked the result as pending instead of writing it.
        if (session.getOriginal() != null) {
            System.out.println("pending: " + session.getOriginal().getText());
            System.out.println("owner: " + session.getOwner());
        }
        System.out.println("skipped: " + edit.isSkipped());
        System.out.println("settled: " + session.isSettled());
    }
}
