package com.netease.iplay.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.netease.iplay.AppTestSupport;
import com.netease.iplay.api.Response;
import com.netease.iplay.api.bbs.BbsRequestManager;
import com.netease.iplay.entity.bbs.BbsResponseEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.BbsRoutes;
import standin.StandInServer;

/**
 * The older network layer (Requests on HttpUtil, its cookie store): the forum login of a
 * logged-in user, then a forum call answered for that user.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyRequestsTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.logout();
    }

    @Test
    public void forumLoginThenForumCallsCarryTheUser() {
        AppTestSupport.login("player01@example");
        Response login = BbsRequestManager.getInstance().forumLogin("a-token", "iplay");
        assertEquals(200, login.code);

        BbsResponseEntity notes = BbsRequestManager.getInstance().getForumMes(1);
        assertEquals(Response.SUCCESS, notes.code);
        assertEquals(notes.getVariables().getFormhash(), BbsRequestManager.getInstance().getFormHash());
        StandInServer.Received last = AppTestSupport.server().received(StandInServer.BBS, "module=mynotelist").get(0);
        assertEquals("player01@example", last.user);
    }

    @Test
    public void forumReportSendsTheWholeReason() {
        AppTestSupport.login("player01@example");
        BbsRequestManager.getInstance().forumLogin("a-token", "iplay");
        BbsRequestManager.getInstance().forumReport("9001", "广告 & 刷屏");
        List<JsonObject> reports = AppTestSupport.server().area(BbsRoutes.class).reports;
        assertEquals("广告 & 刷屏", reports.get(reports.size() - 1).get("message").getAsString());
    }

    @Test
    public void forumLoginWithoutSessionFails() {
        Response login = BbsRequestManager.getInstance().forumLogin("a-token", "iplay");
        assertTrue(login.code != 200);
    }
}
