/*
 * Binds forum note entities into RecyclerView rows showing subject, message text, author avatar,
 * author name and a friendly time. onCreateItemViewHolder inflates the row, and
 * onBindItemViewHolder casts the holder and fills it from getItem(position), which must return a
 * NoteEntity. The message comes from the note's NoteVar when that has a message; otherwise it
 * comes from the note's HTML reduced to plain text. The move and dismiss callbacks are empty, so
 * dragging or swiping rows changes nothing here.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.iplay.R;
import com.netease.iplay.base.BaseTextView;
import com.netease.iplay.entity.bbs.NoteEntity;
import com.netease.iplay.entity.bbs.NoteVar;
import com.netease.iplay.util.DateUtils2;
import com.netease.iplay.util.image.ImageLoader;
import com.netease.iplay.widget.RoundCornerMaskImageView;
import com.netease.iplay.widget.recyclerview.BaseRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ForumMessageAdapter extends BaseRecyclerAdapter {

    static class ForumMessageHolder extends RecyclerView.ViewHolder {

        private RoundCornerMaskImageView avatarImage;
        private BaseTextView nameText;
        private BaseTextView timeText;
        private BaseTextView msgText;
        private BaseTextView subjectText;

        /**
         * Child views are looked up once here and reused on every bind of this holder.
         */
        public ForumMessageHolder(View itemView, int type) {
            super(itemView);
            avatarImage = (RoundCornerMaskImageView) itemView.findViewById(R.id.imgMsg);
            nameText = (BaseTextView) itemView.findViewById(R.id.Name);
            timeText = (BaseTextView) itemView.findViewById(R.id.Time);
            subjectText = (BaseTextView) itemView.findViewById(R.id.subject);
            msgText = (BaseTextView) itemView.findViewById(R.id.Msg);
        }
    }

    private LayoutInflater inflater;

    private final ImageLoader imageLoader = ImageLoader.getInstance();

    public ForumMessageAdapter(Context context) {
        super(context);

        // Uses the context field set by the superclass constructor, so it must follow the super
        // call.
        inflater = LayoutInflater.from(this.context);
    }

    protected ForumMessageHolder createForumMessageHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so layout parameters resolve while
        // RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.item_forummsg, parent, false);
        ForumMessageHolder holder = new ForumMessageHolder(view, viewType);
        return holder;
    }

    protected void bindMessage(ForumMessageHolder holder, int position) {

        NoteVar notevar = ((NoteEntity) getItem(position)).getNotevar();

        // A missing NoteVar still shows the subject label, just with no subject after it.
        if (notevar == null) {
            holder.subjectText.setText("主题: ");
        } else {
            holder.subjectText.setText("主题: " + notevar.getSubject());
        }
        // With a non-empty NoteVar message, the "post", "quote" and "pcomment" sources wrap the
        // text in a label. Any other source shows the message as it is.
        if (notevar != null && !TextUtils.isEmpty(notevar.getMessage())) {
            if ("post".equals(((NoteEntity) getItem(position)).getFrom_idtype()) ||
                    "quote".equals(((NoteEntity) getItem(position)).getFrom_idtype())) {
                // The message is passed as a format argument into the reply_msg template. The
                // pcomment branch does the same with comment_msg.
                holder.msgText.setText(context.getResources().getString(R.string.reply_msg, notevar.getMessage()));
            } else if ("pcomment".equals(((NoteEntity) getItem(position)).getFrom_idtype())) {
                holder.msgText.setText(context.getResources().getString(R.string.comment_msg, notevar.getMessage()));
            } else {
                holder.msgText.setText(notevar.getMessage());
            }
        } else {
            // Fallback text: the note is parsed as HTML, converted to plain text and has a fixed
            // label word removed. Then line breaks, full-width spaces and ordinary spaces are all
            // removed, so "a b\nc" becomes "abc".
            String content = Html.fromHtml(((NoteEntity) getItem(position)).getNote())
                    .toString().replace("查看", "");
            content = content.replaceAll("\r", "");
            content = content.replaceAll("\n", "");
            content = content.replaceAll("\r\n", "");
            content = content.replaceAll("\n\r", "");
            content = content.replaceAll("　", "");
            content = content.replaceAll(" ", "");

            holder.msgText.setText("" + content);
        }

        // The avatar URL is built from the author id at middle size. noavatar_big is the
        // placeholder.
        String url = "http://uc.bbs.example/avatar.php?uid=" + ((NoteEntity) getItem(position)).getAuthorid() + "&size=middle";
        ImageLoader.getInstance().displayImage(url, holder.avatarImage, R.drawable.noavatar_big);

        // A null or empty author name falls back to a fixed unknown-user label.
        if (TextUtils.isEmpty(((NoteEntity) getItem(position)).getAuthor())) {
            holder.nameText.setText("未知用户");
        } else {
            holder.nameText.setText("" + ((NoteEntity) getItem(position)).getAuthor());
        }

        // Dateline holds epoch seconds as a string and is multiplied by 1000 for Date, so
        // "1500000000" becomes 1500000000000 ms. It is formatted in the default time zone before
        // getFriendlyTime reads it back. A non-numeric dateline throws NumberFormatException from
        // parseLong.
        Date date = new Date(Long.parseLong(((NoteEntity) getItem(position)).getDateline()) * 1000);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        holder.timeText.setText(DateUtils2.getFriendlyTime(format.format(date)));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createForumMessageHolder(parent, viewType);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int pos) {

        // The cast holds because every holder comes from createForumMessageHolder.
        bindMessage((ForumMessageHolder) holder, pos);
    }

    @Override
    public void onActionStart() {

    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {

    }

    @Override
    public void onActionEnd() {

    }

    @Override
    public void onItemDismiss(int pos) {

    }
}
