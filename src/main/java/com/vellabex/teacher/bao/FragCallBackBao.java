/*
 * Callback a fragment uses to report a selection, passing an int tag and a Bundle.
 */
package com.vellabex.teacher.bao;

import android.os.Bundle;

/**
 * fragment回调接口
 */
public interface FragCallBackBao {
    public void onItemSelected(int tag, Bundle bundle);
}
