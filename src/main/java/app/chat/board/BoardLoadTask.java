/*
 * Task handed to TaskRunner that runs the base list request of an InboxFragment for one page; any
 * Throwable from that call is passed to the default uncaught-exception handler instead of being
 * swallowed.
 */
package app.chat.board;

import threading.TaskRunner;

public final class BoardLoadTask extends TaskRunner.BackgroundTask
{
    public final InboxFragment fragment;
    public final Integer page;

    public BoardLoadTask(InboxFragment fragment, Integer page)
    {
        super(0L, "", "");

        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void code()
    {
        try
        {
            InboxFragment.callSuperLoadBoards(fragment, page);
        }
        catch (Throwable e)
        {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
