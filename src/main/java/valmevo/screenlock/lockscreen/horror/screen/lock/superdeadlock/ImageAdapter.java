/*
 * Feeds a GridView one ImageView for each entry of the given resource id array. New views are 120
 * by 200 pixels, centre-cropped, with 8 pixels of padding. Recycled views keep those settings and
 * only get a new image.
 */
package valmevo.screenlock.lockscreen.horror.screen.lock.superdeadlock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	private SetThemeActivity ActContext;
	private GridView grid;
	Integer[] imageIds;

	public ImageAdapter(Context c, GridView grid,SetThemeActivity ActContext,Integer[] imageIds){
		mContext = c;
		this.grid = grid;
		this.ActContext = ActContext;
		this.imageIds = imageIds;
	}

	@Override
	public int getCount() { 
		return imageIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Nothing here returns an item or a distinct id; getView reads imageIds by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(mContext);                
			// These are raw pixel sizes, not scaled for screen density.
			imageView.setLayoutParams(new GridView.LayoutParams(120, 200)); 
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(8, 8, 8, 8);                               
		} else {
			imageView = (ImageView) convertView;
		}
		imageView.setImageResource(imageIds[position]);

		return imageView;	
	}
}
