/*
 * Plain serializable bean for one product's detail record. It holds fifteen text fields, filled
 * either all at once by the full constructor or one by one through the setters, and read back
 * through the getters. Every value, including price and stock count, is kept as a String with no
 * parsing or checking. ShoppInfo extends it and inherits every one of these fields.
 */
package com.vellabex.teacher.info;

import java.io.Serializable;

//商品详情
public class ShoppDetailInfo implements Serializable{
	/**
	 * The serial version is fixed at 1. Changing it makes instances serialized under the old value
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String model;
	private String weight;
	private String materia;
	private String technology;
	private String sizeRange;
	private String voltage;
	private String powers;
	private String usedSpace;
	/**
	 * Price and stock count are stored as text, so any arithmetic needs the caller to parse them
	 * and handle non-numeric values.
	 */
	private String price;
	private String stockNum;
	private String specificat;
	private String sortId;
	private String pic;
	private String brandName;
	/**
	 * Each argument is assigned unchanged, in parameter order. Nulls are accepted and stored as
	 * null.
	 */
	public ShoppDetailInfo(String id, String model, String weight,
			String materia, String technology, String sizeRange,
			String voltage, String powers, String usedSpace, String price,
			String stockNum, String specificat, String sortId, String pic,
			String brandName) {
		super();
		this.id = id;
		this.model = model;
		this.weight = weight;
		this.materia = materia;
		this.technology = technology;
		this.sizeRange = sizeRange;
		this.voltage = voltage;
		this.powers = powers;
		this.usedSpace = usedSpace;
		this.price = price;
		this.stockNum = stockNum;
		this.specificat = specificat;
		this.sortId = sortId;
		this.pic = pic;
		this.brandName = brandName;
	}

	/**
	 * Leaves every field null, so the object has to be filled through the setters.
	 */
	public ShoppDetailInfo() {
		super();
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getMateria() {
		return materia;
	}
	public void setMateria(String materia) {
		this.materia = materia;
	}
	public String getTechnology() {
		return technology;
	}
	public void setTechnology(String technology) {
		this.technology = technology;
	}
	public String getSizeRange() {
		return sizeRange;
	}
	public void setSizeRange(String sizeRange) {
		this.sizeRange = sizeRange;
	}
	public String getVoltage() {
		return voltage;
	}
	public void setVoltage(String voltage) {
		this.voltage = voltage;
	}
	public String getPowers() {
		return powers;
	}
	public void setPowers(String powers) {
		this.powers = powers;
	}
	public String getUsedSpace() {
		return usedSpace;
	}
	public void setUsedSpace(String usedSpace) {
		this.usedSpace = usedSpace;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getStockNum() {
		return stockNum;
	}
	public void setStockNum(String stockNum) {
		this.stockNum = stockNum;
	}
	public String getSpecificat() {
		return specificat;
	}
	public void setSpecificat(String specificat) {
		this.specificat = specificat;
	}
	public String getSortId() {
		return sortId;
	}
	public void setSortId(String sortId) {
		this.sortId = sortId;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	/**
	 * Static accessor that returns the class's serial version constant, 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// The label printed is "ShoppInfo", and null fields print as "null". ShoppInfo does not
		// override this, so its own three fields never appear in the output.
		return "ShoppInfo [id=" + id + ", model=" + model + ", weight="
				+ weight + ", materia=" + materia + ", technology="
				+ technology + ", sizeRange=" + sizeRange + ", voltage="
				+ voltage + ", powers=" + powers + ", usedSpace=" + usedSpace
				+ ", price=" + price + ", stockNum=" + stockNum
				+ ", specificat=" + specificat + ", sortId=" + sortId
				+ ", pic=" + pic + ", brandName=" + brandName + "]";
	}
	
}
