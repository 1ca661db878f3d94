/*
 * Tests both services end to end against a Python platform stub run as a child process. start
 * launches the stub and reads its port from the stub's first output line. It then sets the
 * sdk.aiot.url and sdk.aiot.sec-url system properties before building the Spring context. All
 * tests share the two service beans held in static fields. The helpers ok, field and fails unwrap
 * each ResponseResult, asserting resultCode "0" for success or "1" for failure.
 */
package com.ai.bss.aiot.service;

import static org.junit.Assert.assertEquals;

import com.ai.bss.aiot.model.*;
import com.ai.bss.aiot.util.HttpServiceUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * 通过平台替身测试两个服务的每个接口
 */
public class AiotServiceTest {

  /**
   * Token the stub accepts; the failure test swaps in "wrong" to get a rejection.
   */
  private static final String TOKEN = "tk-admin";
  private static Process platform;
  private static AiotSecService sec;
  private static TerminalService terminal;

  @BeforeClass
  public static void start() throws Exception {
    // The stub gets port argument 0 and a data file. Its stderr is inherited, so stub errors show
    // in the test output.
    platform = new ProcessBuilder("python3", "stubs/aiot_platform.py", "0", "stubs/aiot-data.json")
        .redirectError(ProcessBuilder.Redirect.INHERIT).start();
    // Blocks until the stub prints its first line, which is taken as its listening port.
    String port = new BufferedReader(new InputStreamReader(platform.getInputStream())).readLine();
    System.setProperty("sdk.aiot.url", "localhost:" + port);
    System.setProperty("sdk.aiot.sec-url", "localhost:" + port + "/iotsec");
    // Built only after the properties are set, since the beans are created during construction.
    AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("com.ai.bss.aiot");
    sec = context.getBean(AiotSecService.class);
    terminal = context.getBean(TerminalService.class);
  }

  @AfterClass
  public static void stop() {
    // Kills the stub so it does not outlive the test run.
    platform.destroy();
  }

  @Test
  public void users() {
    assertEquals("admin", ok(sec.getUserByLogin(TOKEN), "userName"));
    assertEquals("终端管理", ok(sec.getUserMenuInfo(TOKEN), "menuName"));
    assertEquals("zhangsan", ok(sec.findUserById("2", TOKEN), "userName"));
  }

  @Test
  public void pagingTakesPageNumberAndPageSize() {
    // Arguments are page size 1 and page number 2. The one returned row must be zhangsan, while
    // totalResultNumber still counts both users.
    ResponseResult users = sec.findUserListPage(new HashMap<>(), 1, 2, TOKEN);
    assertEquals("zhangsan", ok(users, "userName"));
    assertEquals(Long.valueOf(2), users.getTotalResultNumber());
    // Same paging for roles: page 2 of size 1 holds only 操作员, while role 1 is 管理员.
    ResponseResult roles = sec.findRoleListPage(new HashMap<>(), 1, 2, TOKEN);
    assertEquals("操作员", ok(roles, "roleName"));
    assertEquals(Long.valueOf(2), roles.getTotalResultNumber());
    assertEquals("管理员", ok(sec.findRoleById("1", TOKEN), "roleName"));
  }

  @Test
  public void addedOrganizeIsFoundByIdAndInTree() {
    Map<String, String> organize = new HashMap<>();
    organize.put("organizeName", "测试部");
    organize.put("parentId", "3");
    // The new organize's id comes back in the result and is used for the lookup.
    String id = ok(sec.addOrganize(organize, TOKEN), "id");
    assertEquals("测试部", ok(sec.findOrganizeById(id, TOKEN), "organizeName"));
    JSONArray tree = (JSONArray) ok(sec.findOrganizeListTree(new HashMap<>(), TOKEN));
    // Expects two root nodes; the second root's children must be exactly the new organize.
    assertEquals(2, tree.size());
    assertEquals("测试部", field(tree.getJSONObject(1).get("children"), "organizeName"));
  }

