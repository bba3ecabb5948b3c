/*
 * One of the user's answers to a question, with the fields of ItemModel_answerList; setReplayTime
 * writes the same field that getAnswerTime reads.
 */
package com.zaltedor.mycollege.MineFrag.Myquestion.myReply;

import com.zaltedor.mycollege.MineFrag.Myquestion.myFocus.ItemModel_answerList;

/**
 * 我对某个问题的一条回答：内容、时间和点赞数，与关注问题下的回答同样的字段
 */
public class ItemModelMyReplyList extends ItemModel_answerList {

    public void setReplayTime(String replayTime) {
        setAnswerTime(replayTime);
    }
}
