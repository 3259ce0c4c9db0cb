/*
 * A serializable holder for six string fields about a user, read and written only through plain
 * getters and setters.
 */
package com.valrotec.mode;

import java.io.Serializable;

public class UserInfoMode implements Serializable{
	/**
	 * Every field starts null until its setter runs, and the setters store any string, null or
	 * empty included, without checks.
	 */
	private String birthday;
	private String headimage;
	private String msg;
	private String nickname;
	private String retCode;
	private String sex;
	public String getBirthday() {
		return birthday;
	}
	public String getHeadimage() {
		return headimage;
	}
	public String getMsg() {
		return msg;
	}
	public String getNickname() {
		return nickname;
	}
	public String getRetCode() {
		return retCode;
	}
	public String getSex() {
		return sex;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
}
