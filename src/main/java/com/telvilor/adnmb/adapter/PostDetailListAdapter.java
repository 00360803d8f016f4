/*
 * Turns a thread's posts into list_item_reply_list rows, where index 0 is the opening post whose
 * id also prefixes every image file name. getView fills a reused ViewHolder, marks the poster's
 * uid with a chosen icon and rewrites ad rows. It then runs Linkify over the content for web URLs,
 * quote references, acfun page codes and long numbers. posterName, iconIndex and showPreciseTime
 * are read on every getView call. The post-id click listener, by contrast, is attached only when a
 * row is inflated.
 */
package com.telvilor.adnmb.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvilor.adnmb.R;
import com.telvilor.adnmb.activity.NewImageViewerActivity;
import com.telvilor.adnmb.application.Constants;
import com.telvilor.adnmb.application.Preferences;
import com.telvilor.adnmb.model.BasePost;
import com.telvilor.adnmb.newmodel.ImageDimension;
import com.telvilor.adnmb.newmodel.ImageInfo;
import com.telvilor.adnmb.tools.ThumbLoadHelper;
import com.telvilor.adnmb.utils.OnSingleClickListener;
import com.telvilor.adnmb.utils.UITools;
import com.telvilor.adnmb.widget.CustomImageView;
import com.telvilor.adnmb.widget.CustomTextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 帖子
 */
public class PostDetailListAdapter extends BaseAdapter {

    private ArrayList<BasePost> posts;

    /**
     * Matches a quote such as ">>No.12345" or ">>12345"; group 1 is the prefix that the transform
     * filter strips. The unescaped dot lets any character follow "No".
     */
    private static Pattern quotePattern = Pattern.compile("(>>(No.)?)\\d+");
    // 粗糙的av链接匹配正则：[1-9]{1}\d{4,7}
    private static Pattern acfunPagePattern = Pattern.compile("ac[1-9]{1}\\d{4,7}");

    // 数字串的链接匹配
    private static Pattern numberPattern = Pattern.compile("[1-9]{1}\\d{4,12}");
	
	private View.OnClickListener onImgClickListener;
    private View.OnLongClickListener onImgLongClickListener;
    
    private Context context;

    private OnSingleClickListener onClickPostIdListener;

    /**
     * Icons shown left of the poster's uid. iconIndex selects one of them and defaults to the
     * first.
     */
    private static final int[] EGG_ICONS = {
            R.drawable.ic_poster, 
            R.drawable.ic_poster_birthday, 
            R.drawable.ic_poster_poi, 
            R.drawable.ic_poster_ha,
            R.drawable.ic_poster_pony,
            R.drawable.ic_poster_fireworks, 
            R.drawable.ic_poster_lantern,
            R.drawable.ic_poster_valentine, 
            R.drawable.ic_poster_lemon
    };
    private int iconIndex = 0;
    /**
     * Uid of the thread's poster. Rows by this uid get the icon, and quote links carry it as
     * postername. Until it is set it is null: it then matches only a null uid, and quote links get
     * "null" appended.
     */
    private String posterName;

    private boolean showPreciseTime = false;

