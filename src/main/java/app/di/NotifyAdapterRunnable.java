/*
 * Tells the owning skill list's adapter that its data changed; SkillListFragment runs it on the UI
 * thread.
 */
package app.di;

public final class NotifyAdapterRunnable implements Runnable {
        public final SkillListFragment owner;

        public NotifyAdapterRunnable(SkillListFragment fragment) {
            owner = fragment;
        }

        @Override
        public final void run() {
            owner.adapter.notifyDataSetChanged();
        }
}
