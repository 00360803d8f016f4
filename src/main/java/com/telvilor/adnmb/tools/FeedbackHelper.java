/*
 * Wraps one Umeng feedback agent and, when syncing the default conversation returns developer
 * replies, posts a system notification that opens FeedbackActivity. getInstance builds the agent
 * from BaseApplication.getInstance(), so the application must already be created. sync hands the
 * caller's context through to the notification step.
 */
package com.telvilor.adnmb.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.NotificationCompat;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.activity.FeedbackActivity;
import com.telvilor.adnmb.application.BaseApplication;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

public class FeedbackHelper {

    private FeedbackAgent agent;
    private static FeedbackHelper instance;

    /**
     * Uses the application object rather than a caller's context, so the agent is not tied to any
     * activity.
     */
    private FeedbackHelper() {
        agent = new FeedbackAgent(BaseApplication.getInstance());
    }

    /**
     * The first call creates the instance; every later call returns that same one.
     */
    public static FeedbackHelper getInstance() {
        if (instance == null)
            instance = new FeedbackHelper();
        return instance;
    }


    /**
     * The passed context is captured by the listener and used only when developer replies arrive.
     */
    public void sync(final Context context){
        agent.getDefaultConversation().sync(new SyncListener() {
            @Override
            public void onReceiveDevReply(List<Reply> list) {
                // A null or empty reply list posts nothing.
                if (list == null || list.size() < 1)
                    return;

                // 通知用户有新的回复
                showReplyNotification(context, list);
            }


            // Replies the user sent need no notification, so this callback does nothing.
            @Override
            public void onSendUserReply(List<Reply> list) {

            }

        });
    }


    private void showReplyNotification(Context context, List<Reply> replies) {

        String title = "有新的回复";
        String contentText;
        // One reply shows its own text; more than one, for example 3, shows a count such as
        // "收到来自开发者的 3 条回复。".
        if (replies.size() == 1) {
            contentText = "新回复：" + replies.get(0).content;
        } else {
            contentText = "收到来自开发者的 " + replies.size() + " 条回复。";
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sets an ID for the notification, so it can be updated
        final int notifyID = 1;
        mBuilder.setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(contentText)
                .setTicker(title);

        mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);

        Intent resultIntent = new Intent(context, FeedbackActivity.class);
        // SINGLE_TOP reuses FeedbackActivity if it is already on top instead of opening another
        // copy.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The request code is the uptime cast to int, giving each PendingIntent a different code;
        // FLAG_UPDATE_CURRENT updates an existing match instead of creating a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                (int) SystemClock.uptimeMillis(),
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        mBuilder.setContentIntent(pendingIntent);

        mNotificationManager.notify(notifyID, mBuilder.build());
    }
}
