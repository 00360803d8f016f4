/*
 * Provides the rows of a list of posts from a list of PlainSuperPost objects. getView inflates a
 * row only when no recycled view is passed in, keeps a ViewHolder in the row's tag and attaches
 * the two image listeners once. Every call then rebinds each field from the post at that position,
 * so any view state set for one post must be reset for the next. Thumbnail handling follows
 * Preferences.getLoadThumb(): URLs are stored as view tags, a click opens the full image from
 * them, and a long press loads the tagged thumbnail when automatic loading is limited.
 */
package com.telvilor.adnmb.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telvilor.adnmb.R;
import com.telvilor.adnmb.activity.NewImageViewerActivity;
import com.telvilor.adnmb.application.Preferences;
import com.telvilor.adnmb.model.PlainSuperPost;
import com.telvilor.adnmb.tools.GlideTools;
import com.telvilor.adnmb.widget.CustomCardView;
import com.telvilor.adnmb.widget.CustomImageView;

import java.util.ArrayList;

public class PlainMainListAdapter extends BaseAdapter {

    /**
     * The caller's list is kept itself rather than copied, so getCount and getView read its
     * current contents.
     */
    private ArrayList<PlainSuperPost> superPosts;
    private Context context;
    private View.OnClickListener onImgClickListener;
    private View.OnLongClickListener onImgLongClickListener;

