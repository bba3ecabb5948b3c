// Stand-in for LRecyclerView's (com.github.jdsjlzx) row click callback; position is in the inner adapter's terms.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
