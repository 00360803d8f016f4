/*
 * Feeds an expandable list of forum groups loaded from the database. The list puts a favourites
 * group first and two childless entries, feedback and sponsor, last. updateDateSet loads the
 * groups on a background thread and rebuilds the rows on the main thread; when no groups come
 * back, the list is emptied and the footer view is shown instead. Favourites are kept both as a
 * sorted list, which becomes the children of the first group, and as an id map that marks favoured
 * forums in child rows. toggleFavor writes the change to the database and then reloads both.
 */
package com.telvilor.adnmb.adapter;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.activity.MainActivity;
import com.telvilor.adnmb.dao.Forum;
import com.telvilor.adnmb.dao.ForumGroup;
import com.telvilor.adnmb.tools.DBServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "MyExpandableListViewAd";
    /**
     * Ids for the three added groups; getGroupView checks the feedback and sponsor ids to pick a
     * fixed icon instead of the expand arrow.
     */
    public static final Long GROUP_ID_FAVORS = 10000L;
    public static final Long GROUP_ID_FEEDBACK = 10001L;
    public static final Long GROUP_ID_SPONSOR = 10002L;
    /**
     * Rows in display order: favourites first, then the database groups in loaded order, then
     * feedback and sponsor.
     */
    private ArrayList<ForumGroup> forumGroups = new ArrayList<>();
    private ArrayList<Forum> favorForums = new ArrayList<>();
    /**
     * The same favourites keyed by forum id, looked up by toggleFavor and by getChildView for each
     * row.
     */
    private HashMap<Long, Forum> favorForumMap = new HashMap<>();
    private ExpandableListView listView;
    private TextView footerView;

    public MyExpandableListViewAdapter(ExpandableListView listView, TextView footerView) {
        this.listView = listView;
        this.footerView = footerView;
    }

    /**
     * Reloads the groups off the main thread. The adapter's lists, the favourites among them, are
     * changed only in onPostExecute.
     */
    public void updateDateSet() {
        new AsyncTask<Void, Void, List<ForumGroup>>() {

            @Override
            protected List<ForumGroup> doInBackground(Void... voids) {
                return DBServices.getInstance().loadForumGroupOrderBySort();
            }

            @Override
            protected void onPostExecute(List<ForumGroup> groups) {
                // Favourites are reloaded here, on the main thread that draws them, so the "常用"
                // group can be built from them.
                updateFavorForumData();
                // A null or empty result leaves no rows at all, not even the favourites, feedback
                // or sponsor entries, which are added only alongside real groups.
                if (groups != null && !groups.isEmpty()) {
                    forumGroups.clear();
                    // The list is announced empty before it is refilled, then announced again once
                    // every row is in place.
                    notifyDataSetChanged();

                    forumGroups.addAll(groups);
                    // Inserted at index 0 after the real groups are in, so favourites come first;
                    // feedback and sponsor are then appended after the last real group.
                    addFavorForumGroup();
                    addAppFeedbackItem();
                    notifyDataSetChanged();

                    // The footer is shown only while there are no groups, so it is removed once
                    // rows exist.
                    listView.removeFooterView(footerView);
                } else {
                    forumGroups.clear();
                    notifyDataSetChanged();
                    listView.addFooterView(footerView);
                }
            }
        }.execute();
    }


    public void toggleFavor(final Forum forum, final MainActivity activity) {

        if (forum == null) {
            return;
        }

        // A forum already in the map is removed only after the user confirms in a dialog; a forum
        // not yet favoured is added at once without asking.
        if (favorForumMap.get(forum.getId()) != null) {

            new AlertDialog.Builder(activity, R.style.dialog)
                    .setMessage("确认移除常用版块：" + forum.getName())
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //remove
                            DBServices.getInstance().deleteFavorForum(forum.getId());
                            activity.showLongToast(String.format("已从常用版块移除：%s", forum.getName()));

                            // Reloads from the database so the list and the map reflect the
                            // deletion, then redraws so the favoured markers change.
                            updateFavorForumData();
                            notifyDataSetChanged();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();

        } else {
            //add
            DBServices.getInstance().addFavorForum(forum.getId());
            activity.showLongToast(String.format("已添加到常用版块：%s", forum.getName()));

            updateFavorForumData();
            notifyDataSetChanged();
        }


    }

    /**
     * Refills the list and the map from the database, then sorts the list. Each favoured forum's
     * group must be non-null, because the comparator reads its sort value.
     */
    private void updateFavorForumData() {
        favorForums.clear();
        favorForums.addAll(DBServices.getInstance().getAllFavoredForums());
        favorForumMap.clear();
        for (Forum f : favorForums) {
            favorForumMap.put(f.getId(), f);
        }

        // Orders by group sort value, then by forum sort value. Example: forums with (group 2,
        // sort 5), (group 1, sort 9) and (group 2, sort 1) end up as (1, 9), (2, 1), (2, 5).
        Collections.sort(favorForums, new Comparator<Forum>() {
            @Override
            public int compare(Forum o1, Forum o2) {
                int r = Integer.compare(o1.getForumGroup().getSort(), o2.getForumGroup().getSort());
                if (r != 0)
                    return r;
                return Integer.compare(o1.getSort(), o2.getSort());
            }
        });
    }

    public TextView getFooterView() {
        return footerView;
    }

    private void addFavorForumGroup() {

        // The sort value -999999 is stored on the group, but its place at the top comes from the
        // insert at index 0.
        ForumGroup forumGroup = new ForumGroup(GROUP_ID_FAVORS, -999999, "常用", "");
        forumGroup.setForums(favorForums);
        forumGroups.add(0, forumGroup);

    }

    private void addAppFeedbackItem() {
        // Both entries get an empty forum list, so getChildrenCount returns 0 for them and they
        // never expand into rows.
        ForumGroup feedbackGroup = new ForumGroup(GROUP_ID_FEEDBACK, 999998, "客户端反馈", "");
        feedbackGroup.setForums(new ArrayList<>());
        forumGroups.add(feedbackGroup);//feedback item is a imitation group with no forum

        ForumGroup sponsorGroup = new ForumGroup(GROUP_ID_SPONSOR, 999999, "赞助蓝岛", "");
        sponsorGroup.setForums(new ArrayList<>());
        forumGroups.add(sponsorGroup);//sponsor item
    }

    @Override
    public int getGroupCount() {
        return forumGroups.size();
    }

    @Override
    public int getChildrenCount(int layoutPosition) {
        return forumGroups.get(layoutPosition).getForums().size();
    }

    @Override
    public Object getGroup(int layoutPosition) {
        return forumGroups.get(layoutPosition);
    }

    @Override
    public Object getChild(int layoutPosition, int itemPosition) {
        return forumGroups.get(layoutPosition).getForums().get(itemPosition);
    }

    /**
     * Group and child ids are just positions in forumGroups and in each group's forum list.
     */
    @Override
    public long getGroupId(int layoutPosition) {
        return layoutPosition;
    }

    @Override
    public long getChildId(int layoutPosition, int itemPosition) {
        return itemPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int layoutPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (null == convertView) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_explv_group_item, parent, false);
            holder.tv = (TextView) convertView.findViewById(R.id.tv);
            holder.img = (ImageView) convertView.findViewById(R.id.indicator);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        ForumGroup group = forumGroups.get(layoutPosition);
        holder.tv.setText(group.getName());
        // The id checks run before the expanded state, so the feedback and sponsor rows always
        // show their fixed icon, expanded or not.
        if (group.getId().equals(GROUP_ID_FEEDBACK)) {
            holder.img.setImageResource(R.drawable.ic_dot);
        } else if (group.getId().equals(GROUP_ID_SPONSOR)) {
            holder.img.setImageResource(R.drawable.ic_sponsor);
        } else if (isExpanded) {
            holder.img.setImageResource(R.drawable.ic_expand_open);
        } else
            holder.img.setImageResource(R.drawable.ic_expand_close);

        return convertView;
    }

    @Override
    public View getChildView(int layoutPosition, int itemPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (null == convertView) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_explv_child_item, parent, false);

            holder.tv = (TextView) convertView.findViewById(R.id.tv_forum_name);
            holder.favoredImg = (ImageView) convertView.findViewById(R.id.img_favored);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // The favourites group lists the same forums as their home groups, so a favoured forum
        // appears twice and is marked in both places.
        Forum forum = forumGroups.get(layoutPosition).getForums().get(itemPosition);
        holder.tv.setText(forum.getForumShowName());
        // Visibility is set in both branches because a recycled row may still show the previous
        // forum's marker.
        if (favorForumMap.get(forum.getId()) == null) {
            holder.favoredImg.setVisibility(View.GONE);
        } else {
            holder.favoredImg.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int layoutPosition, int itemPosition) {
        // Every child row can be selected, including those in the favourites group.
        return true;
    }

    /**
     * Holders keep a row's child views in the view tag, so recycled rows skip findViewById.
     */
    class GroupViewHolder {

        TextView tv;
        ImageView img;
    }

    class ChildViewHolder {
        TextView tv;
        ImageView favoredImg;
    }
}
