/*
 * Describes one course listed with a QR code: its ids, name, description, price string and
 * attached coupons, each read and written through a plain accessor pair.
 */
package com.vellabex.teacher.info;

import java.io.Serializable;
import java.util.List;

/**
 * @describe 推课二维码课程信息
 * 
 */
public class CourseCodeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String cid;
    private String cname;
    /**
     * tid is an int, unlike the String cid, and reads 0 until it is set.
     */
    private int    tid;
    private String      desc;
    private String sprice;
    private List<CouponInfo> coupon_lists;

    public void setCid(String cid){
        this.cid=cid;
    }
    public String getCid(){
        return this.cid;
    }
    public void setCname(String cname){
        this.cname=cname;
    }
    public String getCname(){
        return this.cname;
    }
    public void setTid(int tid){
        this.tid=tid;
    }
    public int getTid(){
        return this.tid;
    }
    public void setDesc(String desc){
        this.desc=desc;
    }
    public String getDesc(){
        return this.desc;
    }
    /**
     * This accessor pair is named coupon_list while the field is coupon_lists. The given list is
     * stored by reference and is not copied.
     */
    public void setCoupon_list(List<CouponInfo> coupon_list){
        this.coupon_lists=coupon_list;
    }
    public List<CouponInfo> getCoupon_list(){
        return this.coupon_lists;
    }
    public void setSprice(String sprice){
        this.sprice=sprice;
    }
    public String getSprice(){
        return this.sprice;
    }

}
