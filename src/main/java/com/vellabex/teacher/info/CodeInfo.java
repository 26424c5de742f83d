/*
 * Serializable holder for one course-promotion QR code: image file names, teacher name, price,
 * course name and description to show, plus three ids. Every field is text, price included, so
 * callers parse values themselves.
 */
package com.vellabex.teacher.info;

import java.io.Serializable;

/**
 * @describe 推课二维码
 * 
 */
public class CodeInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	// 二维码图片文件名（static/qrcode/下）
	private String qrimg;
	// 老师头像文件名
	private String imgurl;
	private String tname;
	private String price;
	private String cname;
	private String desc;
	// 删除二维码时回传的老师、课程和优惠券id
	private String tid;
	private String cid;
	private String sid;

	/**
	 * The empty constructor lets a bean-style parser build the object and fill it through the
	 * setters.
	 */
	public CodeInfo() {
	}

	public String getQrimg() { return qrimg; }
	public void setQrimg(String qrimg) { this.qrimg = qrimg; }
	public String getImgurl() { return imgurl; }
	public void setImgurl(String imgurl) { this.imgurl = imgurl; }
	public String getTname() { return tname; }
	public void setTname(String tname) { this.tname = tname; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getCname() { return cname; }
	public void setCname(String cname) { this.cname = cname; }
	public String getDesc() { return desc; }
	public void setDesc(String desc) { this.desc = desc; }
	public String getTid() { return tid; }
	public void setTid(String tid) { this.tid = tid; }
	public String getCid() { return cid; }
	public void setCid(String cid) { this.cid = cid; }
	public String getSid() { return sid; }
	public void setSid(String sid) { this.sid = sid; }
}
