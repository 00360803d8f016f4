/*
 * Feeds a list of PlainSuperPost into rows of a BaseAdapter: one inflated list_item_main_new row
 * per post, reused through a ViewHolder kept in the row's tag. The constructor builds one click
 * listener and one long-click listener that every thumbnail shares. getView writes the row's image
 * URL, viewer file name and thumbnail URL into view tags, so those shared listeners can tell rows
 * apart. For the name, title, sage/lock and content views, getView sets both branches explicitly,
 * because a recycled row still carries the previous post's state.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvilor.adnmb.R;
import com.telvilor.adnmb.activity.NewImageViewerActivity;
import com.telvilor.adnmb.application.Preferences;
import com.telvilor.adnmb.model.PlainSuperPost;
import com.telvilor.adnmb.newmodel.ImageDimension;
import com.telvilor.adnmb.newmodel.ImageInfo;
import com.telvilor.adnmb.tools.ThumbLoadHelper;
import com.telvilor.adnmb.utils.OnSingleClickListener;
import com.telvilor.adnmb.widget.CustomImageView;

import java.util.ArrayList;

/**
 * 主页板块的帖子列表适配器
 * <p/>
 */
public class NewMainListAdapter extends BaseAdapter {

    private ArrayList<PlainSuperPost> superPosts;
    private Context context;
    private View.OnClickListener onImgClickListener;

    private View.OnLongClickListener onImgLongClickListener;

    public NewMainListAdapter(ArrayList<PlainSuperPost> superPosts, Context context) {
        this.superPosts = superPosts;
        this.context = context;
        
        // Reads the full-image URL and file name from tags set in getView; those tags are only
        // written for posts that have an image.
        onImgClickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                NewImageViewerActivity.startForNetImage(context,
                        v.getTag(R.id.tag_img).toString(),
                        v.getTag(R.id.tag_img_file_name).toString());
            }
        };
        onImgLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press loads the thumbnail from the tagged URL, caching it on disk, only
                // when the thumbnail preference is "cache" or "manually"; it then consumes the
                // event by returning true. For any other setting it returns false, so the long
                // press is not consumed here.
                if (TextUtils.equals(Preferences.getLoadThumb(), "cache")
                        || TextUtils.equals(Preferences.getLoadThumb(), "manually")) {
                    String imgUrl = (String) v.getTag(R.id.tag_thumb_url);
                    if (imgUrl != null) {
                        Glide.with(context)
                                .load(imgUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .crossFade()
                                .placeholder(ContextCompat.getDrawable(v.getContext(), R.color.main_list_item_img_placeholder))
                                .into((ImageView) v);
                        ThumbLoadHelper.getImageDimensionIfNeeded(imgUrl);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        };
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

    /**
     * 装载数据,设置布局
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflation and listener attachment happen only for a new row. The listeners are
            // shared and read per-row data from tags, so reused rows need no new listeners.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_main_new, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

            holder.thumbImg.setOnClickListener(onImgClickListener);
            holder.thumbImg.setOnLongClickListener(onImgLongClickListener);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PlainSuperPost superPost = superPosts.get(position);

        holder.uidTv.setText(superPost.getUserid());
        holder.replyCountTv.setText(String.valueOf(superPost.getReplyCount()));

        String formattedTime = superPost.getFormattedTime();
        // A negative forum id appends the forum name after two spaces; e.g. id -1 with forum name
        // "A" shows "<time>  A". A null name leaves the time as it is.
        if (superPost.getCurrentForumId() < 0 && superPost.getForumName() != null) {
            formattedTime += "  " + superPost.getForumName();
        }

        holder.createTimeTv.setText(formattedTime);
        if (!superPost.isAdmin()) {
            holder.uidTv.setTextColor(ContextCompat.getColor(context, R.color.main_list_item_other_txt));
        } else {
            holder.uidTv.setTextColor(ContextCompat.getColor(context, R.color.red));
        }
        //如果有名字,设置名字为可见
        if (superPost.isHasName()) {
            holder.nameTv.setVisibility(View.VISIBLE);
            holder.nameTv.setText(Html.fromHtml(superPost.getName()));
        } else {
            holder.nameTv.setVisibility(View.GONE);
        }
        // 依据是否锁串，是否SAGE，设置未设置相应控件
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

        // 设置标题
        if (superPost.isHasTitle()) {
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(Html.fromHtml(superPost.getTitle()));
        } else {
            holder.titleTv.setVisibility(View.GONE);
        }
        // 精简模式
        if (Preferences.getSimplify()) {
            // Simplified mode caps content at 10 lines. The else branch restores an unlimited
            // count, which is needed because a recycled row may still hold the cap.
            holder.contentTv.setMaxLines(10);
        } else {
            holder.contentTv.setMaxLines(Integer.MAX_VALUE);
        }

        // 设置内容
        if (superPost.isHtml()) {
            holder.contentTv.setText(Html.fromHtml(superPost.getContent()));
        } else {
            holder.contentTv.setText(superPost.getContent());
        }

        // 加载缩略图
        if (superPost.isHasImg()) {
            holder.thumbImg.setTag(R.id.tag_img, superPost.getImgUrlRP());
            // The viewer file name repeats the post id; e.g. id 123 gives "123-123".
            holder.thumbImg.setTag(R.id.tag_img_file_name, superPost.getId() + "-" + superPost.getId());
            holder.thumbImg.setTag(R.id.tag_thumb_url, superPost.getThumbUrlAP());

            // Uses the dimension ImageInfo has on record for the thumbnail path, or 0,0 if none,
            // before the thumbnail load starts.
            ImageDimension imageDimension = ImageInfo.queryDimension(superPost.getCorrectThumbPath());
            if (imageDimension != null) {
                holder.thumbImg.presetDimension(imageDimension.getWidth(), imageDimension.getHeight());
            } else {
                holder.thumbImg.presetDimension(0, 0);
            }

            ThumbLoadHelper.loadThumb(holder.thumbImg, superPost.getThumbUrlAP());
        } else {
            holder.thumbImg.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds one row's views. Its constructor has ButterKnife fill the fields through the generated
     * binder, which fails if any id is missing.
     */
    class ViewHolder {
        TextView uidTv;

        TextView createTimeTv;

        TextView titleTv;

        TextView nameTv;

        TextView contentTv;

        TextView replyCountTv;

        CustomImageView thumbImg;

        LinearLayout sageLockLayout;

        TextView sageTv;

        TextView lockTv;
        
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
