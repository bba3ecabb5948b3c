package com.zaltedor.mycollege.MineFrag.Myquestion.myReply;

import com.zaltedor.mycollege.MineFrag.Myquestion.myFocus.ItemModel_myFocus;

/**
 * 我回答过的一个问题，与关注的问题同样的字段
 */
public class ItemModel extends ItemModel_myFocus {
}
