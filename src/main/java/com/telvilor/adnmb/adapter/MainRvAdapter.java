/*
 * RecyclerView adapter that shows PlainSuperPost cards and sends clicks to an OnItemClickListener.
 * The constructor creates two shared View listeners: one reads the position tag from the item
 * view, the other reads the image URL tag from the thumbnail. setOnItemClickListener must be
 * called before any click arrives, because both shared listeners call it directly. The context is
 * captured in onCreateViewHolder and later used by setCardViewForeground and Glide.
 */
package com.telvilor.adnmb.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telvilor.adnmb.R;
import com.telvilor.adnmb.model.PlainSuperPost;
import com.telvilor.adnmb.widget.CustomCardView;

import java.util.ArrayList;

public class MainRvAdapter extends RecyclerView.Adapter<MainRvAdapter.MyViewHolder> {

    private ArrayList<PlainSuperPost> superPosts;
    private Context context;
    private OnItemClickListener onItemClickListener;

    private View.OnClickListener onImgClickListener;
    private View.OnClickListener onItemViewClickListener;

    public MainRvAdapter(ArrayList<PlainSuperPost> superPosts) {
        this.superPosts = superPosts;

        onImgClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onImgClick(v.getTag(R.id.tag_img).toString());
            }
        };

        onItemViewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag written in onBindViewHolder, so it is the
                // position at the item's last bind.
                int pos = (int) v.getTag();
                onItemClickListener.onItemClick(v, pos);
            }
        };
    }

    /**
     * Callback for the host: an item click passes the view and position, and an image click passes
     * the full image URL.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int pos);

        void onImgClick(String url);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView uidTv;
        TextView createTimeTv;
        TextView titleTv;
        TextView nameTv;
        TextView contentTv;
        TextView replyCountTv;
        ImageView thumbImg;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The assignment inside the call stores the parent's context in the field before
        // setCardViewForeground and onBindViewHolder use it.
        View view = LayoutInflater.from(
                context = parent.getContext()
        ).inflate(
                R.layout.list_item_main_list_with_pic,
                parent,
                false
        );
        MyViewHolder holder = new MyViewHolder(view);
        setCardViewForeground((CustomCardView) view);
        // The listeners live on the views themselves, so they stay attached for as long as each
        // view is reused.
        holder.thumbImg.setOnClickListener(onImgClickListener);
        holder.itemView.setOnClickListener(onItemViewClickListener);
        return new MyViewHolder(view);
    }

    private void setCardViewForeground(CustomCardView view) {
        int[] attr = {android.R.attr.selectableItemBackground};
        TypedArray typedArray = context.obtainStyledAttributes(attr);
        Drawable drawable = typedArray.getDrawable(0);
        typedArray.recycle();
        view.setForeground(drawable);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        PlainSuperPost post = superPosts.get(position);
        // Stores the position for the shared item click listener.
        holder.itemView.setTag(position);
        holder.uidTv.setText(post.getUserid());
        holder.createTimeTv.setText(post.getCreateTime() + "");
        holder.replyCountTv.setText(post.getReplyCount());
        if (post.isHasName()) {
            holder.nameTv.setVisibility(View.VISIBLE);
            holder.nameTv.setText(post.getName());
        } else {
            holder.nameTv.setVisibility(View.GONE);
        }

        if (post.isHasTitle()) {
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(post.getTitle());
        } else {
            holder.titleTv.setVisibility(View.GONE);
        }

        // isHtml decides whether the content is parsed as HTML or shown as plain text.
        if (post.isHtml()) {
            holder.contentTv.setText(Html.fromHtml(post.getContent()));
        } else {
            holder.contentTv.setText(post.getContent());
        }

        if (post.isHasImg()) {
            holder.thumbImg.setVisibility(View.VISIBLE);
            // dontAnimate skips Glide's cross-fade. The tag keeps the full image URL that
            // onImgClick receives.
            Glide.with(context).load(post.getThumbUrlAP()).dontAnimate().into(holder.thumbImg);
            holder.thumbImg.setTag(R.id.tag_img, post.getImgUrlAP());
        } else {
            holder.thumbImg.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return superPosts.size();
    }
}
