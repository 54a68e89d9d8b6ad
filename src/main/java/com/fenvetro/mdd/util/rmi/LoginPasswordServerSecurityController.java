/*
 * Authenticates remote calls whose subject is a "login:password" string, delegating the credential
 * check to subclasses and counting each outcome in monitoring nodes. On success the login is set
 * as the current user of the shared context for the duration of the action and cleared afterwards.
 */
package com.fenvetro.mdd.util.rmi;

import com.fenvetro.logging.Logging;
import com.fenvetro.mars.common.MARSNode;
import com.fenvetro.mars.common.MARSScheduler;
import com.fenvetro.rmi.security.SecurityController;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Security controller based on Fenvetro RMI Subject for Login Password Service
 *  
 * RPC should has Subject in the form "login:password" 
 */
public abstract class LoginPasswordServerSecurityController implements SecurityController {

	protected final Logging log = Logging.getLogging(getClass());
	
	private final RMIContext ctx;

	protected final MARSNode marsRoot;

	/**
	 * Outcomes of a credential check; anything other than OK rejects the call.
	 */
	protected enum CHECK_RESULT {OK, BAD_PASS, NO_USER};

	/**
	 * Counters registered with the scheduler under "requests"; requestsTotal is incremented once
	 * per doAs, and each call then increments exactly one of the others.
	 */
	private final AtomicInteger requestsTotal = new AtomicInteger();
	private final AtomicInteger requestsBadSubj = new AtomicInteger();
	private final AtomicInteger requestsSubjFormat = new AtomicInteger();
	private final AtomicInteger requestsInvalidUser = new AtomicInteger();
	private final AtomicInteger requestsInvalidPassword = new AtomicInteger();
	private final AtomicInteger requestsSuccess = new AtomicInteger();

	public LoginPasswordServerSecurityController(MARSNode marsRoot, RMIContext ctx) {
		this.ctx = ctx;
		this.marsRoot = marsRoot;
		MARSNode reqs = marsRoot.subNode("requests");
		MARSScheduler.watch(requestsTotal, reqs.subNode("total"));
		MARSScheduler.watch(requestsBadSubj, reqs.subNode("badSubject"));
		MARSScheduler.watch(requestsSubjFormat, reqs.subNode("invalidSubjectFormat"));
		MARSScheduler.watch(requestsInvalidUser, reqs.subNode("invalidUser"));
		MARSScheduler.watch(requestsInvalidPassword, reqs.subNode("invalidPassword"));
		MARSScheduler.watch(requestsSuccess, reqs.subNode("authorized"));
	}
	
	/**
	 * Called once per request with the two parts of the subject; subclasses decide whether the
	 * user exists and whether the password matches.
	 */
	public abstract CHECK_RESULT checkPassword(String login, String password);

	/**
	 * Does not used
	 */
	public Object getSubject() {
		throw new UnsupportedOperationException();
	}

	public void doAs(Object subject, Runnable action) throws SecurityException {
		requestsTotal.incrementAndGet();
		if (!(subject instanceof String)) {
			requestsBadSubj.incrementAndGet();
			log.warn("Bad subject: not a string");
			throw new SecurityException("Subject must be string");
		}
		String lp = (String)subject;
		// The subject must split into exactly two parts, so a password containing ':' is rejected,
		// and so is "user:" because split drops trailing empty strings.
		String[] loginPass = lp.split(":");
		if (loginPass.length != 2) {
			requestsSubjFormat.incrementAndGet();
			log.warn("Bad subject: not a \"<login>:<password>\" string");
			throw new SecurityException("Invalid format of subject");
		}
		CHECK_RESULT cr = checkPassword(loginPass[0], loginPass[1]);
		if (cr != CHECK_RESULT.OK) {
			if (cr == CHECK_RESULT.NO_USER)
				requestsInvalidUser.incrementAndGet();
			else
				requestsInvalidPassword.incrementAndGet();
			// The same message and exception are used for an unknown user and a wrong password;
			// only the counters distinguish them.
			log.warn("User \"" + loginPass[0] + "\" not found or password mismatch");
			throw new SecurityException("Login/Password mismatch");
		}
		log.debug("User \"" + loginPass[0] + "\" authorized");
		requestsSuccess.incrementAndGet();
		// The user is set before the action runs, and the finally block clears it even if the
		// action throws, so the thread does not keep the login.
		ctx.setCurrentUser(loginPass[0]);
		try {
			action.run();
		} finally {
			ctx.resetCurrentUser();
		}
	}
}
