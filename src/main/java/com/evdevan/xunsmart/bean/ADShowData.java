/*
 * Public-field holder for one ad's display settings; the constructor presets time 5000, count 1
 * and both flags 0, while adType starts at -1.
 */
package com.evdevan.xunsmart.bean;

public class ADShowData {
	public int adType=-1;
	public int adShowTime;
	public int adShowNum;
	public int adIsShow;
	public String adImgTitle;
	public String adImgUrl;
	public String adImgClickUrl;
	public String adTarUrl;
	public String adExpirationTime;
	public String adId;
	public int adUrlPars;
	
	public ADShowData(){
		adShowTime=5000;
		adShowNum=1;
		adIsShow=0;
		adUrlPars=0;
	}
}
