/*
 * Appends a List, Set or array to an ArrayAdapter. On Honeycomb and later it uses
 * ArrayAdapter.addAll; on older platforms, which lack addAll, it adds the items one at a time.
 * Each overload returns without change if the adapter or data is null.
 */
package com.netease.iplay.leaf.lib.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.widget.ArrayAdapter;

import java.util.List;
import java.util.Set;

public class AdapterUtil {
  @SuppressLint("NewApi")
  public static <T> void addAll(ArrayAdapter<T> adapter, List<? extends T> datas) {
    if (adapter == null || datas == null) {
      return;
    }

    // This runtime check is what makes the NewApi suppression hold, since addAll is only reached
    // on API 11 and above.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      for (T data : datas) {
        adapter.add(data);
      }
    }
    else {
      adapter.addAll(datas);
    }
  }

  @SuppressLint("NewApi")
  public static <T> void addAll(ArrayAdapter<T> adapter, Set<? extends T> datas) {
    if (adapter == null || datas == null) {
      return;
    }

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      for (T data : datas) {
        adapter.add(data);
      }
    }
    else {
      adapter.addAll(datas);
    }
  }

  @SuppressLint("NewApi")
  public static <T> void addAll(ArrayAdapter<T> adapter, T[] datas) {
    if (adapter == null || datas == null) {
      return;
    }

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      for (T data : datas) {
        adapter.add(data);
      }
    }
    else {
      // Resolves to the varargs addAll(T...) overload.
      adapter.addAll(datas);
    }
  }
}
