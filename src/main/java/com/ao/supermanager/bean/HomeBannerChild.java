/*
 * Serializable single metric inside a banner block, holding a title, a value and a unit; all three
 * are strings, so values arrive already formatted and nothing here parses them.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

public class HomeBannerChild  implements Serializable{
	private String metricTitle;
	private String metricNum;//数值
	private String metricUnit;//单位
	public String getMetricTitle() {
		return metricTitle;
	}
	public void setMetricTitle(String metricTitle) {
		this.metricTitle = metricTitle;
	}
	public String getMetricNum() {
		return metricNum;
	}
	public void setMetricNum(String metricNum) {
		this.metricNum = metricNum;
	}
	public String getMetricUnit() {
		return metricUnit;
	}
	public void setMetricUnit(String metricUnit) {
		this.metricUnit = metricUnit;
	}
	
	
}
