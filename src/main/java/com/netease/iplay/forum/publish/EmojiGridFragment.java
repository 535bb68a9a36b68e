/*
 * Shows one page of emoji strings in a grid and reports the tapped string to a listener. The list
 * arrives through the arguments Bundle set by newInstance and is read when the view is built. The
 * listener is a plain field set through setListener.
 */
package com.netease.iplay.forum.publish;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseRetainFragment;

import java.io.Serializable;
import java.util.List;

public class EmojiGridFragment extends BaseRetainFragment {
	private GridView gridView;
	private EmojiGridAdapter adapter;
	private OnEmojiSelectedListener listener;
	private List<String> emojis;
	public static String ARG_LIST_KEY = "LIST_KEY";

	public void setListener(OnEmojiSelectedListener l) {
        listener = l;
    }

    public static EmojiGridFragment newInstance(List<String> emojiList){
        Bundle arg = new Bundle();
        // Because of this cast, the list must also implement Serializable, or newInstance throws
        // ClassCastException.
        arg.putSerializable(ARG_LIST_KEY, (Serializable) emojiList);
        EmojiGridFragment fragment = new EmojiGridFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
	public View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.emoji_grid_view, container, false);
		
		gridView = (GridView) view.findViewById(R.id.emojiGridView);
		adapter = new EmojiGridAdapter(getActivity());
		
		Bundle args = getArguments();
        if (args != null) {
        	emojis = (List<String>) args.getSerializable(ARG_LIST_KEY);
        }
		adapter.setEmojis(emojis);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					// Reports the adapter's item at the tapped position, cast to String; nothing
					// is reported while no listener is set.
					listener.onEmojiSelected((String) adapter.getItem(position));
				}
			}
		});
		
		return view;
	}
	
	/**
	 * 点击所得表情文字的监听器
	 */
	public interface OnEmojiSelectedListener {
		public void onEmojiSelected(String text);
	}
}