  @Test
  public void wrongTokenAndUnknownIdAnswerResultCodeOne() {
    // Failures come back as resultCode "1" with a message rather than as exceptions.
    assertEquals("accessToken无效", fails(sec.getUserByLogin("wrong")));
    assertEquals("accessToken无效", fails(sec.findRoleListPage(new HashMap<>(), 1, 1, "wrong")));
    assertEquals("user 99 不存在", fails(sec.findUserById("99", TOKEN)));
  }

  @Test
  public void errorStatusWithEmptyBodyReadsAsEmpty() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress(0), 0);
    // A length of -1 sends headers with no body, so the client sees status 500 and an empty error
    // stream.
    server.createContext("/", exchange -> exchange.sendResponseHeaders(500, -1));
    server.start();
    assertEquals("", HttpServiceUtil.sendGet("localhost:" + server.getAddress().getPort(), TOKEN));
    server.stop(0);
  }

  @Test
  public void addedTerminalTakesPositionAndIsFound() {
    // Fastjson accepts these single-quoted, unquoted-key literals.
    Terminal added = JSON.parseObject("{resourceId:'T003',resourceName:'水表1号'}", Terminal.class);
    assertEquals("T003", ok(terminal.addTerminal(added, TOKEN), "resourceId"));
    // Only longitude is set, and only the success code is checked.
    ok(terminal.updateTerminalPosition(
        JSON.parseObject("{resourceId:'T003',longitude:'116.39'}", TerminalPositionDto.class), TOKEN));
    TerminalDto query = JSON.parseObject("{resourceId:'T003'}", TerminalDto.class);
    // The lookup by resource id must return the position written just before.
    assertEquals("116.39", ok(terminal.findTerminal(10, 1, query, TOKEN), "longitude"));
  }

  @Test
  public void terminalQueries() {
    ResourceSpecDto product = JSON.parseObject("{specId:2}", ResourceSpecDto.class);
    assertEquals("门磁", ok(terminal.findTerminalProductList(10, 1, product, TOKEN), "specName"));
    TerminalEventDto event = JSON.parseObject("{resourceId:'T001'}", TerminalEventDto.class);
    // Page size 1, page 2: one HEARTBEAT event is returned out of a total of 2.
    ResponseResult events = terminal.findTerminalEventData(1, 2, event, TOKEN);
    assertEquals("HEARTBEAT", ok(events, "eventType"));
    assertEquals(Long.valueOf(2), events.getTotalResultNumber());
    assertEquals("ak-001", ok(terminal.findResourceSecret(TOKEN), "appKey"));
    assertEquals("上报消息", ok(terminal.findTerminalMessageSpecType(TOKEN), "msgSpecName"));
    TerminalMessageSpec spec = JSON.parseObject("{msgSpecId:1}", TerminalMessageSpec.class);
    // Message spec 1 must map to exactly two event types.
    assertEquals(2, ((JSONArray) ok(terminal.findTerminalMessageEventType(spec, TOKEN))).size());
    assertEquals("off", ok(terminal.findCharSpecValue(11L, TOKEN), "value"));
  }

  /**
   * When resultCode is not "0", the result message becomes the assertion text.
   */
  private static Object ok(ResponseResult result) {
    assertEquals(result.getResultMsg(), "0", result.getResultCode());
    return result.getResult();
  }

  private static String ok(ResponseResult result, String field) {
    return field(ok(result), field);
  }

  /**
   * A JSONArray result must hold exactly one element, which is then read. Any other result is cast
   * straight to JSONObject.
   */
  private static String field(Object result, String field) {
    if (result instanceof JSONArray) {
      assertEquals(1, ((JSONArray) result).size());
      result = ((JSONArray) result).get(0);
    }
    return ((JSONObject) result).getString(field);
  }

  /**
   * Asserts failure code "1" and returns the message so callers can compare it.
   */
  private static String fails(ResponseResult result) {
    assertEquals("1", result.getResultCode());
    return result.getResultMsg();
  }
}
