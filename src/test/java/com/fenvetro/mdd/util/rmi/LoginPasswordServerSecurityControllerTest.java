/*
 * Checks LoginPasswordServerSecurityController.doAs with "login:password" subjects. A good login
 * runs the action as that user and clears the user afterwards. Bad subjects throw
 * SecurityException without running the action. Each outcome is counted under the requests node of
 * the given MARSNode.
 */
package com.fenvetro.mdd.util.rmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import com.fenvetro.mars.common.MARSNode;

public class LoginPasswordServerSecurityControllerTest {
	@Test
	public void testGoodLoginRunsAsUserBadOneIsRefusedAndCounted() throws InterruptedException {
		final RMIContext ctx = new RMIContext();
		MARSNode root = new MARSNode("test");
		// Only alice with secret passes. Any other login gives NO_USER, and alice with another
		// password gives BAD_PASS.
		LoginPasswordServerSecurityController controller = new LoginPasswordServerSecurityController(root, ctx) {
			public CHECK_RESULT checkPassword(String login, String password) {
				if (!login.equals("alice"))
					return CHECK_RESULT.NO_USER;
				return password.equals("secret") ? CHECK_RESULT.OK : CHECK_RESULT.BAD_PASS;
			}
		};
		final AtomicReference<String> user = new AtomicReference<String>();
		controller.doAs("alice:secret", new Runnable() {
			public void run() {
				user.set(ctx.getCurrentUser());
			}
		});
		assertEquals("alice", user.get());
		// The current user is set only while the action runs.
		assertNull(ctx.getCurrentUser());

		// The three subjects cover a wrong password, an unknown user, and a subject with no colon,
		// which counts as an invalid format.
		for (String subject : new String[] { "alice:wrong", "bob:secret", "alice" }) {
			try {
				controller.doAs(subject, new Runnable() {
					public void run() {
						fail("action run for a refused subject");
					}
				});
				fail(subject);
			} catch (SecurityException expected) {
			}
		}
		MARSNode requests = root.subNode("requests");
		// The counters are polled for up to 15 s until total reaches 4: one authorized request
		// plus three refused ones.
		for (int i = 0; i < 300 && !requests.subNode("total").getValue().equals("4"); i++)
			Thread.sleep(50);
		assertEquals("4", requests.subNode("total").getValue());
		assertEquals("1", requests.subNode("authorized").getValue());
		assertEquals("1", requests.subNode("invalidPassword").getValue());
		assertEquals("1", requests.subNode("invalidUser").getValue());
		assertEquals("1", requests.subNode("invalidSubjectFormat").getValue());
	}
}
