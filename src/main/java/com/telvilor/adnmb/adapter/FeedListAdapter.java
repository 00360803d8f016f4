/*
 * Fills ListView rows from PlainFeedPost items: poster id (red for admins), time, post number,
 * optional name and title, HTML content and an optional thumbnail. The constructor builds one
 * click listener and one long-click listener that every thumbnail shares. getView writes the
 * current post's image URL, file name and thumbnail URL as tags on the thumbnail view, and the
 * shared listeners read those tags back. Rows are recycled through a ButterKnife-bound ViewHolder
 * kept as the view tag.
 */
package com.telvilor.adnmb.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telvilor.adnmb.R;
import com.telvilor.adnmb.activity.NewImageViewerActivity;
import com.telvilor.adnmb.application.Constants;
import com.telvilor.adnmb.application.Preferences;
import com.telvilor.adnmb.dao.PlainFeedPost;
import com.telvilor.adnmb.tools.ThumbLoadHelper;

import java.util.ArrayList;

public class FeedListAdapter extends BaseAdapter {

    private ArrayList<PlainFeedPost> posts;

    private Context context;

    private View.OnClickListener onImgClickListener;
    private View.OnLongClickListener onImgLongClickListener;

    public FeedListAdapter(Context context, ArrayList<PlainFeedPost> posts) {
        this.context = context;
        this.posts = posts;

        onImgClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the tag_img and tag_img_file_name tags, which getView sets together
                // whenever the thumbnail is shown.
                NewImageViewerActivity.startForNetImage(context,
                        v.getTag(R.id.tag_img).toString(),
                        v.getTag(R.id.tag_img_file_name).toString());
            }
        };

        onImgLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press loads the thumbnail only when the thumbnail preference is "cache"
                // or "manually". It then returns true and consumes the event even if no URL tag is
                // present; otherwise it returns false so the long click passes on.
                if (TextUtils.equals(Preferences.getLoadThumb(), "cache") || TextUtils.equals(Preferences
                        .getLoadThumb
                        ()
                        , "manually")) {
                    String thumbUrl = (String) v.getTag(R.id.tag_thumb_url);
                    if (thumbUrl != null) {
                        Glide.with(context)
                                .load(thumbUrl)
                                .crossFade()
                                .placeholder(R.color.main_list_item_img_placeholder)
                                .into((ImageView) v);
                    }
                    return true;
                }
                return false;
            }
        };
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public Object getItem(int position) {
        return posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_feed_list, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
            // Listeners are attached only when a row is inflated; recycled rows keep them, and the
            // per-post data comes from tags rewritten on each bind.
            holder.thumbImg.setOnClickListener(onImgClickListener);
            holder.thumbImg.setOnLongClickListener(onImgLongClickListener);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        PlainFeedPost post = posts.get(position);

        holder.uidTv.setText(post.getUserid());
        if (post.getAdmin() == false) {
            holder.uidTv.setTextColor(ContextCompat.getColor(context, R.color.main_list_item_other_txt));
        } else {
            holder.uidTv.setTextColor(ContextCompat.getColor(context, R.color.red));
        }

        // A stable time shows the creation-time string; otherwise the main-list display time is
        // shown.
        if (post.getStableTime()) {
            holder.createTimeTv.setText(post.getCreateTimeStr());
        } else {
            holder.createTimeTv.setText(post.getMainListShowTime());
        }

        holder.postIdTv.setText("No." + post.getId());

        if (post.getHasName()) {
            holder.nameTv.setVisibility(View.VISIBLE);
            holder.nameTv.setText(Html.fromHtml(post.getName()));
        } else {
            holder.nameTv.setVisibility(View.GONE);
        }

        if (post.getHasTitle()) {
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(Html.fromHtml(post.getTitle()));
        } else {
            holder.titleTv.setVisibility(View.GONE);
        }

        // Simplify mode caps the content at 10 lines. The limit is set on every bind because a
        // recycled row may carry the previous value.
        if (Preferences.getSimplify()) {
            holder.contentTv.setMaxLines(10);
        } else {
            holder.contentTv.setMaxLines(Integer.MAX_VALUE);
        }

        holder.contentTv.setText(Html.fromHtml(post.getContent()));

        // The tags are rewritten on each bind so the shared listeners act on this row's current
        // post. The thumbnail URL is IMG_SERVER_URL followed by the post's thumb path, and the
        // same value is stored for the long-press reload.
        if (post.getHasImg()) {
            holder.thumbImg.setVisibility(View.VISIBLE);
            holder.thumbImg.setTag(R.id.tag_img, post.getImg());
            holder.thumbImg.setTag(R.id.tag_img_file_name, post.getId() + "-" + post.getId());
            holder.thumbImg.setTag(R.id.tag_thumb_url, Constants.IMG_SERVER_URL + post.getThumb());
            ThumbLoadHelper.loadThumb(holder.thumbImg, Constants.IMG_SERVER_URL + post.getThumb());
        } else {
            holder.thumbImg.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Filled by ButterKnife.bind through FeedListAdapter$ViewHolder$$ViewBinder; the fields are
     * package-private so that binder can assign them.
     */
    class ViewHolder {
        TextView uidTv;
        TextView createTimeTv;
        TextView postIdTv;
        TextView titleTv;
        TextView nameTv;
        TextView contentTv;
        ImageView thumbImg;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
