/*
 * Binds a grid of game entries, where each cell shows the game's title and cover image plus an add
 * button. Tapping the cover starts GameDetailActivity2_ with the item's id and mobile flag.
 * Tapping the button area hands the item to the AddInterface callback, which returns the new
 * state; the adapter then redraws the button as added, not added, or in progress. getView also
 * asks the same callback for each item's state, so setAddInterface has to be called before the
 * grid is shown. Both click handlers find their item through the position stored in the view's
 * tag.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.iplay.GameDetailActivity2_;
import com.netease.iplay.R;
import com.netease.iplay.entity.AttentionEntity;
import com.netease.iplay.util.picasso.ImageLoader;

public class GamesGridAdapter extends ArrayAdapter<AttentionEntity> {
	
	/**
	 * Callback that owns the add state. toggleState receives the item and the tapped view and
	 * returns the resulting state. getState is queried on every bind. Both should return one of
	 * the three constants; any other value leaves the button exactly as it was drawn before.
	 */
	public interface AddInterface{ 
		public final static int STATE_PROGRESS=0;
		public final static int STATE_ADDED=1;
		public final static int STATE_NOT_ADDED=-1;
		public int toggleState(AttentionEntity item,View button);
		public int getState(AttentionEntity item);
	}
	private AddInterface addInterface;

    public GamesGridAdapter(Context context) {
        // The resource id is 0 because getView inflates its own layout rather than using
        // ArrayAdapter's default text view.
        super(context, 0);

    }

    public void setAddInterface(AddInterface addInterface) {
		this.addInterface = addInterface;
	}

	/**
	 * Caches the row's child views so a recycled cell skips the findViewById calls; it is stored
	 * as the cell's tag.
	 */
	public static class ViewHolder1 {

		TextView gameTitleText;

		ImageView imageView1;

		View buttonArea;

		ImageView button1;
		
		View progressBarArea;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder1 viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder1();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout
                    .item_games_grid_item, null);
            viewHolder.gameTitleText = (TextView) convertView.findViewById(R.id.gameTitleText);
            viewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
            viewHolder.buttonArea = convertView.findViewById(R.id.buttonArea);
		    viewHolder.progressBarArea=convertView.findViewById(R.id.progressBarArea);
		    viewHolder.button1=(ImageView) convertView.findViewById(R.id.button1);
		    
            // Listeners are attached only once, when the cell is inflated. They read the position
            // from the tag that getView refreshes on every bind, so a recycled cell always acts on
            // the item it currently shows.
            viewHolder.imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position = (int) v.getTag();
                    AttentionEntity item = getItem(position);
                    getContext().startActivity(new Intent(getContext(), 
                            GameDetailActivity2_.class)
                            .putExtra("GAME_ID",item.getId())
                            .putExtra("IS_MOBILE_GAME",item.getIs_mobile_game()));
                }
            });
            viewHolder.buttonArea.setOnClickListener(new View.OnClickListener() {
                @Override
				public void onClick(View v) {
                	// With no callback registered, taps on the add area are ignored.
                	if(addInterface==null){
                		return;
                	}
                    int position = (int) v.getTag();
                    AttentionEntity item = getItem(position);
					int state=GamesGridAdapter.this.addInterface.toggleState(item, v);
					// Both views are looked up inside the clicked button area, not the whole cell,
					// so the layout must nest them under buttonArea.
					ImageView button1=(ImageView) v.findViewById(R.id.button1);
				    View progressBarArea=v.findViewById(R.id.progressBarArea);
					switch (state) {
					case AddInterface.STATE_ADDED:
						progressBarArea.setVisibility(View.GONE);
						button1.setVisibility(View.VISIBLE);
						button1.setImageResource(R.drawable.add_pgre_yes);
						break;
					case AddInterface.STATE_NOT_ADDED:
						progressBarArea.setVisibility(View.GONE);
						button1.setVisibility(View.VISIBLE);
						button1.setImageResource(R.drawable.add2__pgrecommend);
						break;
					case AddInterface.STATE_PROGRESS:
						progressBarArea.setVisibility(View.VISIBLE);
						button1.setVisibility(View.GONE);
						break;
					default:
						break;
					}
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder1) convertView.getTag();
        }

        AttentionEntity item = getItem(position);

        viewHolder.gameTitleText.setText(item.getName());
        ImageLoader.getInstance(getContext()).loadImage(item.getCover_pic_url(), viewHolder
                .imageView1, R.drawable.defult_game180);
        
        // Uses the same state-to-view mapping as the click handler, so a recycled cell shows the
        // state the callback currently reports rather than the previous item's state.
        int state=addInterface.getState(item);
		switch (state) {
		case AddInterface.STATE_ADDED:
			viewHolder.progressBarArea.setVisibility(View.GONE);
			viewHolder.button1.setVisibility(View.VISIBLE);
			viewHolder.button1.setImageResource(R.drawable.add_pgre_yes);
			break;
		case AddInterface.STATE_NOT_ADDED:
			viewHolder.progressBarArea.setVisibility(View.GONE);
			viewHolder.button1.setVisibility(View.VISIBLE);
			viewHolder.button1.setImageResource(R.drawable.add2__pgrecommend);
			break;
		case AddInterface.STATE_PROGRESS:
			viewHolder.progressBarArea.setVisibility(View.VISIBLE);
			viewHolder.button1.setVisibility(View.GONE);
			break;
		default:
			break;
		}

        // Written on every bind, including reuse, so the click handlers above resolve the current
        // position.
        viewHolder.imageView1.setTag(position);
        viewHolder.buttonArea.setTag(position);

        return convertView;
    }


}
