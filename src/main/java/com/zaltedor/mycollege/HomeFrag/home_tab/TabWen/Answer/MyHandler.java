/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zaltedor.mycollege.HomeFrag.home_tab.TabWen.Answer;

class MyHandler {
}
