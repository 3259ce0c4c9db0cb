/*
 * Holds one contact's display name, phone number, id, sort key, pinyin, photo and optional area as
 * a serializable value object that is filled by one of three constructors and read through
 * getters. Two instances count as equal when their ids match, whatever their other fields hold.
 */
package com.valrotec.contacts;

import android.graphics.Bitmap;

import java.io.Serializable;

public class KaguPhones  implements Serializable{
	private static final long serialVersionUID = 1L;

	private Bitmap headPhoto;
    private String displayName;
    private String phoneNum;
    /**
     * No constructor fills nickName, so it stays null until setNickName is called.
     */
    private String nickName;
    private String pinYin;
    private String id;
    private String sort_key;
    /**
     * Only the seven-argument constructor sets area and there is no setter, so an instance built
     * any other way returns null from getArea.
     */
    private String area;
    public KaguPhones() {
    }
    public KaguPhones(String displayName,String id,String phoneNum,String sort_key,String pinYin,Bitmap headPhoto) {
		this.displayName = displayName;
		this.id = id;
		this.phoneNum = phoneNum;
		this.sort_key = sort_key;
		this.pinYin = pinYin;
		this.headPhoto = headPhoto;
	}
    public KaguPhones(String displayName,String id,String phoneNum,String sort_key,String pinYin,Bitmap headPhoto,String area) {
		this.displayName = displayName;
		this.id = id;
		this.phoneNum = phoneNum;
		this.sort_key = sort_key;
		this.pinYin = pinYin;
		this.headPhoto = headPhoto;
		this.area = area;
	}
    /**
     * Only id takes part in the comparison, so two contacts that share an id but have different
     * names or numbers are equal.
     */
    @Override
	public boolean equals(Object o) {
		KaguPhones other = (KaguPhones) o;
		return id.equals(other.getId());
	}
	public Bitmap getHeadPhoto() {
        return headPhoto;
    }
    public void setHeadPhoto(Bitmap headPhoto) {
        this.headPhoto = headPhoto;
    }
    public String getDisplayName() {
        return displayName;
    }
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    public String getPhoneNum() {
        return phoneNum;
    }
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
    
    public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getPinYin() {
        return pinYin;
    }

    /**
     * Writes the same field that getPinYin reads.
     */
    public void setPingYin(String pinYin) {
        this.pinYin = pinYin;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
	public String getSort_key() {
		return sort_key;
	}
	public void setSort_key(String sort_key) {
		this.sort_key = sort_key;
	}
	public String getArea() {
		return area;
	}
    
}
