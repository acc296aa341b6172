package com.lanbevex.hlxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanbevex.hlxy.run.Host;
import com.lanbevex.hlxy.yuwan.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.PlatformServer;

/** issue 5: Unity's role updates reach the platform and go into the next order */
@RunWith(RobolectricTestRunner.class)
public class PlayerDataTest {

	/**
	 * The fields are account id, role name, level, server id, server name, an unchecked value, VIP
	 * level and time.
	 */
	static final String ROLE = "r1 云中客 12 3 三区 100 2 1700000000";

	private PlatformServer server;
	private MainActivity game;

	@Before
	public void setUp() {
		server = Host.freshStart();
		game = Flows.loggedIn(server);
	}

	/** the role as the stand-in holds it after `posts` submissions, once it shows `key`=`value` */
	private Map<String, String> role(int posts, String key, String value) {
		// Waits for the exact number of role posts and for the field to show the expected value.
		// Matching the count alone could read an older submission.
		assertTrue("the role reached the stand-in", Host.waitFor(() -> count("POST /v2/users/games/role") == posts
				&& server.roles.get(Flows.USER) != null && value.equals(server.roles.get(Flows.USER).get(key)), Host.WAIT));
		// Copied, so later submissions cannot change what the caller checks.
		return new HashMap<String, String>(server.roles.get(Flows.USER));
	}

	private int count(String prefix) {
		// Streams under the list's own lock, so requests appended meanwhile cannot break the
		// iteration.
		synchronized (server.requests) {
			return (int) server.requests.stream().filter(r -> r.startsWith(prefix)).count();
		}
	}

	private long logged() {
		// Unity logs one such line per successful submission.
		return ShadowLog.getLogsForTag("Unity").stream().filter(l -> l.msg.equals("成功提交數據")).count();
	}

	/** job 1: UpdatePlayerInfo submits twice and CreateRole once, with every field of the string Unity sent */
	@Test
	public void updatePlayerInfoAndCreateRoleReachThePlatform() {
		game.UpdatePlayerInfo(ROLE);
		Map<String, String> role = role(2, "accountid", "r1");
		assertEquals("r1", role.get("accountid"));
		assertEquals("云中客", role.get("rolename"));
		assertEquals("12", role.get("rolelv"));
		assertEquals("3", role.get("serverid"));
		assertEquals("三区", role.get("servername"));
		assertEquals("2", role.get("rolevip"));
		assertEquals("android", role.get("platform"));
		assertTrue("the player's platform id", role.get("xmw_open_id").matches("\\d+"));
		assertEquals(2, logged());

		game.CreateRole("r2 踏雪 1 4 四区 0 0 1700000500");
		// CreateRole adds a single post, bringing the total to 3.
		role = role(3, "accountid", "r2");
		assertEquals("踏雪", role.get("rolename"));
		assertEquals("1", role.get("rolelv"));
		assertEquals("4", role.get("serverid"));
		assertEquals("四区", role.get("servername"));
		assertEquals(3, logged());
	}

	/** rule: UpdateLevel submits once, the new level with the role that Unity sent before */
	@Test
	public void updateLevelSubmitsTheNewLevelOfTheKeptRole() {
		game.UpdatePlayerInfo(ROLE);
		role(2, "rolelv", "12");
		game.UpdateLevel(13);
		Map<String, String> role = role(3, "rolelv", "13");
		assertEquals("r1", role.get("accountid"));
		assertEquals("云中客", role.get("rolename"));
		assertEquals("三区", role.get("servername"));
		assertEquals(3, logged());
	}

	/** job 2: the role SDKCore kept goes into the next unified order */
	@Test
	public void submittedRoleGoesIntoTheNextOrder() {
		game.UpdatePlayerInfo(ROLE);
		role(2, "accountid", "r1");
		game.CreateRole("r2 踏雪 1 4 四区 0 0 1700000500");
		role(3, "accountid", "r2");
		// The Pay string holds no server, so server id 4 and its name can only come from the kept
		// role.
		game.Pay("p60 600 60 yw_1001 r2 踏雪 1 ext1");
		assertTrue("the order reached the stand-in", Host.waitFor(() -> !server.purchases.isEmpty(), Host.WAIT));
		Map<String, String> order = server.purchases.values().iterator().next();
		assertEquals("r2", order.get("role_id"));
		assertEquals("踏雪", order.get("role_name"));
		assertEquals("4", order.get("server_id"));
		assertEquals("四区", order.get("server_name"));
	}

	/** an order before any role update is still asked, without a role */
	@Test
	public void payBeforeTheRoleAsksTheOrder() {
		game.Pay("p60 600 60 yw_1001 r2 踏雪 1 ext1");
		assertTrue("the order reached the stand-in", Host.waitFor(() -> !server.purchases.isEmpty(), Host.WAIT));
		// The order is still made without a kept role, with an empty role name, even though the
		// Pay string names one.
		assertEquals("", server.purchases.values().iterator().next().get("role_name"));
	}
}
