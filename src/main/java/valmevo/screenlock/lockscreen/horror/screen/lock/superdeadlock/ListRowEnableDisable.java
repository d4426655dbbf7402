package valmevo.screenlock.lockscreen.horror.screen.lock.superdeadlock;

/**
 * Callback that receives the new checked state of a row's checkbox.
 */
public interface ListRowEnableDisable {
	public void checkBoxOnClick(boolean status);

}
