package com.telvilor.adnmb.newadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvilor.adnmb.newmodel.PlainPost;
import com.telvilor.adnmb.newmodel.ThreadState;
import com.telvilor.adnmb.ui.PostItem;
import com.telvilor.adnmb.utils.OnSingleClickListener;

/**
 * Rows of the thread screen: the posts of threadState's list data set, each shown through a
 * PostItem. The data set is the state's own list, which ThreadState fills before it calls
 * notifyDataSetChanged; a new state (restore, poster mode) is handed in with setThreadState.
 */
public class ThreadDetailListAdapter extends BaseAdapter {

    private ThreadState threadState;

    private OnSingleClickListener onClickItemPostIdListener;

    public ThreadDetailListAdapter(ThreadState threadState) {
        this.threadState = threadState;
    }

    public void setThreadState(ThreadState threadState) {
        this.threadState = threadState;
    }

    /**
     * Called when a row's post id is tapped; the view's tag R.id.tag_post_id holds the post.
     */
    public void setOnClickItemPostIdListener(OnSingleClickListener l) {
        this.onClickItemPostIdListener = l;
    }

    @Override
    public int getCount() {
        return threadState.getListViewDataSet().size();
    }

    @Override
    public Object getItem(int position) {
        return threadState.getListViewDataSet().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = PostItem.inflate(parent.getContext());
        }
        PostItem postItem = (PostItem) view.getTag();
        // Set on every bind, so a listener given after the rows were made still applies.
        postItem.setOnClickPostIdListener(onClickItemPostIdListener);
        postItem.fillContent((PlainPost) getItem(position), threadState);
        return view;
    }
}
