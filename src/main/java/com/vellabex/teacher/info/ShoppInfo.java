/*
 * Extends the product detail bean with three more fields: an identifier of its own (shoppId), a
 * quantity held as text (buyNum) and a boolean selection flag. All product detail fields are
 * inherited and set through the parent constructor. Serializable the same way as its parent.
 */
package com.vellabex.teacher.info;

import java.io.Serializable;

//商品信息
public class ShoppInfo extends ShoppDetailInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String shoppId;
	private String buyNum;
	private boolean isCheck;
	public ShoppInfo(String id, String model, String weight, String materia,
			String technology, String sizeRange, String voltage, String powers,
			String usedSpace, String price, String stockNum, String specificat,
			String sortId, String pic, String brandName,String shoppId,String buyNum,boolean isCheck) {
		// The parent's fifteen fields are assigned first, through super, and then the three fields
		// of this class.
		super(id, model, weight, materia, technology, sizeRange, voltage, powers,
				usedSpace, price, stockNum, specificat, sortId, pic, brandName);
		this.shoppId=shoppId;
		this.buyNum=buyNum;
		this.isCheck=isCheck;
	}
	
	/**
	 * Leaves every inherited string null, shoppId and buyNum null, and isCheck false.
	 */
	public ShoppInfo() {
		super();
	}
	public String getShoppId() {
		return shoppId;
	}
	public void setShoppId(String shoppId) {
		this.shoppId = shoppId;
	}
	/**
	 * The boolean accessor pair is named isCheck/setCheck, not getIsCheck.
	 */
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public String getBuyNum() {
		return buyNum;
	}
	public void setBuyNum(String buyNum) {
		this.buyNum = buyNum;
	}
	
}
