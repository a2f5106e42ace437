package com.ao.supermanager.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Serializable command holding device type, device id, command and command value strings. Its
 * getters are annotated for fastjson so the capitalized key names are used.
 */
public class SetCruiseOnOff implements Serializable{
	private String DeviceType;
	private String DeviceId;
	private String Command;
	private String CommandValue;
	
	/**
	 * This is the only constructor, and it takes all four values in the order device type, device
	 * id, command, command value.
	 */
	public SetCruiseOnOff(String deviceType, String deviceID, String command,
			String command_value) {
		DeviceType = deviceType;
		DeviceId = deviceID;
		Command = command;
		CommandValue = command_value;
	}

	/**
	 * Fixes the JSON key to "DeviceType". Default getter-based naming would lower-case the first
	 * letter. The other three getters are annotated the same way.
	 */
	@JSONField(name = "DeviceType")
	public String getDeviceType() {
		return DeviceType;
	}

	public void setDeviceType(String deviceType) {
		DeviceType = deviceType;
	}

	@JSONField(name = "DeviceId")
	public String getDeviceId() {
		return DeviceId;
	}

	public void setDeviceId(String deviceId) {
		DeviceId = deviceId;
	}

	@JSONField(name = "Command")
	public String getCommand() {
		return Command;
	}

	public void setCommand(String command) {
		Command = command;
	}

	@JSONField(name = "CommandValue")
	public String getCommandValue() {
		return CommandValue;
	}

	public void setCommandValue(String commandValue) {
		CommandValue = commandValue;
	}
	
	
}
