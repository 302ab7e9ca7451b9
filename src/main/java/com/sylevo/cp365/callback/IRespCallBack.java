/*
 * Callback taking an int code plus any extra values, returning boolean.
 */
package com.sylevo.cp365.callback;

public interface IRespCallBack {
    boolean callback(int callCode, Object... param);
}
