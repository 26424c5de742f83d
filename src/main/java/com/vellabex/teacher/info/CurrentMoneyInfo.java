/*
 * Wraps a single amount string, cur_num, with a getter and setter. It stays null until it is set.
 */
package com.vellabex.teacher.info;

import java.io.Serializable;

/**
 * @describe 获取当前资金数
 * 
 */
public class CurrentMoneyInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String cur_num;
    public void setCur_num(String cur_num){ this.cur_num=cur_num; }
    public String getCur_num(){
        return this.cur_num;
    }
}
