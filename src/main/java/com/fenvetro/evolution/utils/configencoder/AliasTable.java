package com.fenvetro.evolution.utils.configencoder;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Numbers the packages of the written classes, so that a class is written as "%n.SimpleName". The
 * table itself is written in front of the text as "%0:pkg.a,1:pkg.b%", on the same line.
 */
class AliasTable {
	/**
	 * A package's position in this list is its alias number, so entries are never reordered or
	 * removed until clear.
	 */
	private final ArrayList<String> packages = new ArrayList<String>();

	/**
	 * Adds a package; "" (no package) and packages already present are ignored.
	 */
	public void addName(String packageName) {
		// The contains check keeps each package at a single index.
		if (packageName.length() > 0 && !packages.contains(packageName))
			packages.add(packageName);
	}

	/**
	 * Returns "%n.SimpleName" for the class, adding its package if it is not there yet. A class
	 * without a package is returned as is.
	 */
	public String getClassAlias(String className) {
		String packageName = Utils.extractPackageName(className);
		if (packageName.length() == 0)
			return className;
		addName(packageName);
		// For "a.b.C" with "a.b" at index 0 this gives "%0.C"; the +1 skips the dot after the
		// package.
		return "%" + packages.indexOf(packageName) + "." + className.substring(packageName.length() + 1);
	}

	/**
	 * Writes nothing when the table is empty.
	 */
	public void write(Writer out) throws IOException {
		if (packages.isEmpty())
			return;
		StringBuilder sb = new StringBuilder("%");
		for (int i = 0; i < packages.size(); i++) {
			if (i > 0)
				sb.append(',');
			// Two packages give "%0:pkg.a,1:pkg.b%".
			sb.append(i).append(':').append(packages.get(i));
		}
		sb.append('%');
		out.write(sb.toString());
	}

	public void clear() {
		packages.clear();
	}
}
