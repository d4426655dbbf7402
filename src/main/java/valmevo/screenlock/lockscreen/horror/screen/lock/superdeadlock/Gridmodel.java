/*
 * Holds one theme grid cell's state: the background drawable id, the tick drawable id and whether
 * the cell is checked. GridAdapter2 reads this state to show or hide the overlay and the tick.
 */
package valmevo.screenlock.lockscreen.horror.screen.lock.superdeadlock;

public class Gridmodel {
	private int bg;
	private int tick;
	private boolean isCheck;
	
	
	public Gridmodel(int bg, int tick, boolean isCheck) {
		this.bg = bg;
		this.tick = tick;
		this.isCheck = isCheck;
	}
	public int getBg() {
		return bg;
	}
	public int getTick() {
		return tick;
	}
	public boolean isCheck() {
		return isCheck;
	}
	public void setBg(int bg) {
		this.bg = bg;
	}
	public void setTick(int tick) {
		this.tick = tick;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
