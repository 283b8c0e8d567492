/*
 * Wraps one User holding contact and profile strings; User is an inner class, so each instance
 * needs an enclosing UserAppbean.
 */
package com.elrefen.zgdq.ActivityHelp;

public class UserAppbean {
	public User user;
	
	public class User{
		public String abstruct;
		public String address;
		public String companyUrl;
		public String email;
		public String homepage;
		public String homepageUrl;
		public String telphone;
	}
	
}
