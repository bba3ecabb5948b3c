/*
 * Thin subclass that passes the context and orientation straight to the AndroidX divider and adds
 * no behavior of its own.
 */
package MyTools;

import android.content.Context;

/**
 * 列表分割线，orientation 为 0（水平）或 1（垂直）
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
