/*
 * Groups the QR code entries, the courses tied to them and a name string into one serializable
 * object.
 */
package com.vellabex.teacher.info;

import java.io.Serializable;
import java.util.List;

/**
 * @describe 推课二维码列表
 * 
 */
public class CourseCodeListInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<CodeInfo>  qrlists;
    private List<CourseCodeInfo> course_lists;
    private String              tname;
    /**
     * The accessors use singular names (course_list, qrlist) while the fields end in s. Lists are
     * kept by reference, so edits the caller makes to them show through.
     */
    public void setCourse_list(List<CourseCodeInfo> course_list){
        this.course_lists=course_list;
    }
    public List<CourseCodeInfo> getCourse_list(){
        return this.course_lists;
    }
    public void setQrlist(List<CodeInfo> qrlist){
        this.qrlists=qrlist;
    }
    public List<CodeInfo> getQrlist(){
        return this.qrlists;
    }
    public void setTname(String tname){
        this.tname=tname;
    }
    public String getTname(){
        return this.tname;
    }
}
