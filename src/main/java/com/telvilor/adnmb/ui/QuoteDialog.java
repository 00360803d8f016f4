/*
 * Shows one quoted post in a dialog: show() creates the fragment with the post id in its
 * arguments, and onCreateDialog() builds an alert dialog with a hidden positive button.
 * onActivityCreated() reads the id back and starts loadQuote(). loadQuote() fetches the post on an
 * IO thread, then on the main thread either renders it with PostItem or shows the error and turns
 * the positive button into a copy-id button. When the quoted post sits in another thread, the
 * positive button instead opens that thread. The single subscription is cancelled before a new
 * load and when the dialog is dismissed.
 */
package com.telvilor.adnmb.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telvilor.adnmb.R;
import com.telvilor.adnmb.network.GetQuoteOnSubscribe;
import com.telvilor.adnmb.newactivity.ThreadDetailActivity;
import com.telvilor.adnmb.newmodel.PlainPost;
import com.telvilor.adnmb.newmodel.ThreadState;
import com.telvilor.adnmb.utils.OnSingleClickListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QuoteDialog extends DialogFragment {
    private static final String TAG = "QuoteDialog";
    private static final String FRAGMENT_TAG = "tag_quotedialog_dialogfragment";
    private static final String ARG_POST_ID = "post_id";
    /**
     * Set by the private constructor, then read again from the arguments in onActivityCreated.
     */
    private long postId;
    private AlertDialog quoteDialog;
    private View quoteDialogView;
    /**
     * Null after recreation or when the caller passed null; loadQuote has a branch for each case.
     */
    private ThreadState threadState;
    /**
     * The one live fetch, kept so it can be cancelled on reload and on dismiss.
     */
    private Subscriber<PlainPost> getQuoteSubscriber;
    private OnSingleClickListener onClickPostIdListener;

    /**
     * For the fragment manager when it re-creates the dialog: the post id comes back from the
     * arguments, and it shows the post with no thread state or post id listener.
     */
    public QuoteDialog() {
    }

    /**
     * Built through show(), which passes the values in directly.
     */
    private QuoteDialog(long postId, ThreadState threadState, OnSingleClickListener l) {
        this.postId = postId;
        this.threadState = threadState;
        this.onClickPostIdListener = l;
    }

    /**
     * The id goes into the arguments so it survives recreation; the state and listener live only
     * in fields.
     */
    public static void show(
            AppCompatActivity activity, long postId, ThreadState state, OnSingleClickListener l
    ) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        QuoteDialog quoteDialog = new QuoteDialog(postId, state, l);
        Bundle args = new Bundle();
        args.putLong(ARG_POST_ID, postId);
        quoteDialog.setArguments(args);
        quoteDialog.show(ft, FRAGMENT_TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity parent = getActivity();
        // The positive button gets a null listener here; handlers set later on the button itself
        // replace the dialog's automatic dismiss, which is why they call dismiss() themselves.
        quoteDialog = new AlertDialog.Builder(parent, R.style.dialog)
                .setPositiveButton("显示原串", null)
                .create();
        quoteDialogView = LayoutInflater.from(parent).inflate(R.layout.layout_quote_dialog, null);
        quoteDialog.setView(quoteDialogView);
        // getButton returns null until the dialog's content is created; showing it here makes the
        // button available to hide now and to change in loadQuote.
        quoteDialog.show();
        // hide button
        quoteDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);
        return quoteDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read from the arguments so a recreated fragment still knows which post to load.
        postId = getArguments().getLong(ARG_POST_ID);
        loadQuote();
    }

    private void loadQuote() {
        Activity parent = getActivity();
        // Cancels any earlier fetch so only one subscriber updates the dialog.
        unsubscribe(getQuoteSubscriber);
        // The fetch runs on an IO thread and results arrive on the main thread, since every
        // callback touches views.
        GetQuoteOnSubscribe
                .getObservable(postId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getQuoteSubscriber = new Subscriber<PlainPost>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        ProgressWheel progressWheel = (ProgressWheel) quoteDialogView.findViewById(R.id.progress);
                        TextView loadingTV = (TextView) quoteDialogView.findViewById(R.id.tv_loading);
                        progressWheel.setVisibility(View.GONE);
                        loadingTV.setText("加载失败：" + e.getMessage());

                        // show copy button
                        quoteDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText("复制「" + postId + "」");
                        quoteDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                        quoteDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClipboardManager clip =
                                        (ClipboardManager) parent.getSystemService(Context.CLIPBOARD_SERVICE);
                                clip.setText(String.valueOf(postId));
                                Toast.makeText(parent, "已复制 " + postId + " 到剪贴板", Toast.LENGTH_LONG).show();
                                dismiss();
                            }
                        });
                    }

                    @Override
                    public void onNext(PlainPost post) {
                        // The holder comes from the root view's tag set by PostItem.inflate.
                        View postView = PostItem.inflate(parent);
                        PostItem postItem = (PostItem) postView.getTag();
                        postItem.setOnClickPostIdListener(onClickPostIdListener);
                        postItem.fillContent(post, threadState);
                        if (threadState != null) {
                            // With a thread state, the PO icon goes to posts whose user hash
                            // matches the root post's, replacing the isPo-based icon fillContent
                            // set.
                            postItem.resetPosterIcon(
                                    TextUtils.equals(post.getUserHash(), threadState.getRootPost().getUserHash()),
                                    threadState.getPosterIconDrawableRes()
                            );
                            // Offers the jump only for a known (non-zero) thread that differs from
                            // the current one, e.g. a post from thread 200 quoted while viewing
                            // thread 100.
                            if (post.getThreadId() != 0 && post.getThreadId() != threadState.getThreadId()) {
                                showJumpToSourceButton(post.getThreadId());
                            }
                        } else {
                            // Without a thread state only a root post gets the default PO icon,
                            // and any non-zero thread id offers the jump.
                            postItem.resetPosterIcon(post.isRootPost(), R.drawable.ic_poster);
                            if (post.getThreadId() != 0) {
                                showJumpToSourceButton(post.getThreadId());
                            }
                        }
                        RelativeLayout postInflatedLayout = (RelativeLayout) quoteDialogView.findViewById(R.id.layout_content);
                        postInflatedLayout.addView(postView);
                        // The loading layout is looked up inside the content layout and hidden
                        // once the post view is added.
                        View loadingLayout = postInflatedLayout.findViewById(R.id.layout_loading);
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Makes the positive button visible; tapping it opens the given thread and then closes the
     * dialog.
     */
    private void showJumpToSourceButton(final long threadId) {
        quoteDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
        quoteDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThreadDetailActivity.start(getActivity(), threadId);
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops a pending fetch so it cannot update the views of a dismissed dialog.
        unsubscribe(getQuoteSubscriber);
    }

    /**
     * Accepts null and skips subscribers that are already unsubscribed.
     */
    private void unsubscribe(Subscriber subscriber) {
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
    }
}
