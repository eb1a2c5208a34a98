/*
 * TaskRunner task that makes one board-list request for BoardListFragment: execute passes the
 * stored page to loadBoardsNow, which reaches the base loadBoards, and sends any throwable to the
 * default uncaught-exception handler.
 */
package app.logbook2;

import threading.TaskRunner;

public final class LoadBoardsTask extends TaskRunner.Task {
    public final Integer page;
    public final BoardListFragment owner;

    public LoadBoardsTask(BoardListFragment fragment, Integer page) {
        super(0L, "", "");
        this.owner = fragment;
        this.page = page;
    }

    @Override
    public final void execute() {
        try {
            BoardListFragment.loadBoardsNow(this.owner, this.page);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