    public PostDetailListAdapter(ArrayList<BasePost> posts) {
        this.posts = posts;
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
                if (TextUtils.equals(Preferences.getLoadThumb(), "cache")
                        || TextUtils.equals(Preferences.getLoadThumb(), "manually")) {
                    String imgUrl = (String) v.getTag(R.id.tag_thumb_url);
                    if (imgUrl != null) {
                        Glide.with(context)
                                .load(imgUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .dontAnimate()
                                .placeholder(ContextCompat.getDrawable(v.getContext(), R.color.main_list_item_img_placeholder))
                                .into((CustomImageView) v);
                        ThumbLoadHelper.getImageDimensionIfNeeded(imgUrl);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        };
    }

    public String getPosterName() {
        return posterName;
    }

    public void setPosterName(String posterName) {
        this.posterName = posterName;
    }

    public void setIconIndex(int iconIndex) {
        // Out-of-range indexes are ignored and the previous icon is kept, so EGG_ICONS[iconIndex]
        // in getView stays in bounds.
        if (iconIndex >= 0 && iconIndex < EGG_ICONS.length) {
            this.iconIndex = iconIndex;
        }
    }

    public void setShowPreciseTime(boolean showPreciseTime) {
        this.showPreciseTime = showPreciseTime;
    }
    
	public void setOnClickPostIdListener(OnSingleClickListener onClickPostIdListener) {
        this.onClickPostIdListener = onClickPostIdListener;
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
        // The constructor receives no context, so it is taken lazily from the first parent. The
        // image click listener reads this field, which is set before any thumbnail exists to be
        // clicked.
        if (context == null) {
            context = parent.getContext();
        }
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_reply_list,
                    parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

            holder.thumbImg.setOnClickListener(onImgClickListener);
            holder.thumbImg.setOnLongClickListener(onImgLongClickListener);

            // Attached only at inflation, so setOnClickPostIdListener must be called before rows
            // are created; a later call does not reach existing rows.
            holder.postIdTv.setOnClickListener(onClickPostIdListener);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BasePost post = posts.get(position);

        // 处理锁串&sage相关
        if (position == 0) {
            if (post.isSage()) {
                holder.sageLockLayout.setVisibility(View.VISIBLE);
                holder.sageTv.setVisibility(View.VISIBLE);
            } else {
                holder.sageLockLayout.setVisibility(View.GONE);
            }
        } else {
            holder.sageLockLayout.setVisibility(View.GONE);
        }

        // 处理广告
        boolean isAd = post.isAd();

        String uid = post.getUserid();
        // fromHtml(...).toString() drops markup from the uid, keeping only its text.
        holder.uidTv.setText(Html.fromHtml(uid).toString());
        if (post.isAdmin()) {
            holder.uidTv.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.red));
        } else {
            holder.uidTv.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.main_list_item_other_txt));
        }

        // Rows whose raw uid equals posterName get the selected icon on the left with 3dp padding.
        // All other rows clear the compound drawables, since a recycled row may still show the
        // icon.
        if (TextUtils.equals(uid, posterName)) {
            holder.uidTv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(parent.getContext(),
                    EGG_ICONS[iconIndex]), null, null, null);
            holder.uidTv.setCompoundDrawablePadding(UITools.dp2px(parent.getContext(), 3));
        } else {
            holder.uidTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        if (TextUtils.equals("无标题", post.getTitle()) || TextUtils.isEmpty(post.getTitle())) {
            holder.titleTv.setVisibility(View.GONE);
        } else {
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(Html.fromHtml(post.getTitle()));
        }

        if (TextUtils.equals("无名氏", post.getName()) || TextUtils.isEmpty(post.getName())) {
            holder.nameTv.setVisibility(View.GONE);
        } else {
            holder.nameTv.setVisibility(View.VISIBLE);
            holder.nameTv.setText(Html.fromHtml(post.getName()));
        }



        // The ad branch runs after the generic uid, title and name setup, so it can override them.
        // The uid becomes a fixed label with an info icon on the right, 12sp text and a click that
        // opens the explanation dialog, and the date and id are blanked. The else branch restores
        // 13sp and removes the click listener, undoing what an earlier ad row left on a recycled
        // view.
        if (isAd) {
            holder.uidTv.setText("来自X岛匿名版的内容");
            holder.uidTv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(parent.getContext(), R.drawable.ic_about_ad), null);
            holder.uidTv.setCompoundDrawablePadding(UITools.dp2px(parent.getContext(), 1));
            holder.uidTv.setOnClickListener(onAdClickedListener);
            holder.uidTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.uidTv.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.main_list_item_other_txt));
            // 不显示日期和id
            holder.createTimeTv.setText("");
            holder.postIdTv.setText("");
            if (TextUtils.equals("广告", post.getTitle())) {
                holder.titleTv.setVisibility(View.GONE);
            }
        } else {
            // 非广告的正常显示
            holder.uidTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            holder.uidTv.setOnClickListener(null);
            holder.createTimeTv.setText(post.getFormattedTimeShowInThread(showPreciseTime));
            holder.postIdTv.setText("No." + post.getId());
        }

        // 处理串内容
        String content = post.getContent();
        if (content != null) {
            holder.contentTv.setText(Html.fromHtml(content));
        } else {
            holder.contentTv.setText("");
        }

        // WEB_URLS must run first because Linkify's mask form removes existing URLSpans before
        // adding its own. Run after the pattern calls, it would wipe out their links.
        Linkify.addLinks(holder.contentTv, Linkify.WEB_URLS);

        Linkify.addLinks(holder.contentTv, quotePattern, "landao://quote/?postid="
                , null, new Linkify.TransformFilter() {
                    @Override
                    public String transformUrl(Matcher match, String url) {
                        // 去掉引用前缀，并在尾部附上楼主名
                        String result = url.replace(match.group(1), "");
                        result += "&postername=" + posterName;
                        return result;
                    }
                });

        Linkify.addLinks(holder.contentTv, acfunPagePattern, "http://www.acfun.cn/v/"
                , null, new Linkify.TransformFilter() {
                    @Override
                    public String transformUrl(Matcher match, String url) {
                        return url;
                    }
                });

        Linkify.addLinks(holder.contentTv, numberPattern, "landao://number/?number="
                , null, new Linkify.TransformFilter() {
                    @Override
                    public String transformUrl(Matcher match, String url) {
                        return url;
                    }
                });

        // Clears the LinkMovementMethod that Linkify installs on the view whenever it finds a
        // link.
        holder.contentTv.setMovementMethod(null);
        if (!TextUtils.isEmpty(post.getImg())) {
            holder.thumbImg.setTag(R.id.tag_img, post.getImageRP());
            // The viewer file name pairs the id of the thread's first post with this post's id;
            // e.g. first post 100 and reply 105 give "100-105".
            holder.thumbImg.setTag(R.id.tag_img_file_name, posts.get(0).getId() + "-" + post.getId());
            holder.thumbImg.setTag(R.id.tag_thumb_url, post.getThumbAP(Constants.IMG_SERVER_URL));
            
            // Uses the dimension on record for the thumbnail path, or 0,0 if none, before the
            // thumbnail load starts.
            ImageDimension imageDimension = ImageInfo.queryDimension(post.getCorrectThumbPath());
            if (imageDimension != null) {
                holder.thumbImg.presetDimension(imageDimension.getWidth(), imageDimension.getHeight());
            } else {
                holder.thumbImg.presetDimension(0, 0);
            }

            ThumbLoadHelper.loadThumb(holder.thumbImg, post.getThumbAP(Constants.IMG_SERVER_URL));
        } else {
            holder.thumbImg.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView uidTv;

        TextView createTimeTv;

        TextView postIdTv;

        LinearLayout sageLockLayout;

        TextView lockTv;

        TextView sageTv;

        TextView titleTv;

        TextView nameTv;

        CustomTextView contentTv;

        CustomImageView thumbImg;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Shared by all ad rows. The dialog states that the content arrives with the thread data from
     * the board and was not placed by this app.
     */
    private OnSingleClickListener onAdClickedListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            new AlertDialog.Builder(v.getContext(), R.style.dialog)
                    .setMessage("该内容由「X岛匿名版」随串数据一同投放，并非由蓝岛投放。")
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    };
}
