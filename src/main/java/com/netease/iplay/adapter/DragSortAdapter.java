/*
 * Supplies tiles to an AbsListView from AdapterBase's items. The last position uses its own
 * layout, and every other position is a topic tile showing the topic name over a background image
 * loaded from a URL built from the topic icon name. Tile heights are 7/18 of the screen width,
 * read by casting the stored context to Activity, so the adapter must be built with an Activity. A
 * Handler shows or hides a count badge passed as the message's TextView, and notifyDataSetChanged
 * empties the updating list before the base class refreshes.
 */
package com.netease.iplay.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.netease.iplay.R;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.util.IplayUtils;
import com.netease.iplay.util.Util;

import java.util.ArrayList;

public class DragSortAdapter extends AdapterBase  {
    private View mView;
    private Context context; 
    private ArrayList<String> updating = new ArrayList<String>();

    // Shows or hides the count badge carried in the message
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            TextView tv = (TextView) msg.obj;
            switch (msg.what) {
            case 0:
                tv.setVisibility(View.GONE);
                break;
            case 1:
                tv.setVisibility(View.VISIBLE);
                // Counts below 10 are shown as the number, anything from 10 up as "10+"; e.g. arg1
                // 7 shows "7" and arg1 12 shows "10+".
                if (msg.arg1 < 10) {
                    tv.setText("" + msg.arg1);
                    break;
                }
                tv.setText("10+");
                break;
            default:
                break;
            }
        }
    };
    
    private BitmapDisplayConfig bitmapDisplayConfig;
    private BitmapUtils bitmapUtils;
    

    public DragSortAdapter(Context context) {
        super(context);
        this.context = context;
        
        
        bitmapDisplayConfig = new BitmapDisplayConfig();
        bitmapDisplayConfig.setLoadFailedDrawable(context.getResources().getDrawable(
                R.drawable.jx_load_image));
        bitmapDisplayConfig.setLoadingDrawable(context.getResources()
                .getDrawable(R.drawable.jx_load_image));
        
        bitmapUtils = ShUtil.getBitmapUtils();
        
    }

    public static class ViewHolder {
    	public int position;
        public RelativeLayout textView;
        public ViewHolder(RelativeLayout textView) {
            this.textView=textView;
        }
    }

    
    @Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {		
		// Example: with 5 items, position 4 is type 0 and positions 0 to 3 are type 1; with two
		// types declared, the list passes back as convertView only a view of the same type.
		return position==getCount()-1?0:1;
	}
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	 
    			// A tile is inflated and sized only when there is no view to reuse; a reused view
    			// keeps the size set when it was created.
    			if(convertView==null){
    		switch (getItemViewType(position)) {
    		case 0:
    			convertView = View.inflate(mContext, R.layout.item_jingxuan_more, null);		 
    			// The last tile is half the screen width wide; e.g. a 1080-pixel screen gives 540
    			// by 420, since 1080*7/18 is 420.
    			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
    	                    IplayUtils.getScreenWidth((Activity)context)/2,IplayUtils.getScreenWidth((Activity)context)*7/18 );  
    			convertView.setLayoutParams(lp);				
    			break;
    		case 1:
    			 convertView = View.inflate(mContext, R.layout.item_jingxuan, null);
                 // Topic tiles fill the row width at the same 7/18 height.
                 AbsListView.LayoutParams lp1 = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                         IplayUtils.getScreenWidth((Activity)context)*7/18);  
                 convertView.setLayoutParams(lp1);
    			break;

    		default:
    			break;
    		}
    		
    	    
			}
    	 
    			
    	   if(position==0){
               // Keeps the view last used for position 0.
               mView=convertView;
           }
    			
				 
				 // Only topic tiles are filled with data; the last tile shows its layout as
				 // inflated.
				 switch (getItemViewType(position)) {
		    		case 1:	    			
		    				TextView title=Util.get(convertView,R.id.title);
		    		        ImageView ivBg=Util.get(convertView, R.id.ivBg);
		    		        title.setText(getItem(position).getTopicName());	
		    		        // The URL is a fixed prefix, the topic icon name and ".png"; the
		    		        // jx_load_image drawable shows while loading and on failure.
		    		        bitmapUtils.display(ivBg, "http://img.cdn-site.example/game/app/choice/pic720/"
		    		        		+getItem(position).getTopicIconName()+".png"
		    		        		,bitmapDisplayConfig);
		    		        ivBg.setScaleType(ImageView.ScaleType.FIT_XY);
		    		        TextView view2 = Util.get(convertView, R.id.textView2);
		    		        
		    		        
		    				break;

		    		default:
		    			break;
		    		}
		        
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
            // The updating list is emptied on every refresh, before rows are rebuilt.
            updating.clear();
            super.notifyDataSetChanged();
    }
};
