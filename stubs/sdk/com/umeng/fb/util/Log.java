/**
 * Stand-in for Umeng feedback's log switch (set by personal/view/SettingsActivity); nothing reads it.
 */
package com.umeng.fb.util;

public class Log {

    public static boolean LOG = false;
}
