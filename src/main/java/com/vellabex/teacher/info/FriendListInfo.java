/*
 * Carries four lists: homes, centers and friends as plain strings, and students as FriendInfo
 * objects. Each list stays null until its setter runs.
 */
package com.vellabex.teacher.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe 好友列表
 * 
 */
public class FriendListInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<String>       homes;
    private List<String>       centers;
    /**
     * Declared as ArrayList rather than List, so getStudent and setStudent require that concrete
     * type.
     */
    private ArrayList<FriendInfo>   students;
    private List<String> friends;
    /**
     * The accessors are singular (home, center, student, friend) while the fields are plural.
     * Lists are stored by reference.
     */
    public void setHome(List<String> home){
        this.homes=home;
    }
    public List<String> getHome(){
        return this.homes;
    }
    public void setCenter(List<String> center){
        this.centers=center;
    }
    public List<String> getCenter(){
        return this.centers;
    }
    public void setStudent(ArrayList<FriendInfo> student){
        this.students=student;
    }
    public ArrayList<FriendInfo> getStudent(){
        return this.students;
    }
    public void setFriend(List<String> friend){
        this.friends=friend;
    }
    public List<String> getFriend(){
        return this.friends;
    }
}
