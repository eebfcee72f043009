/*
 * Serves fragments to a pager from a SparseArray keyed by page position, and takes the page count
 * from the array size. destroyItem is overridden empty, so pages that scroll out of range are not
 * detached.
 */
package com.dd.mycar.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public class ContainerFragmentAdapter extends FragmentPagerAdapter {
	private SparseArray<Fragment> sFragments;

	public ContainerFragmentAdapter(FragmentManager mFragManager,SparseArray<Fragment> sFragments) {
		super(mFragManager);
		this.sFragments = sFragments;
	}

	@Override
	public int getCount() {
		return sFragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		
		// Keys must run from 0 to size-1. A position with no key returns null.
		return sFragments.get(position);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

}
