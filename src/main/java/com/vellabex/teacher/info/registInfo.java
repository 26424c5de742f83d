/*
 * Holds two strings, account_id and url, each with a getter and setter. Unlike its neighbours, it
 * does not implement Serializable.
 */
package com.vellabex.teacher.info;

public class registInfo {
    private String account_id;
    private String url;
    public void setAccount_id(String account_id){
        this.account_id =account_id;
    }
    public String getAccount_id(){
        return this.account_id;
    }
    public void setUrl(String url){
        this.url =url;
    }
    public String getUrl(){
        return this.url;
    }

}
