/*
 * Supplies grid cells for a list of Gridmodel items; each cell shows a background image, a blur
 * overlay and a tick. Cells are recycled through a viewHolder stored in the view's tag. Each call
 * rebinds the images and shows the overlay and tick only for checked items. Sizes and margins come
 * from SetThemeActivity.getSize.
 */
package valmevo.screenlock.lockscreen.horror.screen.lock.superdeadlock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class GridAdapter2 extends ArrayAdapter<Gridmodel> {
    ArrayList<Gridmodel> gridItems;
    Context context;

    public GridAdapter2(Context context, int layoutResourceId, ArrayList<Gridmodel> gridItems) {
        super(context, layoutResourceId, gridItems);
        this.gridItems = gridItems;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This holder is replaced by the tagged one when a view is recycled, so a fresh holder is
        // kept only for newly inflated views.
        viewHolder holder = new viewHolder();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.grid_item, null);
            convertView.setTag(holder);
            holder.grid_image = (ImageView) convertView.findViewById(R.id.grid_image);
            holder.blur_image = (ImageView) convertView.findViewById(R.id.blur_image);
            holder.grid_tick = (ImageView) convertView.findViewById(R.id.grid_tick);

            // Layout params are set only on inflation; recycled cells keep the ones they already
            // have.
            holder.grid_image.setLayoutParams(AppLayoutParam(46, 46, 0, 0, 0, 0, null));
            holder.blur_image.setLayoutParams(AppLayoutParam(46, 46, 0, 0, 0, 0, null));

        } else {
            holder = (viewHolder) convertView.getTag();
        }

        Gridmodel item = gridItems.get(position);
        holder.grid_image.setImageResource(item.getBg());
        holder.grid_tick.setImageResource(item.getTick());

        if (item.isCheck()) {

            holder.blur_image.setVisibility(View.VISIBLE);
            holder.grid_tick.setVisibility(View.VISIBLE);

        } else {
            // INVISIBLE keeps the views' space, so checked and unchecked cells stay the same size.
            holder.blur_image.setVisibility(View.INVISIBLE);
            holder.grid_tick.setVisibility(View.INVISIBLE);

        }
        return convertView;
    }

    /**
     * Width is scaled with the "w" key and height with the "h" key, and the view is centred
     * horizontally. For the cells above, both dimensions are 46 and every margin is getSize("h",
     * 0).
     */
    public RelativeLayout.LayoutParams AppLayoutParam(float height, float width, float left, float top, float right, float bottom, View view) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SetThemeActivity.getSize("w", width), SetThemeActivity.getSize("h", height));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // All four margins are scaled with the "h" key.
        params.setMargins(SetThemeActivity.getSize("h", left), SetThemeActivity.getSize("h", top), SetThemeActivity.getSize("h", right),
                SetThemeActivity.getSize("h", bottom));
        return params;
    }

    public static class viewHolder {
        public ImageView grid_image, blur_image, grid_tick;

    }

    @Override
    public int getCount() {

        return gridItems.size();
    }

    @Override
    public long getItemId(int position) {

        // Every position gets the id 0.
        return 0;
    }
}
