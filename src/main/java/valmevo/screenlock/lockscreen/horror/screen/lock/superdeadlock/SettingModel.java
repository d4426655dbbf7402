/*
 * Holds one settings row: its label, check-box state and visibility, and the row and divider
 * heights that the adapter reads as screen-height percentages.
 */
package valmevo.screenlock.lockscreen.horror.screen.lock.superdeadlock;

public class SettingModel {
    public String text;
    public boolean isEnable;
    public boolean  isCheckBoxVisible;
    public int rowHeight, dividerHeight;


    public SettingModel(String textName, boolean isEnableList, boolean isBoxVisible, int row, int divider){
        text = textName;
        isEnable = isEnableList;
        isCheckBoxVisible = isBoxVisible;
        rowHeight = row;
        dividerHeight = divider;
    }
}
