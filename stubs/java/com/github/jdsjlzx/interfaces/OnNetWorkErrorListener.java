// Stand-in for LRecyclerView's (com.github.jdsjlzx) "tap the footer to retry" callback.
package com.github.jdsjlzx.interfaces;

public interface OnNetWorkErrorListener {
    void reload();
}
