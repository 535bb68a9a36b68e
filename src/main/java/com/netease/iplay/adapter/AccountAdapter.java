/*
 * Shows a list of login tickets as rows, each with the ticket's user name, user avatar and product
 * logo. The adapter reads the list it was given directly, so the row count and row contents follow
 * whatever that list holds when the list view asks. getView reuses each row's holder through the
 * view tag, and both images fall back to the same default header drawable.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseTextView;
import com.netease.iplay.util.picasso.ImageLoader;
import com.netease.iplay.widget.imageview.CircleImageView;
import com.netease.loginapi.NEProductTicket;

import java.util.List;

public class AccountAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Kept by reference, so the caller's later changes to the list show up once the owning list
	 * view is told the data changed.
	 */
	private List<NEProductTicket> tickets;
	
	public AccountAdapter(Context context, List<NEProductTicket> tickets) {
		this.context = context;
		this.tickets = tickets;
	}

	@Override
	public int getCount() {
		return tickets.size();
	}

	@Override
	public Object getItem(int position) {
		return tickets.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AccountHolder holder;
		// A null convertView means no recycled row is available, so one is inflated and its child
		// views are cached in a holder stored as the tag. Otherwise the tag already carries that
		// holder.
		if(convertView == null) {
			holder = new AccountHolder();
			// Inflated with a null parent, so the item layout's root layout parameters are not
			// resolved against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_account, null);
			holder.avatarImage = (CircleImageView) convertView.findViewById(R.id.accountHeaderImage);
			holder.nameText = (BaseTextView) convertView.findViewById(R.id.accountName);
			holder.appIconImage = (ImageView) convertView.findViewById(R.id.appIconImage);
			convertView.setTag(holder);
		}else {
			holder = (AccountHolder) convertView.getTag();
		}
		NEProductTicket ticket = tickets.get(position);
		holder.nameText.setText(ticket.getUsername());
		ImageLoader.getInstance().displayImage(ticket.getUserIcon(), holder.avatarImage, R.drawable.share_login_default_header);
		ImageLoader.getInstance().displayImage(ticket.getLogo(), holder.appIconImage, R.drawable.share_login_default_header);
		return convertView;
	}
	
	/**
	 * Not static, so each holder also keeps a reference to its enclosing adapter.
	 */
	public class AccountHolder {
		public CircleImageView avatarImage;
		public BaseTextView nameText;
		public ImageView appIconImage;
	}

}
