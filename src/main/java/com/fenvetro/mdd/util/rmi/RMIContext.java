/*
 * Holds the authenticated login per thread, so code running inside an authorized action can read
 * who called it.
 */
package com.fenvetro.mdd.util.rmi;

public class RMIContext {
	
	private final ThreadLocal<String> currentUser = new ThreadLocal<String>();
	
	public String getCurrentUser() {
		return currentUser.get();
	}

	public void setCurrentUser(String currentUser) {
		this.currentUser.set(currentUser);
	}

	public void resetCurrentUser() {
		this.currentUser.set(null);
	}
	
};
