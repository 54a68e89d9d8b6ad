/*
 * Stand-in for the MARS monitoring library (com.fenvetro.mars), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.fenvetro.mars.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A node of a tree of named
 * monitoring values. A host makes the root and reads the values.
 */
public class MARSNode {
    private final String name;
    private final Map<String, MARSNode> children = new ConcurrentHashMap<>();
    private volatile String value = "";

    public MARSNode(String name) {
        this.name = name;
    }

    /** The child of that name, made on first use. */
    public MARSNode subNode(String childName) {
        return children.computeIfAbsent(childName, n -> new MARSNode(name + "." + n));
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
