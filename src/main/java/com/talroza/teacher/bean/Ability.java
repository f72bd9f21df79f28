/*
 * Serializable holder for one integer ability value, exposed through its getter and setter.
 */
package com.talroza.teacher.bean;

import java.io.Serializable;

public class Ability implements Serializable{

	private int ability;
	public int getAbility() {
		return ability;
	}
	public void setAbility(int ability) {
		this.ability = ability;
	}
}
