/*
 * Receives a list of string results and, separately, a completion signal.
 */
package com.netease.iplay.base;

import java.util.List;

public interface ResultCallback {
    void onResult(List<String> result);
    void onFinished();
}