    public PlainMainListAdapter(ArrayList<PlainSuperPost> superPosts, final Context context) {
        this.superPosts = superPosts;
        this.context = context;
        // One listener serves every row; it reads the full image URL and file name from the tags
        // getView put on the tapped thumbnail, so it keeps no row state of its own.
        this.onImgClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewImageViewerActivity.startForNetImage(context, v.getTag(R.id.tag_img).toString(), v.getTag(R.id.tag_img_file_name).toString());
            }
        };
        this.onImgLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press loads the thumbnail on demand when automatic loading is restricted
                if (TextUtils.equals(Preferences.getLoadThumb(), "cache") || TextUtils.equals(Preferences.getLoadThumb(), "off")) {
                    // The thumbnail URL is tagged only in the "cache" and "off" modes; without it
                    // nothing loads, but the press is still consumed.
                    String thumbUrl = (String) v.getTag(R.id.tag_thumb_url);
                    if (thumbUrl != null) {
                        Glide.with(context).load(thumbUrl).dontAnimate().placeholder(R.color.main_list_item_img_placeholder).into((CustomImageView) v);
                    }
                    return true;
                }
                // In "all" mode returning false leaves the long press unhandled.
                return false;
            }
        };
    }

    /**
     * 为CardView添加点击水波纹（仅5.0以上）
     */
    @SuppressLint("NewApi")
    private void setCardViewForeground(CustomCardView cardView) {
        if (Build.VERSION.SDK_INT >= 21) {
            int[] attrs = new int[]{android.R.attr.selectableItemBackground};
            TypedArray typedArray = context.obtainStyledAttributes(attrs);
            Drawable drawable = typedArray.getDrawable(0);
            typedArray.recycle();
            cardView.setForeground(drawable);
        }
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

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its holder
        // stored in the tag; listeners are attached only here because recycled rows already carry
        // them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_main_list_with_pic, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            holder.thumbImg.setOnClickListener(onImgClickListener);
            holder.thumbImg.setOnLongClickListener(onImgLongClickListener);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PlainSuperPost superPost = superPosts.get(position);

        //都有的属性
        holder.uidTv.setText(superPost.getUserid());
        holder.replyCountTv.setText(String.valueOf(superPost.getReplyCount()));

        //createTime (稳定时间or友好时间)
        if (superPost.isStableTime()) {
            holder.createTimeTv.setText(superPost.getCreateTimeStr());
        } else {
            holder.createTimeTv.setText(superPost.getMainListShowTime());
        }

        // Both branches set a colour because a recycled row may still hold the previous post's
        // colour; the same holds for every visibility toggle below.
        if (!superPost.isAdmin()) {
            holder.uidTv.setTextColor(ContextCompat.getColor(context, R.color.main_list_item_other_txt));
        } else {
            holder.uidTv.setTextColor(ContextCompat.getColor(context, R.color.red));
        }

        //name(饼干)
        if (superPost.isHasName()) {
            holder.nameTv.setVisibility(View.VISIBLE);
            holder.nameTv.setText(superPost.getName());
        } else {
            holder.nameTv.setVisibility(View.GONE);
        }

        // The strip shows when either flag is set, and each label inside is toggled on its own: a
        // locked post without sage shows the strip with only lockTv.
        if (superPost.isLock() || superPost.isSage()) {
            holder.sageLockLayout.setVisibility(View.VISIBLE);
            if (superPost.isLock()) {
                holder.lockTv.setVisibility(View.VISIBLE);
            } else {
                holder.lockTv.setVisibility(View.GONE);
            }
            if (superPost.isSage()) {
                holder.sageTv.setVisibility(View.VISIBLE);
            } else {
                holder.sageTv.setVisibility(View.GONE);
            }
        } else {
            holder.sageLockLayout.setVisibility(View.GONE);
        }

        //title
        if (superPost.isHasTitle()) {
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(superPost.getTitle());
        } else {
            holder.titleTv.setVisibility(View.GONE);
        }

        //content
        if (Preferences.getSimplify()) {
            // Simplify mode caps content at 10 lines; the other branch lifts the cap with
            // Integer.MAX_VALUE, which also undoes a cap left on a recycled row.
            holder.contentTv.setMaxLines(10);
        } else {
            holder.contentTv.setMaxLines(Integer.MAX_VALUE);
        }
        if (superPost.isHtml()) {
            // HTML content is parsed into styled text; other content is set as plain text.
            holder.contentTv.setText(Html.fromHtml(superPost.getContent()));
        } else {
            holder.contentTv.setText(superPost.getContent());
        }

        //thumbImg
        if (superPost.isHasImg()) {
            //Set Tag
            holder.thumbImg.setTag(R.id.tag_img, superPost.getImgUrlRP());
            holder.thumbImg.setTag(R.id.tag_img_file_name, superPost.getId() + "-" + superPost.getId());
            //Load and Show
            holder.thumbImg.setVisibility(View.VISIBLE);
            // A preference other than "all", "cache" or "off" matches no case, so the thumbnail is
            // made visible but nothing new is loaded into it.
            switch (Preferences.getLoadThumb()) {
                case "all":
                    // Loads the thumbnail over the network with a colour placeholder; dontAnimate
                    // turns off the transition when an image appears.
                    Glide.with(context).load(superPost.getThumbUrlAP()).dontAnimate().placeholder(R.color.main_list_item_img_placeholder).into(holder.thumbImg);
                    break;
                case "cache":
                    // The URL is tagged so the long-press listener can load it later; the load
                    // itself goes through GlideTools.getCacheLoader().
                    holder.thumbImg.setTag(R.id.tag_thumb_url, superPost.getThumbUrlAP());
                    Glide.with(context).using(GlideTools.getCacheLoader()).load(superPost.getThumbUrlAP()).dontAnimate().placeholder(R.color.main_list_item_img_placeholder).into(holder.thumbImg);
                    break;
                case "off":
                    // The post's own thumbnail is not requested in this mode; its URL waits in the
                    // tag for a long press.
                    holder.thumbImg.setTag(R.id.tag_thumb_url, superPost.getThumbUrlAP());
                    Glide.with(context).load("http://localhost").dontAnimate().placeholder(R.color.main_list_item_img_placeholder).into(holder.thumbImg);
                    break;
            }
        } else {
            // Tags from an earlier post may stay on the hidden view, but a view that is gone
            // receives no taps.
            holder.thumbImg.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {

        @Bind(R.id.uid_tv)
        TextView uidTv;

        @Bind(R.id.createTime_tv)
        TextView createTimeTv;

        @Bind(R.id.title_tv)
        TextView titleTv;

        @Bind(R.id.name_tv)
        TextView nameTv;

        @Bind(R.id.content_tv)
        TextView contentTv;

        @Bind(R.id.replyCount_tv)
        TextView replyCountTv;

        @Bind(R.id.img_thumbnail)
        CustomImageView thumbImg;

        @Bind(R.id.layout_sage_lock)
        LinearLayout sageLockLayout;

        @Bind(R.id.tv_sage)
        TextView sageTv;

        @Bind(R.id.tv_lock)
        TextView lockTv;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
