/*
 * Describes one teacher entry for an organization: tid, tname, a price string, an image URL, a
 * list of course strings and a course_num count.
 */
package com.vellabex.teacher.info;

import java.io.Serializable;
import java.util.List;

/**
 * @describe 机构老师信息
 * 
 */
public class OrgTeacherInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<String>       course_lists;
    private String tid;
    private String tname;
    private String                      price;
    private String imgurl;
    /**
     * course_num is stored separately from course_lists, so nothing keeps it equal to the list's
     * size; update both when either changes.
     */
    private int course_num;
    public void setTid(String tid){
        this.tid=tid;
    }
    public String getTid(){
        return this.tid;
    }
    public void setTname(String tname){
        this.tname=tname;
    }
    public String getTname(){
        return this.tname;
    }
    public void setPrice(String price){
        this.price=price;
    }
    public String getPrice(){
        return this.price;
    }
    public void setImgurl(String imgurl){
        this.imgurl=imgurl;
    }
    public String getImgurl(){
        return this.imgurl;
    }
    /**
     * The accessors say course_list while the field is course_lists. The list is stored by
     * reference.
     */
    public void setCourse_list(List<String> course_list){
        this.course_lists=course_list;
    }
    public List<String> getCourse_list(){
        return this.course_lists;
    }
    public void setCourse_num(int course_num){
        this.course_num=course_num;
    }
    public int getCourse_num(){
        return this.course_num;
    }
}
