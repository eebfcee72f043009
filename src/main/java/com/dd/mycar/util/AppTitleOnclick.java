/*
 * Callback interface with one no-argument method, setTitleOnClick, for implementers to supply.
 */
package com.dd.mycar.util;

public interface AppTitleOnclick {
    public void setTitleOnClick();
}
