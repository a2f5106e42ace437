package com.ao.supermanager.bean;

import java.io.Serializable;

/**
 * Serializable reading for one device: int gas, CO and triple-supply values, plus model series,
 * error code, device id, product name and type, and room strings. The constructor zeroes or blanks
 * every field before setters fill them.
 */
public class SecurityData implements Serializable{
	private int gas;
	private int CO;
	private int Is_TripleSupply;
	private String Model_Series;
	private String Error_Code;
	private String Device_Id;
	private String Product_Name;
	private String Product_Type;
	private String Room;
	
	/**
	 * Sets all three ints to 0 and all six strings to "", so no getter returns null unless a
	 * setter was given null.
	 */
	public SecurityData() {
		gas = 0;
		CO = 0;
		Is_TripleSupply = 0;
		Model_Series = "";
		Error_Code = "";
		Device_Id = "";
		Product_Name = "";
		Product_Type = "";
		Room = "";
	}
	
	public int getGas() {
		return gas;
	}
	public void setGas(int gas) {
		this.gas = gas;
	}
	public int getCO() {
		return CO;
	}
	/**
	 * The parameter name differs from the field only in case, so this bare assignment writes the
	 * field.
	 */
	public void setCO(int cO) {
		CO = cO;
	}
	public int getIs_TripleSupply() {
		return Is_TripleSupply;
	}
	public void setIs_TripleSupply(int is_TripleSupply) {
		Is_TripleSupply = is_TripleSupply;
	}
	public String getModel_Series() {
		return Model_Series;
	}
	public void setModel_Series(String model_Series) {
		Model_Series = model_Series;
	}
	public String getError_Code() {
		return Error_Code;
	}
	public void setError_Code(String error_Code) {
		Error_Code = error_Code;
	}
	public String getDevice_Id() {
		return Device_Id;
	}
	public void setDevice_Id(String device_Id) {
		Device_Id = device_Id;
	}
	public String getProduct_Name() {
		return Product_Name;
	}
	public void setProduct_Name(String product_Name) {
		Product_Name = product_Name;
	}
	public String getProduct_Type() {
		return Product_Type;
	}
	public void setProduct_Type(String product_Type) {
		Product_Type = product_Type;
	}
	public String getRoom() {
		return Room;
	}
	public void setRoom(String room) {
		Room = room;
	}
}
