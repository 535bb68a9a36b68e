package com.netease.iplay.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.netease.iplay.R;
import com.netease.iplay.common.BaseDialogFragment;
import com.netease.iplay.entity.IndexNewsEntity;
import com.netease.iplay.news.WritePostDialog;

/**
 * The tip shown at height y over a comment of an article: its 回复 opens the comment editor
 * (WritePostDialog) for the article, quoting the comment, with the draft text and hint.
 */
public class PostTipDialog_ extends BaseDialogFragment {

    private String docid;
    private String quote;
    private String text;
    private String hint;
    private int y;
    private IndexNewsEntity news;

    public void setShowParms(View v, String docid, String quote, String text, String hint, int y) {
        this.docid = docid;
        this.quote = quote;
        this.text = text;
        this.hint = hint;
        this.y = y;
    }

    /** The same tip over a comment row of a list. */
    public void setitemShowParms(View v, String docid, String quote, String text, String hint, int y) {
        setShowParms(v, docid, quote, text, hint, y);
    }

    public void setNews(IndexNewsEntity news) {
        this.news = news;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.common_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_post_tip, container, false);
        view.findViewById(R.id.replyText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("DOC_ID", docid != null || news == null ? docid : news.getDocid());
                bundle.putString("QUOTE", quote);
                bundle.putString("POST_TEXT", text);
                bundle.putString("HINT", hint);
                bundle.putInt("news_img", 1);
                new WritePostDialog(getActivity(), bundle).show();
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.y = y;
        getDialog().getWindow().setAttributes(params);
    }
}
