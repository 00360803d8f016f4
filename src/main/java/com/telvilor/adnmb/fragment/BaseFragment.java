/*
 * Base fragment whose helper unsubscribes an RxJava subscriber, skipping null or
 * already-unsubscribed ones.
 */
package com.telvilor.adnmb.fragment;

import androidx.fragment.app.Fragment;

import rx.Subscriber;

public class BaseFragment extends Fragment {
	protected void unsubscribe(Subscriber subscription) {
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
	}
}
