/*
 * Serializable value holder with string fields code, zi and description and an int bihuacount,
 * each set and read through a plain getter and setter with no checks, so null strings pass through
 * unchanged.
 */
package com.melderen.zidian.bean;

import java.io.Serializable;

public class BuShouBean implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable only while the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String code;
	private String zi;
	private String description;
	/**
	 * A primitive int, so it reads 0 until a setter runs.
	 */
	private int bihuacount;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getZi() {
		return zi;
	}
	public void setZi(String zi) {
		this.zi = zi;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getBihuacount() {
		return bihuacount;
	}
	public void setBihuacount(int bihuacount) {
		this.bihuacount = bihuacount;
	}
	
	
}
