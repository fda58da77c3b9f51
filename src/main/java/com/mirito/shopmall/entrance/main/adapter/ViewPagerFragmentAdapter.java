/*
 * Supplies fragments to a ViewPager by showing, hiding and detaching them inside one pending
 * fragment transaction. setFragments, instantiateFragment and destroyItem open that transaction on
 * first use, and finishUpdate commits it synchronously and then clears it. Fragments are found
 * again by a tag built from the container id and the fragment's hash code. Because every position
 * is reported as gone, each notifyDataSetChanged makes the pager rebuild all its pages through
 * this path, and only the primary page gets menu visibility and the user-visible hint.
 */
package com.mirito.shopmall.entrance.main.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.vellalix.common.base.BaseFragment;

import java.util.List;

public class ViewPagerFragmentAdapter extends PagerAdapter {
    private static final String TAG = "ViewPagerFragmentAdapter";
    private static final boolean DEBUG = false;
    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction = null;
    private Fragment primaryFragment = null;
    private List<BaseFragment> fragments;
    private Activity activity;

    public ViewPagerFragmentAdapter(FragmentManager fragmentManager, List<BaseFragment> fragments, Activity activity) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.activity = activity;
    }

    /**
     * Old fragments are detached and hidden in the pending transaction before the list is swapped,
     * and this takes effect at the next finishUpdate; a later instantiate that finds one of them
     * by tag attaches and shows it again.
     */
    public void setFragments(List<BaseFragment> fragments) {
        if (this.fragments != null && !this.fragments.isEmpty()) {
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            for (Fragment fragment : this.fragments) {
                transaction.detach(fragment).hide(fragment);
            }
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    private Fragment getFragment(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateFragment(container, position);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // The container id is part of every fragment tag and is the id fragments are added into,
        // so the pager must have one.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    private long getItemId(int position) {
        // Uses the fragment object's hash code, so one instance keeps the same tag whichever
        // position it takes after setFragments.
        return fragments == null ? 0 : fragments.get(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager destroy and re-instantiate every page on each data change.
        return POSITION_NONE;
    }

    public Fragment instantiateFragment(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        final long itemId = getItemId(position);

        // Do we already have this fragment?
        String name = makeFragmentTag(container.getId(), itemId);
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            transaction.attach(fragment).show(fragment);
        } else {
            fragment = getFragment(position);
            // A fragment already held by the manager, for example under another tag, is only shown
            // here, so it is never added a second time.
            List<Fragment> addedFragments = fragmentManager.getFragments();
            if (!addedFragments.contains(fragment)) {
                transaction.add(container.getId(), fragment,
                        makeFragmentTag(container.getId(), itemId));
            }
            transaction.show(fragment);
        }

        // New pages start hidden from menus and with the user-visible hint off; setPrimaryItem
        // turns both on for the current page.
        if (fragment != null && fragment != primaryFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (fragments != null) {
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            // Only hides the fragment, so it stays added and instantiateFragment can find it again
            // by tag.
            transaction.hide((Fragment) object);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primaryFragment) {
            if (primaryFragment != null) {
                primaryFragment.setMenuVisibility(false);
                primaryFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            primaryFragment = fragment;
        }
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction == null)
            return;
        // With no activity, or a finishing one, the pending transaction is kept and not committed.
        if (activity == null || activity.isFinishing())
            return;
        try {
            // The state-loss variant lets the commit run after state is saved; an
            // IllegalStateException is only printed, and the finally block drops the transaction
            // either way.
            transaction.commitNowAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            transaction = null;
        }

    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, and restoreState ignores anything passed in.
        return null;
    }


    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    private static String makeFragmentTag(int viewId, long id) {
        // For example, container id 2131 and hash code 12345 give android:switcher:2131:12345.
        return "android:switcher:" + viewId + ":" + id;
    }
}
