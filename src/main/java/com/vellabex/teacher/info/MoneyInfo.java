/*
 * Collects three amount strings (cur_num, unconsumed, total_num) and a list of CardListInfo
 * entries in one serializable object. Because the amounts are strings, nothing here ties total_num
 * to the other two, and callers must parse them before doing arithmetic.
 */
package com.vellabex.teacher.info;

import java.io.Serializable;
import java.util.List;

/**
 * @describe 获取银行卡列表和总资金
 * 
 */
public class MoneyInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String            cur_num;
    private String            unconsumed;
    private String            total_num;
    private List<CardListInfo> card_lists;
    public void setCur_num(String cur_num){
        this.cur_num=cur_num;
    }
    public String getCur_num(){
        return this.cur_num;
    }
    public void setUnconsumed(String unconsumed){
        this.unconsumed=unconsumed;
    }
    public String getUnconsumed(){
        return this.unconsumed;
    }
    public void setTotal_num(String total_num){
        this.total_num=total_num;
    }
    public String getTotal_num(){
        return this.total_num;
    }
    /**
     * Named card_list although the field is card_lists. The given list is kept by reference, not
     * copied.
     */
    public void setCard_list(List<CardListInfo> card_list){
        this.card_lists=card_list;
    }
    public List<CardListInfo> getCard_list(){
        return this.card_lists;
    }
}
