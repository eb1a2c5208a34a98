/*
 * TaskRunner task that carries one deleteMessage call for BoardThreadFragment: it stores the
 * arguments, and execute passes them to deleteMessageNow, sending any throwable to the default
 * uncaught-exception handler.
 */
package app.logbook2;

import threading.TaskRunner;

public final class ReplyTask extends TaskRunner.Task {
    public final String name;
    public final String text;
    public final int code;
    public final BoardThreadFragment owner;

    public ReplyTask(BoardThreadFragment fragment, String name, String text, int code) {
        super(0L, "", "");
        this.owner = fragment;
        // name, text and code hold deleteMessage's str, str2 and i.
        this.name = name;
        this.text = text;
        this.code = code;
    }

    @Override
    public final void execute() {
        try {
            BoardThreadFragment.deleteMessageNow(this.owner, this.name, this.text, this.code);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
