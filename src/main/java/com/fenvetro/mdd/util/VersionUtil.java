/*
 * Builds a one-line description from the implementation title, version and vendor of a class's
 * package, substituting defaults for values that are missing or blank.
 */
package com.fenvetro.mdd.util;

public class VersionUtil {
		
	private VersionUtil() {}
	
	public static String getVersion(Class clazz, String defaultTitle) {
		Package p = clazz.getPackage();
		String title = p == null ? null : p.getImplementationTitle();
		String version = p == null ? null : p.getImplementationVersion();
		String vendor = p == null ? null : p.getImplementationVendor();
		// For example, title "Feed", no version and vendor "Acme" give "Feed version unknown, (C)
		// Acme"; defaultTitle must be non-null.
		return 
				(title == null || title.trim().length() == 0 ? defaultTitle.trim() : title.trim()) + " " +
				(version == null || version.trim().length() == 0 ? "version unknown" : version.trim()) + 
				(vendor == null || vendor.trim().length() == 0 ? "" : ", (C) " + vendor.trim());
	}
}
