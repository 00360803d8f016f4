/*
 * ListView adapter, marked deprecated, for SuperPost rows drawn on a card layout. Each row shows
 * uid, time, HTML content and reply count, plus an optional title, name and a Glide-loaded
 * thumbnail. The context field is captured from the parent on every getView call, and
 * setCardViewForeground depends on it having been set, so it only works when called from inside
 * getView. Rows recycle through a ButterKnife ViewHolder stored as the view tag.
 */
package com.telvilor.adnmb.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telvilor.adnmb.R;
import com.telvilor.adnmb.application.Constants;
import com.telvilor.adnmb.model.SuperPost;
import com.telvilor.adnmb.widget.CustomCardView;

import java.util.ArrayList;

@Deprecated
public class MainListAdapter extends BaseAdapter {

    private ArrayList<SuperPost> superPosts;
    /**
     * Null until the first getView call sets it from the parent.
     */
    private Context context;

    public MainListAdapter(ArrayList<SuperPost> superPosts) {
        this.superPosts = superPosts;
    }

    @Override
    public int getCount() {
        return superPosts.size();
    }

    @Override
    public Object getItem(int position) {
        return superPosts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Resolves the theme's selectableItemBackground drawable and sets it as the card foreground to
     * give touch feedback. The TypedArray is recycled straight after reading because it is pooled.
     */
    private void setCardViewForeground(CustomCardView view) {
        int[] attr = { android.R.attr.selectableItemBackground };
        TypedArray typedArray = context.obtainStyledAttributes(attr);
        Drawable drawable = typedArray.getDrawable(0);
        typedArray.recycle();
        view.setForeground(drawable);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Must run before setCardViewForeground below, which reads this field.
        this.context = parent.getContext();
        ViewHolder holder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_main_list_with_pic, parent,
                    false);
            holder = new ViewHolder(view);
            view.setTag(holder);
            // The cast assumes the inflated root is a CustomCardView; the foreground is set once
            // per inflated row.
            setCardViewForeground((CustomCardView) view);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        SuperPost post = superPosts.get(position);
        holder.uidTv.setText(post.getUserid());
        holder.createTimeTv.setText(post.getNow());
        holder.contentTv.setText(Html.fromHtml(post.getContent()));
        holder.replyCountTv.setText(String.valueOf(post.getReplyCount()));

        String strTitle = post.getTitle();
        // The title is hidden when it is null, empty or equal to the placeholder title string; the
        // name below follows the same rule with the placeholder name.
        if (TextUtils.equals(strTitle, "无标题") || TextUtils.isEmpty(strTitle)) {
            holder.titleTv.setVisibility(View.GONE);
        } else {
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(strTitle);
        }

        String strName = post.getName();
        if (TextUtils.equals(strName, "无名氏") || TextUtils.isEmpty(strName)) {
            holder.nameTv.setVisibility(View.GONE);
        } else {
            holder.nameTv.setVisibility(View.VISIBLE);
            holder.nameTv.setText(strName);
        }

        // The thumbnail path is img followed by ext, loaded from the server's thumb/ folder. For
        // example, img "x" and ext ".jpg" give IMG_SERVER_URL + "thumb/x.jpg".
        String thumbPath = post.getImg() + post.getExt();
        if (TextUtils.isEmpty(thumbPath)) {
            holder.thumbImg.setVisibility(View.GONE);
        } else {
            holder.thumbImg.setVisibility(View.VISIBLE);
            Glide.with(parent.getContext())
                    .load(Constants.IMG_SERVER_URL + "thumb/" + thumbPath)
                    .crossFade()
                    .into(holder.thumbImg);
        }

        return view;
    }

    class ViewHolder {
        TextView uidTv;
        TextView createTimeTv;
        TextView titleTv;
        TextView nameTv;
        TextView contentTv;
        TextView replyCountTv;
        ImageView thumbImg;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
