package com.torvelin.model;

import java.io.Serializable;

/**
 * @ClassName:DeviceInfo
 * @Description: 设备
 */
public class DeviceInfo implements Serializable {
	/**
	 * Plain serializable holder for one user. Every field starts at its Java default (0, null or
	 * false) until its setter runs, and setters store values as given without checks.
	 */
	private int id;
	private String name;
	private String password;
	private boolean passwordReset;
	private boolean admin;
	private boolean frozen;
	private boolean remember;
	/**
	 * email, phone1 and phone2 are free strings; a null passed in is kept as is.
	 */
	private String email;
	private String phone1;
	private String phone2;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public String getName() {
		return name;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setRemember(boolean remember) {
		this.remember = remember;
	}

	public String getPassword() {
		return password;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean isPasswordReset() {
		return passwordReset;
	}

	public void setPasswordReset(boolean passwordReset) {
		this.passwordReset = passwordReset;
	}

	public String getEmail() {
		return email;
	}

	public void setPhone1(String phone1) {
		this.phone1 = phone1;
	}

	public boolean isFrozen() {
		return frozen;
	}

	public void setFrozen(boolean frozen) {
		this.frozen = frozen;
	}

	public String getPhone1() {
		return phone1;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public String getPhone2() {
		return phone2;
	}

}
