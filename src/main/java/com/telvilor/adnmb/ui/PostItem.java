/*
 * Binds one post into a reusable list-item view: inflate() builds the view, wires the thumbnail
 * and post-id listeners, and stores a PostItem holder as the root view's tag. Callers fetch that
 * holder and pass it data through fillContent(). fillContent() sets the title, name, content
 * links, thumbnail and sage marker, then either the ad layout or the normal uid, time and post-id
 * layout. Each branch resets what the other branch changes, so a reused view shows no leftovers.
 * The post is also kept as a view tag, which the static long-click listener reads back to copy the
 * post id.
 */
package com.telvilor.adnmb.ui;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.application.Constants;
import com.telvilor.adnmb.databinding.ListItemThreadDetailPostBinding;
import com.telvilor.adnmb.newmodel.ImageDimension;
import com.telvilor.adnmb.newmodel.PlainPost;
import com.telvilor.adnmb.newmodel.PlainRootPost;
import com.telvilor.adnmb.newmodel.ThreadState;
import com.telvilor.adnmb.tools.ThumbLoadHelper;
import com.telvilor.adnmb.utils.OnSingleClickListener;
import com.telvilor.adnmb.utils.UITools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostItem {
    private ListItemThreadDetailPostBinding binding;
    /**
     * Group 1 is the quote prefix, ">>" or ">>No." with any character at the dot; the transform
     * filter in fillContent strips it so the link keeps only the digits.
     */
    private static final Pattern quotePattern = Pattern.compile("(>>(No.)?)\\d+");
    /**
     * Five to thirteen digits with a first digit other than zero, e.g. 12345 or 1234567890123;
     * used for the number links.
     */
    private static final Pattern numberPattern = Pattern.compile("[1-9]{1}\\d{4,12}");

    /**
     * Shared by every item; shows an explanatory dialog when the uid label of an ad post is
     * tapped, and is attached only in the ad branch of fillContent.
     */
    private static final OnSingleClickListener onAdClickedListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            new AlertDialog
                    .Builder(v.getContext(), R.style.dialog)
                    .setMessage("该内容由「X岛匿名版」随串数据一同投放，并非由蓝岛投放。")
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    };

    private PostItem(ListItemThreadDetailPostBinding binding) {
        this.binding = binding;
    }

    /**
     * Callers get the holder back with getRoot().getTag() and cast it to PostItem, as QuoteDialog
     * does.
     */
    public static View inflate(Context context) {
        ListItemThreadDetailPostBinding binding = ListItemThreadDetailPostBinding.inflate(LayoutInflater.from(context));

        // prepare Image ImageView
        binding.imgThumbnail.setOnClickListener(ThumbLoadHelper.onImgClickListener);
        binding.imgThumbnail.setOnLongClickListener(ThumbLoadHelper.onImgLongClickListener);
        // A long press on the post id copies the id; the post it needs is attached as a tag later
        // by fillContent.
        binding.postidTv.setOnLongClickListener(onLongClickPostIdListener);

        PostItem holder = new PostItem(binding);
        binding.getRoot().setTag(holder);
        return binding.getRoot();
    }

    public void fillContent(final PlainPost post, ThreadState threadState) {
        // Both tags hold the same post; the one on postidTv is what onLongClickPostIdListener
        // reads, so a long press before the first fillContent finds no post.
        binding.getRoot().setTag(R.id.tag_item_view_post, post);
        binding.postidTv.setTag(R.id.tag_post_id, post);
        int posterIconDrawableRes;
        // Without a thread state the default poster icon is used.
        if (threadState == null) {
            posterIconDrawableRes = R.drawable.ic_poster;
        } else {
            posterIconDrawableRes = threadState.getPosterIconDrawableRes();
        }
        Context context = binding.getRoot().getContext();
        if (post.isHasTitle()) {
            binding.titleTv.setText(post.getTitle());
            binding.titleTv.setVisibility(View.VISIBLE);
        } else {
            binding.titleTv.setVisibility(View.GONE);
        }
        if (post.isHasName()) {
            binding.nameTv.setText(post.getName());
            binding.nameTv.setVisibility(View.VISIBLE);
        } else {
            binding.nameTv.setVisibility(View.GONE);
        }
        binding.contentTv.setText(post.getContent());
        // Web URLs go first: the mask form of addLinks removes existing URL spans, so running it
        // after the pattern calls would drop the quote and number links.
        Linkify.addLinks(
                binding.contentTv,
                Linkify.WEB_URLS
        );
        // Quote links: for ">>No.12345" group 1 is ">>No.", the filter returns "12345", and the
        // link is the quote prefix followed by 12345.
        Linkify.addLinks(
                binding.contentTv,
                quotePattern,
                "landao://quote/?postid=",
                null,
                new Linkify.TransformFilter() {
                    @Override
                    public String transformUrl(Matcher match, String url) {
                        return url.replace(match.group(1), "");
                    }
                }
        );
        // Numbers are linked exactly as matched, so the transform returns the url unchanged.
        Linkify.addLinks(
                binding.contentTv,
                numberPattern,
                "landao://number/?number=",
                null,
                new Linkify.TransformFilter() {
                    @Override
                    public String transformUrl(Matcher match, String url) {
                        return url;
                    }
                }
        );
        // Linkify installs a link movement method when it adds links to a TextView; clearing it
        // stops the text view from following the spans on touch by itself.
        binding.contentTv.setMovementMethod(null);

        // setup image thumbnail
        if (post.isHasImg()) {
            // start load thumb image
            binding.imgThumbnail.setTag(R.id.tag_image_path, post.getImagePath());
            // The save filename is threadId-postId, e.g. thread 100 and post 205 give "100-205".
            binding.imgThumbnail.setTag(
                    R.id.tag_image_filename_for_save,
                    post.getThreadId() + "-" + post.getPostId()
            );
            binding.imgThumbnail.setTag(R.id.tag_thumb_path, post.getThumbPath());
            ImageDimension dimension = post.getThumbDimension();
            // The known thumbnail size is preset before loading starts; when the post carries no
            // dimension, 0 by 0 is passed instead.
            if (dimension != null) {
                binding.imgThumbnail.presetDimension(
                        dimension.getWidth(),
                        dimension.getHeight()
                );
            } else {
                binding.imgThumbnail.presetDimension(0, 0);
            }
            ThumbLoadHelper.loadThumb(binding.imgThumbnail, post.getThumbUrl(Constants.IMG_SERVER_URL));
        } else {
            // hide image if post has no image
            binding.imgThumbnail.setVisibility(View.GONE);
        }

        // prepare sage view
        if (post.isRootPost() && ((PlainRootPost) post).isSage()) {
            binding.tvSage.setVisibility(View.VISIBLE);
        } else {
            binding.tvSage.setVisibility(View.GONE);
        }

        // Ad posts replace the uid with a tappable label and a right-side info icon, and blank the
        // time and post id.
        if (post.isAd()) {
            binding.uidTv.setText("来自X岛匿名版的内容");
            binding.uidTv.setCompoundDrawablesWithIntrinsicBounds(
                    null,// 左
                    null,// 上
                    ContextCompat.getDrawable(context, R.drawable.ic_about_ad),// 右
                    null// 下
            );
            binding.uidTv.setCompoundDrawablePadding(UITools.dp2px(context, 1));
            binding.uidTv.setOnClickListener(onAdClickedListener);
            // Enabled so the ad dialog listener fires; the non-ad branch disables it again.
            binding.uidTv.setEnabled(true);
            binding.uidTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            binding.uidTv.setTextColor(ContextCompat.getColor(context, R.color.main_list_item_other_txt));

            binding.createTimeTv.setText("");
            binding.postidTv.setText("");
            // Disabled so neither the click listener from setOnClickPostIdListener nor the copy
            // long-press reacts on an ad.
            binding.postidTv.setClickable(false);
            binding.postidTv.setEnabled(false);
        } else {
            // Undoes the ad branch's text size, listener and enabled state, since a reused view
            // may have shown an ad before.
            binding.uidTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            binding.uidTv.setOnClickListener(null);
            binding.uidTv.setClickable(false);
            binding.uidTv.setEnabled(false);
            binding.uidTv.setText(post.getUserHash());
            // Admin hashes are shown in red.
            if (post.isAdmin()) {
                binding.uidTv.setTextColor(ContextCompat.getColor(context, R.color.red));
            } else {
                binding.uidTv.setTextColor(ContextCompat.getColor(context, R.color.main_list_item_other_txt));
            }
            // When the poster is not the PO this also clears the ad branch's right-side icon,
            // because resetPosterIcon sets all four compound drawables.
            resetPosterIcon(post.isPo(), posterIconDrawableRes);

            // fill other texts
            binding.createTimeTv.setText(post.getFormattedCreateTime());
            binding.postidTv.setText(post.getPostIdStr());
            // Re-enabled because an earlier ad binding disables it.
            binding.postidTv.setClickable(true);
            binding.postidTv.setEnabled(true);
        }
    }

    /**
     * Called by fillContent and again by QuoteDialog, which overrides the icon after fillContent;
     * when isPo is false every compound drawable is removed, including any ad icon.
     */
    public void resetPosterIcon(boolean isPo, int posterIconDrawableRes) {
        if (isPo) {
            Context context = binding.uidTv.getContext();
            binding.uidTv.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(context, posterIconDrawableRes),// 左
                    null,// 上
                    null,// 右
                    null// 下
            );
            binding.uidTv.setCompoundDrawablePadding(UITools.dp2px(context, 3));
        } else {
            binding.uidTv.setCompoundDrawablesWithIntrinsicBounds(
                    null,// 左
                    null,// 上
                    null,// 右
                    null// 下
            );
        }
    }

    /**
     * Clicks on the post id go to the caller's listener; passing null removes it.
     */
    public void setOnClickPostIdListener(OnSingleClickListener l) {
        binding.postidTv.setOnClickListener(l);
    }

    /**
     * Reads the post tagged by fillContent and ignores a missing tag or an ad; it always returns
     * true, so the long press is consumed.
     */
    private static final View.OnLongClickListener onLongClickPostIdListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            PlainPost post = (PlainPost) v.getTag(R.id.tag_post_id);
            if (post != null && !post.isAd()) {
                ClipboardManager clip = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the numeric post id, not the formatted id string shown in the view.
                clip.setText(String.valueOf(post.getPostId()));
                Toast.makeText(v.getContext(), "已复制串号", Toast.LENGTH_LONG).show();
            }
            return true;
        }
    };
}
