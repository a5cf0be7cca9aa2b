/*
 * Holds seven fields of one country record, filled together by the constructor and changeable one
 * at a time through setters. The getters only return fields, and toString renders all seven for
 * logs.
 */
package com.dortelin.game.oversea.core.common.entity;

/**
 * 国家信息
 */
public class TRLocationDate {

	private String simpleName;
	private String internationalCode;
	private String enNameLarge;
	private String enNameSmall;
	private String chName;
	/**
	 * Stored as an int, so a code cannot keep leading zeros, and toString prints it without
	 * quotes.
	 */
	private int areaCode;
	private String communication;

	@Override
	public String toString() {
		// String fields are wrapped in single quotes, and string concatenation turns a null field
		// into 'null', so an empty string ('') and a null stay distinct in the output.
		return "TRLocationDate{"
				+ "simpleName='" + simpleName + '\''
				+ ", internationalCode='" + internationalCode + '\''
				+ ", enNameLarge='" + enNameLarge + '\''
				+ ", enNameSmall='" + enNameSmall + '\''
				+ ", chName='" + chName + '\''
				+ ", areaCode=" + areaCode
				+ ", communication='" + communication + '\''
				+ '}';
	}

	/**
	 * Arguments are stored in field order with no null or range checks; because this constructor
	 * is declared, the class has no no-argument constructor.
	 */
	public TRLocationDate(String simpleName, String internationalCode, String enNameLarge, String enNameSmall, String chName, int areaCode, String communication) {
		this.simpleName = simpleName;
		this.internationalCode = internationalCode;
		this.enNameLarge = enNameLarge;
		this.enNameSmall = enNameSmall;
		this.chName = chName;
		this.areaCode = areaCode;
		this.communication = communication;
	}

	public int getAreaCode() {
		return areaCode;
	}

	public String getChName() {
		return chName;
	}

	public String getCommunication() {
		return communication;
	}

	public String getEnNameLarge() {
		return enNameLarge;
	}

	public String getEnNameSmall() {
		return enNameSmall;
	}

	public String getInternationalCode() {
		return internationalCode;
	}

	public String getSimpleName() {
		return simpleName;
	}

	public void setAreaCode(int areaCode) {
		this.areaCode = areaCode;
	}

	public void setChName(String chName) {
		this.chName = chName;
	}

	public void setCommunication(String communication) {
		this.communication = communication;
	}

	public void setEnNameLarge(String enNameLarge) {
		this.enNameLarge = enNameLarge;
	}

	public void setEnNameSmall(String enNameSmall) {
		this.enNameSmall = enNameSmall;
	}

	public void setInternationalCode(String internationalCode) {
		this.internationalCode = internationalCode;
	}

	public void setSimpleName(String simpleName) {
		this.simpleName = simpleName;
	}
}
