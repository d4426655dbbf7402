package valmevo.screenlock.lockscreen.horror.screen.lock.superdeadlock;

/**
 * Callback that receives the position of a clicked list row.
 */
public interface ListRowClick {
	public void ListItemOnClick(int position);
}
