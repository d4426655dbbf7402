/*
 * Adapter for the settings list, drawing each SettingModel as a row with a label and an optional
 * check box. It sizes every row and divider as a percentage of the screen pixel sizes that
 * SettingActivity stores in Constant, so those must be set before the list is drawn. Row clicks
 * other than on rows 0 and 1 go to ListRowClick. Row 0's check box goes to ListRowEnableDisable,
 * and row 1's writes "isSound" straight to the shared preferences. A view holder stored in each
 * row's tag lets recycled rows skip the view lookups.
 */
package valmevo.screenlock.lockscreen.horror.screen.lock.superdeadlock;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SettingAdapter extends ArrayAdapter<SettingModel> {

    private ArrayList<String> imgLoadedIds;
    private ArrayList<SettingModel> settingList;
    /**
     * The only view type, so every row takes the same branch in getView.
     */
    private static final int _row = 0;
    public  static final String MyPREFERENCES="MyPrefs";
    private static final String TAG = "ViewProductListAdapter";
    Context context;
    SettingActivity activity;
    Typeface typeface, itemTypeface;
    /**
     * Opens the same preferences file as SettingActivity, so the "isSound" value written here is
     * what the activity reads when it rebuilds rows.
     */
    SharedPreferences preferences ;
    ListRowClick rowClickListener;
    ListRowEnableDisable enableDisableListener;
    /**
     * Field initializers run after the ArrayAdapter constructor, so getContext() already returns
     * the context given to super.
     */
    LayoutInflater inflater = (LayoutInflater) this
            .getContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    /**
     * The activity is stored as both listener interfaces, so clicks and check-box changes return
     * to SettingActivity.
     */
    public SettingAdapter(Context context, SettingActivity activity , int textViewResourceId,
                          ArrayList<SettingModel> objects) {
        super(context, textViewResourceId, objects);
        this.settingList = objects;
        this.context=context;
        this.activity=activity;
        this.imgLoadedIds = new ArrayList<String>();
        preferences=context.getSharedPreferences(Constant.SHARE_PREFERENCE, Context.MODE_PRIVATE);
        this.typeface = Typeface.createFromAsset(context.getAssets(), "HelveticaNeue-Thin.otf");
        this.itemTypeface= Typeface.createFromAsset(context.getAssets(),
                "HelveticaNeue-Thin.otf");
        this.rowClickListener = activity;
        this.enableDisableListener = activity;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return _row;
    }

    /**
     * Reuses convertView when one is offered, and otherwise inflates and builds a holder. It then
     * rebinds the click listener, sizes, label and check box for this position. Any exception is
     * logged and a null view is returned.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Type1Holder currentHolder;
        View view = null;
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {

            case _row:

                try {
                    if(convertView==null){
                        LayoutInflater inflater = (LayoutInflater) getContext().
                                getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                        view = inflater.inflate(R.layout.setting_list_view_item, parent, false);
                        currentHolder=new Type1Holder();
                        currentHolder.item_name=(TextView)view.findViewById(R.id.item_name);
                        currentHolder.isEnabled=(CheckBox)view.findViewById(R.id.isEnabled);
                        currentHolder.list_row=(RelativeLayout) view.findViewById(R.id.list_row);
                        currentHolder.bottomLine = view.findViewById(R.id.bottomLine);
                        view.setTag(currentHolder);
                    }else{
                        currentHolder=(Type1Holder)convertView.getTag();
                        view = convertView;
                    }

                    // Replaced on every bind because it captures this position, and a recycled
                    // view may have shown a different row before.
                    view.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // rows 0 and 1 are handled by their check boxes
                                    if(position != 0 && position != 1){
                                        rowClickListener.ListItemOnClick(position);
                                    }
                                }
                            }
                    );

                    final SettingModel tempValues = this.settingList
                            .get(position);


                    // The row is 100% of the screen width and rowHeight percent of its height; a
                    // rowHeight of 11 on 1280 pixels gives 140 px.
                    currentHolder.list_row.setLayoutParams(AppLayoutParam(tempValues.rowHeight,
                            100, 0, 0,
                            0, 0, null));
                    currentHolder.bottomLine.setLayoutParams(AppLayoutParam(tempValues.dividerHeight,
                            100, 0, 0,
                            0, 0, "true"));

                    currentHolder.item_name.setTypeface(itemTypeface);

                    // The divider shows only when the model's divider height is exactly 5; any
                    // other value removes it from the layout.
                    if (tempValues.dividerHeight != 5) {
                        currentHolder.bottomLine.setVisibility(View.GONE);
                    }
                    else{
                        currentHolder.bottomLine.setVisibility(View.VISIBLE);
                    }

                    if (tempValues != null) {
                        if (currentHolder.item_name != null) {
                            currentHolder.item_name.setText(tempValues.text);
                        }

                        if (tempValues.isCheckBoxVisible == true) {
                            currentHolder.isEnabled.setVisibility(View.VISIBLE);
                        }
                        else{
                            currentHolder.isEnabled.setVisibility(View.GONE);
                        }

                        // A recycled view's listener belongs to the row it showed before, so it is
                        // dropped before the box takes this row's state.
                        if (currentHolder.isEnabled != null) {
                            currentHolder.isEnabled.setOnCheckedChangeListener(null);
                            currentHolder.isEnabled.setChecked(tempValues.isEnable);

                        }

                        // Attached only after setChecked has applied the stored state, so binding
                        // a row does not report a change back to the activity.
                        currentHolder.isEnabled.setOnCheckedChangeListener(
                                new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

                                        // Row 0 passes the new state to the activity, which opens
                                        // the password screen to enable or disable the lock.
                                        if(position == 0){
                                            if(isChecked){
                                                currentHolder.isEnabled.setChecked(true);
                                                enableDisableListener.checkBoxOnClick(true);
                                            }
                                            else{
                                                currentHolder.isEnabled.setChecked(false);
                                                enableDisableListener.checkBoxOnClick(false);
                                            }
                                        }
                                        else if(position == 1){
                                            // Calling setChecked with the value the box already
                                            // holds does not fire this listener again, because
                                            // CompoundButton notifies only on an actual change.
                                            currentHolder.isEnabled.setChecked(isChecked);
                                            if(isChecked){
                                                preferences.edit().putBoolean("isSound", true).commit();
                                            }
                                            else{
                                                preferences.edit().putBoolean("isSound", false).commit();
                                            }
                                        }
                                        else if(position == 4){
                                            currentHolder.isEnabled.setChecked(isChecked);
                                            if(isChecked){
                                                preferences.edit().putBoolean("is_12", true).commit();
                                            }
                                            else{
                                                preferences.edit().putBoolean("is_12", false).commit();
                                            }
                                        }

                                    }
                                }
                        );




                    }

                } catch (Exception e) {
                    Log.e("SellerDashBoardActivity", "ItemAdapter=" + e);
                    view = null;
                }


                break;

        }
        return view;
    }

    /**
     * Builds RelativeLayout params, with the width as a percentage of screen width and the height
     * and all four margins as percentages of screen height.
     */
    public RelativeLayout.LayoutParams AppLayoutParam(float height, float width, float left, float top, float right, float bottom, String operatorCell)
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getSize("w", width), getSize("h", height));
        params.setMargins(getSize("h", left), getSize("h", top), getSize("h", right), getSize("h", bottom));
        return params;
    }

    /**
     * Same percentage sizing as AppLayoutParam, but it returns LinearLayout params.
     */
    public LinearLayout.LayoutParams AppLayoutParamSubItems(float height, float width, float left, float top, float right, float bottom, View view)
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getSize("w", width), getSize("h", height));
        params.setMargins(getSize("h", left), getSize("h", top), getSize("h", right), getSize("h", bottom));
        return params;
    }

    /**
     * Converts a percentage of the screen width ("w") or height into pixels.
     */
    public int getSize(String direction, float size) {
        int returnSize;
        float screenWidthSize = Constant.screenWidth;
        float screenHeightSize = Constant.screenHeight;

        if (direction.equals("w")) {
            // The int cast truncates the result: getSize("h", 1) on a 1920-pixel-tall screen gives
            // 19 (from 19.2). Any direction other than "w" uses the height.
            returnSize = (int) (size / 100 * screenWidthSize);
        } else {
            returnSize = (int) (size / 100 * screenHeightSize);
        }
        return returnSize;
    }

    /**
     * Caches the four views found in an inflated row; it is stored as the row's tag and read back
     * when the view is recycled.
     */
    public static class Type1Holder
    {
        public CheckBox isEnabled;
        public RelativeLayout list_row;
        public TextView item_name;
        public View bottomLine;
    }



}
