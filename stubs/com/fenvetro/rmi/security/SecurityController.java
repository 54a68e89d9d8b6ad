/*
 * Stand-in for the fenvetro RMI library (com.fenvetro.rmi), which no registry serves;
 * written from its callers in this project, with only the members they call.
 */
package com.fenvetro.rmi.security;

/**
 * Checks the subject of a remote
 * call and runs the call on its behalf.
 */
public interface SecurityController {
    Object getSubject();

    void doAs(Object subject, Runnable action) throws SecurityException;
}
