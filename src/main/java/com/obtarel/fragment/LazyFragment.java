/*
 * Subclasses put their loading in lazyLoad and read isVisible to know whether their page is
 * showing.
 */
package com.obtarel.fragment;

import android.support.v4.app.Fragment;

/**
 * A pager page that loads its data only once it is shown: isVisible follows the user visible
 * hint, and lazyLoad runs each time the page becomes visible.
 */
public abstract class LazyFragment extends Fragment {
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Set before lazyLoad, so the subclass sees true inside it.
		isVisible = isVisibleToUser;
		if (isVisible) {
			lazyLoad();
		}
	}

	protected abstract void lazyLoad();
}
