/*
 * Serializable parent function entry pairing a method name and its English form with a product's
 * model and product name, all plain strings that stay null until set.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

public class FuncParent implements Serializable{
	private  String Method;  //父级名称
	private String  Product_Name; //产品型号名称
	private String  Product_Model;// 产品型号
	private String  Method_En;
	/**
	 * Method_En holds the English counterpart of Method, and nothing here keeps the two in step.
	 */
	public String getMethod_En() {
		return Method_En;
	}
	public void setMethod_En(String method_En) {
		Method_En = method_En;
	}
	public String getProduct_Name() {
		return Product_Name;
	}
	public void setProduct_Name(String product_Name) {
		Product_Name = product_Name;
	}
	public String getProduct_Model() {
		return Product_Model;
	}
	public void setProduct_Model(String product_Model) {
		Product_Model = product_Model;
	}
	public String getMethod() {
		return Method;
	}
	public void setMethod(String method) {
		Method = method;
	}
	
}
