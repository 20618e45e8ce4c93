package com.hm.adsbuisiness.model;

/**
 * Holds four strings that can only be set; this class has no getters.
 */
public class ConfigFields {
	private String first;
	private String second;
	private String third;
	private String fourth;
	
	public ConfigFields(){}

	/**
	 * @param first the first to set
	 */
	public void setFirst(String first) {
		this.first = first;
	}

	/**
	 * @param second the second to set
	 */
	public void setSecond(String second) {
		this.second = second;
	}

	/**
	 * @param third the third to set
	 */
	public void setThird(String third) {
		this.third = third;
	}

	/**
	 * @param fourth the fourth to set
	 */
	public void setFourth(String fourth) {
		this.fourth = fourth;
	}
}
