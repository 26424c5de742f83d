/*
 * Holds one message-center system message as a flat bean: an int mtype plus string fields, each
 * with its own getter and setter. Only some fields apply to a given mtype, but nothing here
 * enforces which fields are filled for which type. Every string reads null and mtype reads 0 until
 * set.
 */
package com.vellabex.teacher.info;

import java.io.Serializable;

/**
 * @describe 消息中心系统消息
 * 
 */
public class NoticeMessageInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String             id;
    /**
     * Because this is an int, an unset value reads 0, not null; 0 is distinct from the type 1
     * noted at btime.
     */
    private int                mtype;
    /**
     * mtime and curtime are plain strings that are not parsed here, so their format is whatever
     * the setter received.
     */
    private String             mtime;
    /**
     * mtype 其他消息
     */
    private String             curtime;
    /**
     * mtype为1 授课时间等
     */
    private String             btime;
    /**
     * Stored independently of btime; no check relates the two values.
     */
    private String             etime;
    private String             address;
    private String             course_name;

    /**
     * price, order_id and study_time have no comment of their own and are plain strings, set and
     * read unchanged.
     */
    private String             price;
    private String             order_id;
    private String             study_time;
    // 上课时间ord_time和学生姓名student_name
    private String ord_time;
    private String student_name;


    /**
     * Each setter assigns its argument directly, so null or empty strings are stored exactly as
     * given.
     */
    public void setId(String id){
        this.id=id;
    }
    public String getId(){
        return this.id;
    }
    public void setCurtime(String curtime){
        this.curtime=curtime;
    }
    public String getCurtime(){
        return this.curtime;
    }
    public void setBtime(String btime){
        this.btime=btime;
    }
    public String getBtime(){
        return this.btime;
    }
    public void setEtime(String etime){
        this.etime=etime;
    }
    public String getEtime(){
        return this.etime;
    }
    public void setAddress(String address){
        this.address=address;
    }
    public String getAddress(){
        return this.address;
    }
    public void setCourse_name(String course_name){
        this.course_name=course_name;
    }
    public String getCourse_name(){
        return this.course_name;
    }
    public void setMtype(int mtype){
        this.mtype=mtype;
    }
    public int getMtype(){
        return this.mtype;
    }
    public void setMtime(String mtime){
        this.mtime=mtime;
    }
    public String getMtime(){ return this.mtime; }
    public String getOrder_id() {
        return order_id;
    }
    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public String getStudy_time() {
        return study_time;
    }
    public void setStudy_time(String study_time) {
        this.study_time = study_time;
    }
    public String getOrd_time() {
        return ord_time;
    }
    public void setOrd_time(String ord_time) {
        this.ord_time = ord_time;
    }
    public String getStudent_name() {
        return student_name;
    }
    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

}
