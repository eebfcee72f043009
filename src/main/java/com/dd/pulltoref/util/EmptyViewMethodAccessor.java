/*
 * Two setters for attaching an empty-state view: a public one and an internal one.
 */
package com.dd.pulltoref.util;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyView(View emptyView);

	public void setEmptyViewInternal(View emptyView);

}
