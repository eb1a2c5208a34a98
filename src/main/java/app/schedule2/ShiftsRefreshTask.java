package app.schedule2;

/*
 * Refreshes the upcoming shift summary and reschedules itself every second.
 */
public final class ShiftsRefreshTask implements Runnable {
	public final ShiftsLoadCallback callback;

	public ShiftsRefreshTask(ShiftsLoadCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.schedule.refreshShiftView();
		// Reposts the fragment's refreshRunnable, so the loop continues with whatever runnable the
		// fragment holds.
		callback.schedule.refreshHandler.postDelayed(callback.schedule.refreshRunnable, 1000);
	}
}
