/*
 * Plain mutable row holder. Fields are public and read directly; setters exist for most of them,
 * and getters only for name, number and times.
 */
package com.valrotec;

/**
 * 通话记录（或联系人搜索结果）的一行。date 为毫秒数的文本，type 为 CallLog 的类型 "1"/"2"/"3"，
 * itemType 0 为通话记录、1 为联系人，In_Phone 0 表示号码不在通讯录中。
 */
public class CallLogData {
	public String name;
	public String number;
	public String area;
	public String date;
	public String type;
	public String t9num;
	public int duration;
	/**
	 * Starts at 1, not 0; only setTimes changes it.
	 */
	public int times = 1;
	public int itemType;
	/**
	 * Starts at 1, so a row counts as in the contacts unless setIn_Phone(0) is called.
	 */
	public int In_Phone = 1;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public void setIn_Phone(int In_Phone) {
		this.In_Phone = In_Phone;
	}

	public void setT9num(String t9num) {
		this.t9num = t9num;
	}
}
