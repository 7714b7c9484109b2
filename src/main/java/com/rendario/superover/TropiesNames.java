/*
 * Holds a trophy name and a picture resource id; the id stays 0 until setTropyPic is called.
 */
package com.rendario.superover;

public class TropiesNames {
	private String m_name;
	private int m_pic;
	 
	 
	 public TropiesNames(String name){
	  m_name = name;
	 }
	 
	 public String getTropy(){
	  return m_name;
	 }
	 
	 public void setTropy(String name) {
	  m_name = name;
	 }
	 
	 public int getTropyPic(){
	  return m_pic;
	 }
	 
	 public void setTropyPic(int pics) 
	 {
		 m_pic = pics;
	 }

}
