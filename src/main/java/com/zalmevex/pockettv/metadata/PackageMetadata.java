/*
 * Holds one package's code, description, validity, operator, two date strings, type, price and
 * detail, all as strings defaulting to empty. There is no logic beyond get and set.
 */
package com.zalmevex.pockettv.metadata;

@SuppressWarnings("serial")
public class PackageMetadata {


	private String pkgCode = "";
	private String pkgDes = "";
	private String pkgVali = "";
	private String pkgOperator = "";
	/**
	 * Both date fields are unparsed text, so comparing or formatting them is left to the caller.
	 */
	private String pkgSdate = "";
	private String pkgCdate = "";
	private String pkgType = "";
	/**
	 * Price is text as well. A value like "10.50" comes back unchanged and is never converted to a
	 * number here.
	 */
	private String pkgPrice = "";
	private String pkgDetail = "";
	
	public String getPkgCode() {
		return pkgCode;
	}
	public void setPkgCode(String pkgCode) {
		this.pkgCode = pkgCode;
	}
	public String getPkgDes() {
		return pkgDes;
	}
	public void setPkgDes(String pkgDes) {
		this.pkgDes = pkgDes;
	}
	public String getPkgVali() {
		return pkgVali;
	}
	public void setPkgVali(String pkgVali) {
		this.pkgVali = pkgVali;
	}
	public String getPkgOperator() {
		return pkgOperator;
	}
	public void setPkgOperator(String pkgOperator) {
		this.pkgOperator = pkgOperator;
	}
	public String getPkgSdate() {
		return pkgSdate;
	}
	public void setPkgSdate(String pkgSdate) {
		this.pkgSdate = pkgSdate;
	}
	public String getPkgCdate() {
		return pkgCdate;
	}
	public void setPkgCdate(String pkgCdate) {
		this.pkgCdate = pkgCdate;
	}
	public String getPkgType() {
		return pkgType;
	}
	public void setPkgType(String pkgType) {
		this.pkgType = pkgType;
	}
	public String getPkgPrice() {
		return pkgPrice;
	}
	public void setPkgPrice(String pkgPrice) {
		this.pkgPrice = pkgPrice;
	}
	public String getPkgDetail() {
		return pkgDetail;
	}
	public void setPkgDetail(String pkgDetail) {
		this.pkgDetail = pkgDetail;
	}
		

}
